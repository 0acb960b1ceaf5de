/*
 * Runs against the shared server of AccessTestSupport and checks four things: the channel
 * credentials DefaultUserCredentialManager reads from user-local-config.xml,
 * HttpChannelAuthentionHandler's check of principal and password, SubjectManager keeping one
 * subject per caller id, and ServiceSecurityHandler binding the caller's MUO, or the portal user
 * one, to the current thread.
 */
package com.peldelia.access.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.allavan.access.client.MessageContext;
import com.allavan.access.client.exception.EOSAccessRuntimeException;
import com.allavan.access.client.mbean.ServiceEndpoint;
import com.allavan.data.datacontext.DataContextManager;
import com.allavan.data.datacontext.UserObject;
import com.allavan.runtime.core.ApplicationContext;
import com.peldelia.access.client.impl.context.ServiceSecurityHandler;
import com.peldelia.access.client.impl.processor.HttpChannelAuthentionHandler;
import com.peldelia.access.client.impl.transport.SubjectManager;
import com.peldelia.ext.access.client.DefaultUserCredentialManager;
import com.peldelia.ext.common.muo.MUODataContextHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Properties;

import javax.naming.Context;
import javax.security.auth.Subject;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Client credentials of the channels, the channel authentication of the server, the subjects of
 * logged-in EJB callers and the security handler of the service engine.
 */
public class CredentialTest {

	@BeforeClass
	public static void start() throws Exception {
		// The configuration these checks read is written by the shared server start.
		AccessTestSupport.start();
	}

	@Test
	public void credentialsOfTheMatchingChannelWithTheirPasswordDecrypted() {
		// Host, port and context match the "local" channel, which points at /accessapp/behind of
		// this server.
		ServiceEndpoint http = ServiceCallTest.endpoint("Greeter", "http", null);
		http.setHost("127.0.0.1");
		http.setPort(String.valueOf(AccessTestSupport.httpPort));
		http.setContext("/accessapp/behind");
		Properties env = new DefaultUserCredentialManager().getUserCredential("http", http);
		assertEquals("caller", env.getProperty(Context.SECURITY_PRINCIPAL));
		assertEquals("secret", env.getProperty(Context.SECURITY_CREDENTIALS));

		ServiceEndpoint ejb = ServiceCallTest.endpoint("Greeter", "ejb", null);
		ejb.setContext("accessapp/EOS_CMT_SERVICEEJB");
		ejb.setExtension1("t3://127.0.0.1:7001");
		// The ejb channel password, stored encrypted, comes back decrypted; with another provider
		// url no channel matches and the properties are empty.
		assertEquals("ejb-secret", new DefaultUserCredentialManager().getUserCredential("ejb", ejb).getProperty(
				Context.SECURITY_CREDENTIALS));
		ejb.setExtension1("t3://127.0.0.1:7002");
		assertTrue(new DefaultUserCredentialManager().getUserCredential("ejb", ejb).isEmpty());
	}

	@Test
	public void channelAuthenticationAcceptsOnlyTheConfiguredUser() {
		Properties env = new Properties();
		env.setProperty(Context.SECURITY_PRINCIPAL, "caller");
		env.setProperty(Context.SECURITY_CREDENTIALS, "secret");
		// Accepted only when principal and credentials both equal the SecuritySetting http user
		// and password.
		assertTrue(new HttpChannelAuthentionHandler().isAuthenticated(env));
		env.setProperty(Context.SECURITY_CREDENTIALS, "wrong");
		assertFalse(new HttpChannelAuthentionHandler().isAuthenticated(env));
	}

	@Test
	public void subjectsAreKeptOncePerCaller() {
		SubjectManager subjects = SubjectManager.getInstance();
		Subject subject = new Subject();
		subjects.addSubjectItem(new SubjectManager.SubjectItem("u-1", System.currentTimeMillis(), subject));
		// Updating an existing caller id keeps the count and the first subject, so the second
		// Subject is not stored.
		int size = subjects.getSubjectItems().size();
		subjects.updateSubjectItem(new SubjectManager.SubjectItem("u-1", System.currentTimeMillis(), new Subject()));
		assertEquals(size, subjects.getSubjectItems().size());
		assertTrue(subjects.getSubjectByUuid("u-1") == subject);
	}

	@Test
	public void securityHandlerTakesTheCallersUserOrTheAnonymousOne() throws Exception {
		MessageContext msg = new MessageContext();
		msg.getReq().addParam("requestId", "r-1");
		msg.getReq().addParam("isauthorized", Boolean.TRUE);
		// The MUO's only managed key is userObject, where getUserObject reads the user.
		msg.getReq().addParam("muo", MUODataContextHelper.create(Collections.<String, Object> singletonMap("userObject",
				new UserObject("tiger", "Tiger"))));
		ServiceSecurityHandler handler = new ServiceSecurityHandler();
		try {
			// beforeComplete binds the request's MUO and authorization to the thread;
			// afterComplete clears the MUO again.
			handler.beforeComplete(msg);
			assertTrue(DataContextManager.current().isAuthorized());
			assertEquals("tiger", DataContextManager.current().getMUODataContext().getUserObject().getUserId());
			handler.afterComplete(msg);
			assertEquals(null, DataContextManager.current().getMUODataContext());

			// Without a muo the handler binds the portal user, whose id is its type name.
			msg.getReq().addParam("muo", null);
			handler.beforeComplete(msg);
			assertEquals("portal_user", DataContextManager.current().getMUODataContext().getUserObject().getUserId());
			DataContextManager.current().reset();

			File config = new File(ApplicationContext.getInstance().getApplicationConfigPath(), "user-local-config.xml");
			String text = new String(Files.readAllBytes(config.toPath()), "UTF-8");
			// Rewrites the live file to forbid anonymous callers, so the same call must fail with
			// CLIENT_12000015; the finally restores the text for the other tests.
			AccessTestSupport.write(config, text.replace("<module name=\"SecuritySetting\">",
					"<module name=\"SecuritySetting\"><group name=\"userIdentity\"><configValue key=\"isAllowAnonymous\">false</configValue></group>"));
			try {
				handler.beforeComplete(msg);
				fail("no user and anonymous access is not allowed");
			} catch (EOSAccessRuntimeException e) {
				assertEquals(EOSAccessRuntimeException.CLIENT_12000015, e.getCode());
			} finally {
				AccessTestSupport.write(config, text);
			}
		} finally {
			// Clears the thread's data context even when an assertion fails.
			DataContextManager.current().reset();
		}
	}
}
