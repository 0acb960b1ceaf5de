/*
 * Checks three parts of server setup against files written into temporary folders: channel
 * credentials in channels-security.xml, ServerContext built from the server settings, and
 * detection of the application server by WebsphereAware. The first two tests build a server home
 * with ServerHome.create, which the context test reads back; the third sets and clears a system
 * property around its checks.
 */
package com.allavan.system.test;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Map;

import org.junit.Test;

import com.allavan.internal.system.ServerTypeAwareManager;
import com.allavan.system.Constants;
import com.allavan.system.ConstantsUtil;
import com.allavan.system.ServerContext;
import com.peldelia.ext.system.config.SecurityChannelConfig;
import com.peldelia.ext.system.embedded.EmbeddedConfig;
import com.peldelia.ext.system.embedded.EmbeddedSystemCache;
import com.peldelia.system.config.impl.WebsphereAware;

/** Channel credentials, the server context and the server type. */
public class ChannelAndContextTest {

	@Test
	public void channelCredentialsAreReadAndSavedEncrypted() throws Exception {
		// Two groups are written, jms with user and password and http with a user only.
		File home = ServerHome.create(2, 0);
		File file = ServerHome.write(new File(home, "config/channels-security.xml"), "<module>"
				+ "<group name=\"jms\"><configValue key=\"user\">bob</configValue><configValue key=\"password\">pw1</configValue></group>"
				+ "<group name=\"http\"><configValue key=\"user\">amy</configValue></group></module>");
		SecurityChannelConfig config = SecurityChannelConfig.load(file.getPath());
		assertEquals(2, config.getGroups().size());
		String saved = ServerHome.read(file);
		// Loading rewrites the file: the plain password must be gone and a {3DES} marker present.
		assertFalse(saved, saved.contains(">pw1<"));
		assertTrue(saved, saved.contains("{3DES}"));
		// read back: the encrypted password is not encrypted again
		assertEquals(config.getGroups().get(0).getConfigValues().get(1).getValue(),
				SecurityChannelConfig.load(file.getPath()).getGroups().get(0).getConfigValues().get(1).getValue());

		// Lookups by group name return the password in plain form; an unknown group yields an
		// empty map, and a missing file loads as zero groups.
		Map<String, String> jms = SecurityChannelConfig.getChannelUserCredential("jms");
		assertEquals("bob", jms.get("user"));
		assertEquals("pw1", jms.get("password"));
		assertTrue(SecurityChannelConfig.getChannelUserCredential("ftp").isEmpty());
		assertEquals(0, SecurityChannelConfig.load(new File(home, "config/none.xml").getPath()).getGroups().size());
	}

	@Test
	public void serverContextComesFromTheServerSettings() throws Exception {
		File home = ServerHome.create(1, 7001);
		ServerContext context = ServerContext.getInstance();
		assertEquals(home.getAbsolutePath(), context.getServerHome());
		assertEquals(Constants.EOSSERVER_STARTUP_MODE_AS_ADMIN, context.getStartupMode());
		assertEquals("127.0.0.1", context.getAdminServerIP());
		assertEquals(7001, context.getAdminServerPort());
		assertEquals(Constants.SERVER_TYPE_OTHER, context.getAppServerType());
		// The licence file name comes from the constants and is expected as license.xml.
		assertEquals("license.xml", ConstantsUtil.getConstantValue(ConstantsUtil.KEY_NAME_LICENSE_FILENAME));

		// After init with an empty EmbeddedConfig, getInstance() must throw; fail() sits in the
		// try, and its AssertionError is not caught by the IllegalArgumentException handler.
		EmbeddedSystemCache.init(true, new EmbeddedConfig());
		try {
			ServerContext.getInstance();
			fail("no server home");
		} catch (IllegalArgumentException e) {
			// getInstance(true) still returns a context, with a null server home.
			assertNull(ServerContext.getInstance(true).getServerHome());
		}
	}

	@Test
	public void websphereIsRecognisedFromItsProfile() throws Exception {
		File root = java.nio.file.Files.createTempDirectory("was").toFile();
		File repository = new File(root, "config");
		ServerHome.write(new File(root, "properties/version/profile.version"), "<profile><version>8.5.5.0</version></profile>");
		new File(repository, "cells/c1/nodes/n1/servers").mkdirs();
		ServerHome.write(new File(repository, "cells/c1/nodes/n1/serverindex.xml"),
				"<serverindex:ServerIndex xmlns:serverindex=\"http://www.ibm.com/websphere/appserver/schemas/5.0/serverindex.xmi\">"
						+ "<serverEntries serverName=\"server1\" serverType=\"APPLICATION_SERVER\">"
						+ "<specialEndpoints endPointName=\"WC_defaulthost\"><endPoint host=\"*\" port=\"9444\"/></specialEndpoints>"
						+ "</serverEntries></serverindex:ServerIndex>");
		WebsphereAware aware = new WebsphereAware();
		// Without was.repository.root the profile folder is not found and inspect() fails.
		assertFalse(aware.inspect());
		System.setProperty("was.repository.root", repository.getPath());
		try {
			assertTrue(aware.inspect());
			assertEquals("8.5.5.0", aware.getCurrentVersion());
			// The HTTP port comes from the WC_defaulthost endpoint; no JNDI endpoint is written,
			// so the asserted 2809 comes from WebsphereAware itself.
			assertEquals(9444, aware.getHttpPort());
			assertEquals(2809, aware.getJndiPort());
			assertTrue(aware.isEjbSupported());
		} finally {
			System.clearProperty("was.repository.root");
		}
		// After the property is cleared, the current server type is reported as SERVER_TYPE_OTHER.
		assertEquals(Constants.SERVER_TYPE_OTHER, ServerTypeAwareManager.getCurrentServerTypeAware().getServerType());
	}
}
