/*
 * Keeps a list of service endpoints in an XML file under the application config directory and
 * answers lookups against it. The constructor reads the whole file into config. Register, update
 * and unregister each change that in-memory list and then rewrite the full file through save.
 * Extension4 is kept encrypted in memory and on disk. It is encrypted on the way in, and the
 * reading methods that decrypt it do so on a clone, so the stored entry stays encrypted. Reading
 * and writing both use the XStream built by getXStream, so they share one element naming.
 */
package com.peldelia.ext.access.client;

import com.allavan.access.client.mbean.ServiceEndpoint;
import com.allavan.runtime.core.ApplicationContext;
import com.allavan.system.utility.CryptoUtil;
import com.allavan.system.utility.FileUtil;
import com.allavan.system.utility.StringUtil;
import com.peldelia.access.client.impl.ClientHelper;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ServiceRegistryForXml extends ServiceRegistry {

	/**
	 * Holds the whole registry as last loaded or edited; load replaces the object, so the instance
	 * made in the constructor is discarded once the file has been read.
	 */
	public ServiceEndpointsConfig config;

	public static final String CONFIG_FILE_NAME = "uddi-config.xml";

	public ServiceRegistryForXml() {
		config = new ServiceEndpointsConfig();
		// Runs during construction, so creating an instance throws a RuntimeException if the
		// config file cannot be read or parsed.
		load();
	}

	public void registerService(ServiceEndpoint service) throws Throwable {
		// An entry without a global id gets a random UUID string, which getRegisterService later
		// matches on.
		if (StringUtil.isNull(service.getGlobalId())) {
			UUID uuid = UUID.randomUUID();
			service.setGlobalId(uuid.toString());
		}
		// The caller's own object is changed here and then added to the list, not a copy, so the
		// caller's reference afterwards holds the encrypted extension4.
		if (StringUtil.isNotNull(service.getExtension4())) {
			service.setExtension4(CryptoUtil.encrypt(service.getExtension4()));
		}
		config.getServicepoints().add(service);
		// Every registration writes the full list to disk.
		save();
	}

	public void updateService(ServiceEndpoint service) throws Throwable {

		List<ServiceEndpoint> serviceEndpoints = config.getServicepoints();

		if (serviceEndpoints != null && serviceEndpoints.size() > 0) {
			for (ServiceEndpoint curr : serviceEndpoints) {
				// Entries are matched by comparing getServiceQName of both sides, and every
				// matching entry is overwritten, not just the first one.
				if (getServiceQName(curr).equals(getServiceQName(service))) {
					curr.copy(service);
					// Encryption runs after copy, so the stored extension4 is the encrypted form
					// of the caller's value.
					if (service.getExtension4() != null) {
						curr.setExtension4(CryptoUtil.encrypt(service
								.getExtension4()));
					}
				}
			}
		}
		// The file is saved even when no entry matched.
		save();
	}

	public ServiceEndpoint getServiceContext(String serviceName, String type) {

		// The instance lookup decrypts extension4 on the returned copy; the static two-argument
		// overload leaves it encrypted.
		return getServiceContext(serviceName, type, config, true);

	}

	public static ServiceEndpoint getServiceContext(String serviceName,
			String type, ServiceEndpointsConfig servicesConfig) {

		return getServiceContext(serviceName, type, servicesConfig, false);
	}

	public static ServiceEndpoint getServiceContext(String serviceName,
			String type, ServiceEndpointsConfig servicesConfig,
			boolean needDecrypt) {

		ServiceEndpoint endpoint = ClientHelper // 获取 ServiceEndPoint
				.getServiceEndpoint(serviceName,
						type, servicesConfig.getServicepoints());

		if (endpoint == null) {
			return null;
		}

		// A clone is returned in every case, so decrypting never alters the entry held in the
		// list.
		ServiceEndpoint newEndpoint = (ServiceEndpoint) endpoint.clone();
		if (endpoint.getExtension4() != null && needDecrypt) {
			newEndpoint.setExtension4(CryptoUtil.decrypt(endpoint
					.getExtension4()));
		}

		return newEndpoint;

	}

	public void unRegisterService(String serviceName) {

		List<ServiceEndpoint> serviceEndpoints = config.getServicepoints();
		if (serviceEndpoints != null && serviceEndpoints.size() > 0) {
			// The index is tracked by hand because removal is by position, and the break right
			// after the removal stops the for-each from going on over a list it has just changed.
			int index = 0;
			for (ServiceEndpoint curr : serviceEndpoints) {
				if (getServiceQName(curr).equals(serviceName)) {
					serviceEndpoints.remove(index);
					break;
				}
				index++;
			}
		}
		// The file is rewritten even when no entry was removed.
		save();
	}

	public List<ServiceEndpoint> getAllRegisterService() throws Throwable {

		List<ServiceEndpoint> serviceEndpoints = config.getServicepoints();
		List<ServiceEndpoint> newServiceEndpoints = new ArrayList<ServiceEndpoint>();

		// A null or empty list gives an empty list, never null; otherwise the result holds clones
		// in list order with extension4 decrypted.
		if (serviceEndpoints != null && serviceEndpoints.size() > 0) {
			for (ServiceEndpoint curr : serviceEndpoints) {
				ServiceEndpoint newEndpoint = (ServiceEndpoint) curr.clone();
				if (curr.getExtension4() != null) {
					newEndpoint.setExtension4(CryptoUtil.decrypt(curr
							.getExtension4()));
				}
				newServiceEndpoints.add(newEndpoint);
			}
		}
		return newServiceEndpoints;

	}

	public ServiceEndpoint getRegisterService(String globalId) throws Throwable {

		List<ServiceEndpoint> serviceEndpoints = config.getServicepoints();
		if (serviceEndpoints != null && serviceEndpoints.size() > 0) {
			for (ServiceEndpoint curr : serviceEndpoints) {
				// A null globalId matches nothing, so the method returns null; otherwise the first
				// entry with an equal global id wins.
				if (globalId != null && globalId.equals(curr.getGlobalId())) {
					ServiceEndpoint endpoint = (ServiceEndpoint) curr.clone();
					if (curr.getExtension4() != null) {
						endpoint.setExtension4(CryptoUtil.decrypt(curr
								.getExtension4()));
					}
					return endpoint;
				}
			}
		}
		return null;
	}

	/**
	 * Reads the stream as UTF-8 and closes it afterwards, so the caller cannot reuse it; any read
	 * or parse error becomes a RuntimeException naming the config file.
	 */
	public static ServiceEndpointsConfig load(InputStream inputStream) {

		XStream sm = getXStream();
		InputStreamReader reader = null;
		ServiceEndpointsConfig model = null;
		try {
			reader = new InputStreamReader(inputStream, Charset
					.forName("UTF-8"));
			model = (ServiceEndpointsConfig) sm.fromXML(reader);
		} catch (Exception e) {

			throw new RuntimeException("uddi's config file " + CONFIG_FILE_NAME
					+ ", Fails to load!", e);

		} finally {

			// Close errors are swallowed so they cannot replace the loaded result or the first
			// exception.
			try {
				reader.close();
			} catch (Exception e) {
			}
			try {
				inputStream.close();
			} catch (Exception e) {
			}

		}

		return model;
	}

	/**
	 * Works like the stream overload but opens the file itself and names the path in the error
	 * message.
	 */
	public static ServiceEndpointsConfig load(String filePath) {

		XStream sm = getXStream();
		FileInputStream in = null;
		InputStreamReader reader = null;
		ServiceEndpointsConfig model = null;
		try {
			in = new FileInputStream(new File(filePath));
			reader = new InputStreamReader(in, Charset.forName("UTF-8"));
			model = (ServiceEndpointsConfig) sm.fromXML(reader);
		} catch (Exception e) {

			throw new RuntimeException("uddi's config file " + CONFIG_FILE_NAME
					+ ", Fails to load from " + filePath, e);

		} finally {

			try {
				reader.close();
			} catch (Exception e) {
			}
			try {
				in.close();
			} catch (Exception e) {
			}

		}

		return model;
	}

	public void load() {

		// The path is the application config directory, a separator and CONFIG_FILE_NAME; for
		// example, a config path of /app/config gives /app/config/uddi-config.xml on Unix.
		String filename = ApplicationContext.getInstance()
				.getApplicationConfigPath()
				+ File.separator + CONFIG_FILE_NAME;

		config = load(filename);

	}

	public void save() {
		String filename = ApplicationContext.getInstance()
				.getApplicationConfigPath()
				+ File.separator + CONFIG_FILE_NAME;

		try {
			XStream sm = getXStream();
			// An explicit UTF-8 XML header is put in front, matching the charset both load methods
			// read with, and the text is written to the same path load reads.
			String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
					+ sm.toXML(config);
			FileUtil.writeFile(xml, filename, "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException("uddi's config file uddi_config.xml"
					+ ", Fails to save to " + filename, e);
		}

	}

	/**
	 * Builds a new XStream on every call. The aliases map element names to the two config classes
	 * and rename three fields, so a file written by save reads back through load. The class loader
	 * is the one that loaded ServiceRegistry.
	 */
	private static XStream getXStream() {
		XStream sm = new XStream(new DomDriver());
		sm.alias("eos_service_endpoints", ServiceEndpointsConfig.class);
		sm.alias("service_end_point", ServiceEndpoint.class);
		sm.aliasField("logicName", ServiceEndpoint.class, "appName");
		sm.aliasField("priority", ServiceEndpoint.class, "order");
		sm.aliasField("protocol", ServiceEndpoint.class, "protrol");
		sm.setClassLoader(ServiceRegistry.class.getClassLoader());
		return sm;
	}

}
