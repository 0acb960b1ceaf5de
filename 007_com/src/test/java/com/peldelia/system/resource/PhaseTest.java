/*
 * Runs one end-to-end case in which this JVM is both admin server and managed server, starting the
 * management service on a free port over a fresh home with an empty domain. It builds a .ecd
 * package holding one module jar and deploys it through AdminServerDeployPhaseManager to a
 * ServerModel pointing at itself. It then undeploys from that server plus one on an unused port,
 * tries a module jar without a manifest, and finally a path that is no package. Outcomes are read
 * from the DeployContext (DEPLOY_STATUS holds one BaseOprStatus per notified server) and from
 * files under the home; finally stops the service and clears the domain whatever fails.
 */
package com.peldelia.system.resource;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

import com.allavan.internal.system.deploy.mbean.BaseOprStatus;
import com.allavan.internal.system.domain.ServerModel;
import com.allavan.system.resource.deploy.DeployConstants;
import com.allavan.system.resource.deploy.DeployContext;
import com.allavan.system.resource.deploy.DeployResourceType;
import com.allavan.system.test.ManagementTest;
import com.allavan.system.test.ServerHome;
import com.peldelia.ext.system.config.JMXSecurityLoader;
import com.peldelia.system.impl.domain.InternalDomainManager;
import com.peldelia.system.management.impl.ManagementService;
import com.peldelia.system.resource.phases.AdminServerDeployPhaseManager;
import com.peldelia.system.resource.phases.AdminServerUnDeployPhaseManager;

/** The admin server deploys a package to a managed server (this JVM, over JMX on loopback) and removes it. */
public class PhaseTest {

	@Test
	@SuppressWarnings("unchecked")
	public void adminDeploysToManagedServerAndUndeploys() throws Exception {
		int port = ManagementTest.freePort();
		File home = ServerHome.create(1, port);
		ServerHome.write(new File(home, "domain/domain.xml"), "<domain/>");
		// Drops a JMXSecurityLoader left by an earlier test class in this JVM, as ManagementTest
		// does; unlike there, the loader's main is not run here.
		for (String name : new String[] { "instance", "config" }) {
			Field f = JMXSecurityLoader.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
		InternalDomainManager.clearDomain();
		ManagementService.start();
		try {
			File ecd = new File(home, "pkg/demo.ecd");
			ecd.getParentFile().mkdirs();
			ZipOutputStream jar = new ZipOutputStream(new FileOutputStream(new File(home, "pkg/com.demo.jar")));
			jar.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
			// The symbolic name com.demo names the module directories checked after deploy and the
			// module uninstalled later; the trailing blank line ends the manifest.
			jar.write("Manifest-Version: 1.0\nBundle-SymbolicName: com.demo\neos-webCtxPath: demo\n\n".getBytes());
			jar.putNextEntry(new ZipEntry("com/demo/Biz.bizx"));
			jar.write("<biz/>".getBytes());
			jar.close();
			ZipOutputStream out = new ZipOutputStream(new FileOutputStream(ecd));
			// The .ecd is a zip whose single entry is the module jar.
			out.putNextEntry(new ZipEntry("com.demo.jar"));
			out.write(java.nio.file.Files.readAllBytes(new File(home, "pkg/com.demo.jar").toPath()));
			out.close();

			ServerModel managed = new ServerModel("managed1");
			managed.setIp("127.0.0.1");
			managed.setAdminPort(port);
			managed.setAppName("testapp");
			DeployContext context = new DeployContext();
			context.setProperty(DeployConstants.ZIP_FILE_PATH, ecd.getPath());
			context.setProperty(DeployConstants.NOTIFY_SERVERS, new ServerModel[] { managed });
			assertEquals(DeployConstants.SUCCESS, new AdminServerDeployPhaseManager().execute(context));
			assertEquals(DeployResourceType.ECD, context.getProperty(DeployConstants.DEPLOY_RESOURCE_TYPE));
			List<BaseOprStatus> statuses = (List<BaseOprStatus>) context.getProperty(DeployConstants.DEPLOY_STATUS);
			assertEquals(1, statuses.size());
			// The status's exception is the assertion message, so a failed deploy shows its cause.
			assertTrue(String.valueOf(statuses.get(0).getException()), statuses.get(0).isOK());
			assertTrue(new File(home, "repository/modules/com.demo/com/demo/Biz.bizx").isFile());
			assertTrue(new File(home, "work/user/com.demo/com/demo/Biz.bizx").isFile());

			context = new DeployContext();
			// Undeploy is given module names, not a package path.
			context.setProperty(DeployConstants.UNINSTALL_MODULE_NAMES, new String[] { "com.demo" });
			ServerModel gone = new ServerModel("managed2");
			gone.setIp("127.0.0.1");
			// Nothing listens on managed2's port, so its status fails while execute still returns
			// SUCCESS; per-server failures show only in the statuses, which follow the order of
			// NOTIFY_SERVERS.
			gone.setAdminPort(ManagementTest.freePort());
			gone.setAppName("testapp");
			context.setProperty(DeployConstants.NOTIFY_SERVERS, new ServerModel[] { managed, gone });
			assertEquals(DeployConstants.SUCCESS, new AdminServerUnDeployPhaseManager().execute(context));
			statuses = (List<BaseOprStatus>) context.getProperty(DeployConstants.DEPLOY_STATUS);
			assertEquals(2, statuses.size());
			assertTrue(statuses.get(0).isOK());
			assertFalse(statuses.get(1).isOK());
			assertFalse(new File(home, "work/user/com.demo").exists());
			assertFalse(new File(home, "repository/modules/com.demo").exists());

			// a module without META-INF/MANIFEST.MF cannot be installed on the managed server
			File bad = new File(home, "pkg/bad.ecd");
			ZipOutputStream badJar = new ZipOutputStream(new FileOutputStream(new File(home, "pkg/com.bad.jar")));
			badJar.putNextEntry(new ZipEntry("com/bad/Biz.bizx"));
			badJar.write("<biz/>".getBytes());
			badJar.close();
			out = new ZipOutputStream(new FileOutputStream(bad));
			out.putNextEntry(new ZipEntry("com.bad.jar"));
			out.write(java.nio.file.Files.readAllBytes(new File(home, "pkg/com.bad.jar").toPath()));
			out.close();
			context = new DeployContext();
			context.setProperty(DeployConstants.ZIP_FILE_PATH, bad.getPath());
			context.setProperty(DeployConstants.NOTIFY_SERVERS, new ServerModel[] { managed });
			new AdminServerDeployPhaseManager().execute(context);
			statuses = (List<BaseOprStatus>) context.getProperty(DeployConstants.DEPLOY_STATUS);
			assertEquals(1, statuses.size());
			assertFalse(statuses.get(0).isOK());
			// File.list gives null when temp does not exist; either way the failed install must
			// leave nothing behind under temp.
			String[] left = new File(home, "temp").list();
			assertTrue(java.util.Arrays.toString(left), left == null || left.length == 0);

			DeployContext unknown = new DeployContext();
			unknown.setProperty(DeployConstants.ZIP_FILE_PATH, new File(home, "pkg/readme.txt").getPath());
			// readme.txt is never written; a path that is not a known package makes execute return
			// FAIL.
			assertEquals(DeployConstants.FAIL, new AdminServerDeployPhaseManager().execute(unknown));
		} finally {
			ManagementService.stop();
			InternalDomainManager.clearDomain();
		}
	}
}
