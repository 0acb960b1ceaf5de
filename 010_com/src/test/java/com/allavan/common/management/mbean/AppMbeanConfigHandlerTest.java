/*
 * Writes a config directory under a temporary home, points the embedded system cache at it and
 * runs AppMbeanStartupRuntimeListener start and stop, checking the platform MBean server. The
 * listener's file has an AppMbean module whose groups each describe one MBean (type, class or
 * handler, and where the handler's config comes from). It also has a TxManager module with the
 * default data source. Results are read through names from ObjectNameFactory and the aliases in
 * TransactionManagerCacher, which the TxManager handlers fill.
 */
package com.allavan.common.management.mbean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.allavan.common.transaction.ITransactionManager;
import com.allavan.runtime.core.ApplicationContext;
import com.allavan.runtime.core.RuntimeEvent;
import com.allavan.system.management.ObjectNameFactory;
import com.peldelia.common.transaction.impl.datasource.DataSourceTransactionManager;
import com.peldelia.ext.common.management.startup.AppMbeanStartupRuntimeListener;
import com.peldelia.ext.common.transaction.TransactionManagerCacher;
import com.peldelia.ext.system.embedded.EmbeddedConfig;
import com.peldelia.ext.system.embedded.EmbeddedSystemCache;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AppMbeanConfigHandlerTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Builds a group element from alternating key and value arguments, e.g. group("G", "k", "v")
	 * gives <group name="G"><configValue key="k">v</configValue></group>; an odd number of them
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private static String group(String name, String... keyValues) {
		StringBuilder sb = new StringBuilder("<group name=\"" + name + "\">");
		for (int i = 0; i < keyValues.length; i += 2) {
			sb.append("<configValue key=\"").append(keyValues[i]).append("\">").append(keyValues[i + 1]).append("</configValue>");
		}
		return sb.append("</group>").toString();
	}

	/** The configured MBeans are registered at start, a broken entry alone is left out, reload reads the files, stop removes them. */
	@Test
	public void registersConfiguredMbeans() throws Exception {
		File home = temp.newFolder("home");
		File config = new File(home, "config");
		config.mkdirs();
		// Four entries: Counter as a Management MBean, TxManager as a SysConfig handler fed by
		// module TxManager below, Broken without ConfigFileType, and FromFile whose handler reads
		// handler-access.xml.
		String xml = "<application><module name=\"AppMbean\">"
				+ group("Counter", "Type", "Management", "Class", Counter.class.getName())
				+ group("TxManager", "Type", "SysConfig", "Handler", "com.allavan.common.transaction.mbean.TxManagerConfigHandler", "ConfigFileType", "config")
				+ group("Broken", "Type", "config", "Handler", "com.allavan.common.transaction.mbean.TxManagerConfigHandler")
				+ group("FromFile", "Type", "config", "Handler", "com.allavan.common.transaction.mbean.TxManagerConfigHandler", "ConfigFileType", "handlerAccess")
				+ "</module><module name=\"TxManager\">"
				+ group("Default", "Driver", "org.hsqldb.jdbc.JDBCDriver", "Url", "jdbc:hsqldb:mem:mbeans", "User", "SA", "Password", "")
				+ "</module></application>";
		// a handlerAccess handler is made from the file names of handler-access.xml beside it
		Files.write(new File(config, "handler-access.xml").toPath(), ("<application><module name=\"TxManager\">"
				+ group("Second", "Driver", "org.hsqldb.jdbc.JDBCDriver", "Url", "jdbc:hsqldb:mem:second", "User", "SA", "Password", "")
				+ "</module></application>").getBytes(StandardCharsets.UTF_8));
		Files.write(new File(config, AppMbeanStartupRuntimeListener.CONFIG_FILE).toPath(), xml.getBytes(StandardCharsets.UTF_8));
		EmbeddedConfig settings = new EmbeddedConfig();
		settings.setServerHome(home.getAbsolutePath());
		// The home is set before listener.start so the files written above are the ones found.
		EmbeddedSystemCache.init(false, settings);

		AppMbeanStartupRuntimeListener listener = new AppMbeanStartupRuntimeListener();
		RuntimeEvent event = new RuntimeEvent(ApplicationContext.getInstance());
		listener.start(event);
		try {
			MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
			String app = ApplicationContext.getInstance().getAppName();
			ObjectName counter = ObjectNameFactory.buildObjectName("management", app, null, "Counter");
			ObjectName tx = ObjectNameFactory.buildObjectName("config", app, null, "TxManager");
			assertEquals(7, mbs.getAttribute(counter, "Count"));
			assertNotNull(mbs.getAttribute(tx, "Model"));
			// Broken alone is missing while FromFile, with the same handler, is there, so one bad
			// entry does not stop the others.
			assertFalse(mbs.isRegistered(ObjectNameFactory.buildObjectName("config", app, null, "Broken")));
			assertTrue(mbs.isRegistered(ObjectNameFactory.buildObjectName("config", app, null, "FromFile")));
			// The alias Second exists only in handler-access.xml, so this shows FromFile's handler
			// read that file.
			assertTrue(java.util.Arrays.asList(TransactionManagerCacher.toAliasArray()).contains("Second"));


			// the config MBean's handler built the default transaction manager from module TxManager
			ITransactionManager manager = TransactionManagerCacher.get();
			// begin and commit check that the data source built from the Default group is usable.
			assertTrue(((DataSourceTransactionManager) manager).getDataSource() != null);
			manager.begin();
			manager.commit();

			// reload reads the edited file again
			Files.write(new File(config, "handler-access.xml").toPath(), ("<application><module name=\"TxManager\">"
					+ group("Third", "Driver", "org.hsqldb.jdbc.JDBCDriver", "Url", "jdbc:hsqldb:mem:third", "User", "SA", "Password", "")
					+ "</module></application>").getBytes(StandardCharsets.UTF_8));
			// The reload operation takes no arguments, hence the null arrays; Third appearing
			// afterwards shows AbstractConfigurationHandler.load read the file again, as it does
			// once a model exists.
			mbs.invoke(ObjectNameFactory.buildObjectName("config", app, null, "FromFile"), "reload", null, null);
			assertTrue(java.util.Arrays.asList(TransactionManagerCacher.toAliasArray()).contains("Third"));

			listener.stop(event);
			assertFalse(mbs.isRegistered(counter));
			assertFalse(mbs.isRegistered(tx));
		} finally {
			// On success stop runs a second time here, so a repeated stop must not throw.
			listener.stop(event);
			// Clears the cached transaction managers so their aliases do not reach later tests.
			TransactionManagerCacher.clear();
		}
	}
}
