/*
 * Exercises, on the shared server, the database-backed ServiceRegistry and the file-backed
 * ServiceRegistryForXml. A lookup takes a service name, with or without its application prefix as
 * in app$name, and an optional type; when several endpoints match, the tests expect the one of
 * order 9. Endpoints are unregistered by qualified names of the form app$name$type.
 */
package com.peldelia.access.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.allavan.access.client.exception.ServiceNotFoundException;
import com.allavan.access.client.mbean.ServiceEndpoint;
import com.allavan.runtime.core.ApplicationContext;
import com.peldelia.ext.access.client.ServiceRegistry;
import com.peldelia.ext.access.client.ServiceRegistryForXml;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The service registry: the database-backed CacheForAccess registry and the uddi-config.xml one.
 */
public class RegistryTest {

	@BeforeClass
	public static void start() throws Exception {
		// The registry needs the EOS_ACCESS_CLIENT table created by the shared start.
		AccessTestSupport.start();
	}

	@Test
	public void databaseRegistryRegistersUpdatesLooksUpAndUnregisters() throws Throwable {
		ServiceRegistry registry = ServiceRegistry.getInstance();
		ServiceEndpoint low = ServiceCallTest.endpoint("Stock", "http", "s-1");
		ServiceEndpoint high = ServiceCallTest.endpoint("Stock", "soap", "s-2");
		// Both Stock endpoints share a name, but high belongs to application "other" and has order
		// 9.
		high.setAppName("other");
		high.setOrder("9");
		registry.registerService(low);
		registry.registerService(high);
		// With the accessapp prefix only s-1 matches; without a prefix both match and order 9
		// picks s-2.
		assertEquals("s-1", registry.getServiceContext("accessapp$Stock", "service").getGlobalId());
		assertEquals("s-2", registry.getServiceContext("Stock", "service").getGlobalId());

		low.setHost("10.0.0.1");
		registry.updateService(low);
		assertEquals("10.0.0.1", registry.getRegisterService("s-1").getHost());
		assertTrue(registry.getAllRegisterService().size() >= 2);

		// Removing other's entry leaves s-1, which is found also when no type is given.
		registry.unRegisterService("other$Stock$service");
		assertEquals("s-1", registry.getServiceContext("Stock", null).getGlobalId());
		// With s-1 gone no Stock endpoint is left, so the lookup throws.
		registry.unRegisterService(ServiceRegistry.getServiceQName(low));
		try {
			registry.getServiceContext("Stock", "service");
			fail("no endpoint is left");
		} catch (ServiceNotFoundException e) {
			// looked up again after the cache was emptied
		}
		try {
			registry.getServiceContext("Stock", "biz");
			fail("the type must match");
		} catch (ServiceNotFoundException e) {
		}
	}

	@Test
	public void theHighestOrderWinsAlsoAfterPreload() throws Throwable {
		ServiceRegistry registry = ServiceRegistry.getInstance();
		ServiceEndpoint low = ServiceCallTest.endpoint("Quote", "http", "q-1");
		ServiceEndpoint high = ServiceCallTest.endpoint("Quote", "soap", "q-9");
		high.setOrder("9");
		registry.registerService(low);
		registry.registerService(high);
		try {
			assertEquals("q-9", registry.getServiceContext("accessapp$Quote", "service").getGlobalId());
		} finally {
			// Both Quote endpoints carry the name accessapp$Quote$service, and it is unregistered
			// twice so that neither stays for the other tests.
			registry.unRegisterService("accessapp$Quote$service");
			registry.unRegisterService("accessapp$Quote$service");
		}
	}

	@Test
	public void xmlRegistryKeepsTheFileAndItsSecret() throws Throwable {
		File file = new File(ApplicationContext.getInstance().getApplicationConfigPath(), ServiceRegistryForXml.CONFIG_FILE_NAME);
		// Starts from an empty endpoint list, so entries of earlier runs do not count.
		AccessTestSupport.write(file, "<eos_service_endpoints><servicepoints/></eos_service_endpoints>");
		ServiceRegistryForXml registry = new ServiceRegistryForXml();
		ServiceEndpoint endpoint = ServiceCallTest.endpoint("Order", "ejb", null);
		// The extension4 value must not appear in the file, yet a reloaded registry gives it back.
		endpoint.setExtension4("secret");
		registry.registerService(endpoint);
		String xml = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		assertTrue(xml, xml.contains("<logicName>accessapp</logicName>") && xml.contains("<protocol>ejb</protocol>"));
		assertTrue(xml, !xml.contains("secret"));

		// Each new ServiceRegistryForXml reads the file again, so these checks prove every change
		// was written.
		ServiceRegistryForXml reloaded = new ServiceRegistryForXml();
		ServiceEndpoint found = reloaded.getServiceContext("accessapp$Order", "service");
		assertEquals("secret", found.getExtension4());
		found.setPort("7001");
		reloaded.updateService(found);
		assertEquals("7001", new ServiceRegistryForXml().getServiceContext("Order", null).getPort());
		reloaded.unRegisterService(ServiceRegistry.getServiceQName(found));
		// After unregistering, this registry returns null instead of throwing
		// ServiceNotFoundException.
		assertNull(new ServiceRegistryForXml().getServiceContext("Order", null));
	}
}
