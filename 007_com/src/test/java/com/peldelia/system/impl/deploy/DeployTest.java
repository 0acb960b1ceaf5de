/*
 * Tests deploying contributions into a temporary server home made by ServerHome.create. The test
 * loader, resource deployer, ReportDeployer and Handler do no deploying themselves; they record
 * what they are called with as tags in the shared list calls. Tests assert on those tags, or poll
 * for them with waitFor where they arrive asynchronously after SystemService starts. zip builds
 * archives from name and text pairs. The tests cover online deploy, patch and undeploy,
 * InternalDeployHelper's copy rules, and the studio deployers that copy a project folder into the
 * war.
 */
package com.peldelia.system.impl.deploy;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

import com.allavan.internal.system.deploy.ApplicationHelper;
import com.allavan.internal.system.deploy.ContributionModel;
import com.allavan.internal.system.deploy.mbean.ContributionOprStatusModel;
import com.allavan.system.deploy.ExfResourceDeployContext;
import com.allavan.system.deploy.IDeployHandler;
import com.allavan.system.deploy.IExfResourceDeployer;
import com.allavan.system.test.ServerHome;
import com.peldelia.ext.system.deploy.contribution.ContributionDeployArg;
import com.peldelia.ext.system.deploy.contribution.ContributionDeployEvent;
import com.peldelia.ext.system.deploy.contribution.ContributionLoaderManager;
import com.peldelia.ext.system.deploy.contribution.ContributionResourceDeployerManager;
import com.peldelia.ext.system.deploy.contribution.IContributionLoader;
import com.peldelia.ext.system.deploy.contribution.IContributionResourceDeployer;
import com.peldelia.ext.system.deploy.file.ContributionDeployConfig;
import com.peldelia.ext.system.deploy.file.ProjectDeployConfig;
import com.peldelia.ext.system.service.SystemService;
import com.peldelia.system.impl.deploy.hot.HotUpdateEvent;
import com.peldelia.system.impl.deploy.record.ContributionDeployTraceRecorder;
import com.peldelia.system.impl.deploy.studio.FileLocalDeployerImpl;
import com.peldelia.system.impl.deploy.studio.RRFileLocalDeployerImpl;

/** Deploy and undeploy contributions, and the hot update that follows. */
public class DeployTest {
	/**
	 * Shared by all tests and by callbacks that may run on other threads, hence the synchronized
	 * list; only the studio test clears it, before its exact check.
	 */
	static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public static class ReportDeployer implements IExfResourceDeployer {
		public void deploy(ExfResourceDeployContext context) {
			// Records the resource folder name and the number of added files, for example
			// exf:report:1 for the single r.xml.
			calls.add("exf:" + context.getResourceDir().getName() + ":" + context.getAddedFiles().length);
		}

		public void rollback(ExfResourceDeployContext context) {
			calls.add("rollback");
		}
	}

	public static class Handler implements IDeployHandler {
		public void deployContribution(File[] folders, Properties ext) {
			// Only the first folder's name is recorded, which gives handler:com.demo in the studio
			// test.
			calls.add("handler:" + folders[0].getName());
		}

		public void deployContributionFiles(File folder, File[] files, Properties ext) {
		}

		public void unDeployContribution(File[] folders, Properties ext) {
		}

		public void unDeployContributionFiles(File folder, File[] files, Properties ext) {
		}
	}

	/**
	 * Arguments alternate entry name and text, so an odd count fails with
	 * ArrayIndexOutOfBoundsException on the missing text.
	 */
	static File zip(File file, String... namesAndTexts) throws Exception {
		file.getParentFile().mkdirs();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
		for (int i = 0; i < namesAndTexts.length; i += 2) {
			out.putNextEntry(new ZipEntry(namesAndTexts[i]));
			out.write(namesAndTexts[i + 1].getBytes("UTF-8"));
		}
		out.close();
		return file;
	}

	/**
	 * The symbolic name com.demo becomes the contribution name and its work folder, and
	 * eos-webCtxPath demo is the war folder the jar's webcontent files are copied under.
	 */
	static final String MANIFEST = "Manifest-Version: 1.0\nBundle-SymbolicName: com.demo\nBundle-Name: Demo\neos-webCtxPath: demo\n\n";

	static void waitFor(String call) throws Exception {
		// Polls every 100 ms up to 100 times, about ten seconds, then fails with the list contents
		// in the message.
		for (int i = 0; i < 100 && !calls.contains(call); i++) {
			Thread.sleep(100);
		}
		assertTrue(calls.toString(), calls.contains(call));
	}

	@Test
	public void deployHotUpdateAndUndeploy() throws Exception {
		System.setProperty("HOT_UPDATE_INTERVAL", "1");
		File home = ServerHome.create(2, 0);
		File war = new File(home, "war");
		IContributionLoader loader = new IContributionLoader() {
			public void loadNewContributions(List<String> folders) { calls.add("new:" + new File(folders.get(0)).getName()); }
			public void loadUpdatedContributions(List<String> folders) { calls.add("updated:" + folders.size()); }
			public void unloadContributions(List<String> folders) { calls.add("unload:" + new File(folders.get(0)).getName()); }
			public void loadResources(List<String> paths) { for (String p : paths) calls.add("resources:" + new File(p).getName()); }
			public void unloadResources(List<String> paths) { calls.add("unloadResources:" + paths.size()); }
		};
		// Both callbacks are registered under testapp, the app name ServerHome.create puts in the
		// config.
		ContributionLoaderManager.registerContributionLoader("testapp", loader);
		ContributionResourceDeployerManager.registerDeployer("testapp", new IContributionResourceDeployer() {
			public ContributionOprStatusModel deploy(ContributionDeployArg arg, ContributionDeployEvent e) {
				calls.add("resource:" + arg.getName() + ":" + e.getType());
				return null;
			}

			public String getOptionName() {
				return "report";
			}
		});

		File tmp = new File(home, "pkg");
		File jar = zip(new File(tmp, "com.demo.jar"), "META-INF/MANIFEST.MF", MANIFEST,
				"META-INF/contribution.eosinf", "<module name=\"ExfResourceLoader\"><group name=\"Default\"><configValue key=\"report\">"
						+ ReportDeployer.class.getName() + "</configValue></group></module>",
				"com/demo/Biz.bizx", "<biz/>", "com/demo/a.properties", "a=1", "webcontent/page.jsp", "jsp");
		// The .ecd package holds web files, exf/config and exf/report files, and the contribution
		// jar as a nested entry.
		File ecd = new File(tmp, "demo.ecd");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(ecd));
		for (String[] e : new String[][] { { "eos-web/index.jsp", "index" }, { "exf/config/my.xml", "<c/>" }, { "exf/report/r.xml", "<r/>" } }) {
			out.putNextEntry(new ZipEntry(e[0]));
			out.write(e[1].getBytes());
		}
		out.putNextEntry(new ZipEntry("com.demo.jar"));
		out.write(java.nio.file.Files.readAllBytes(jar.toPath()));
		out.close();

		// exf/config files only take effect after a restart
		assertTrue(ApplicationHelper.deployOnline(ecd.getPath(), false));
		// deployOnline unpacked the jar into work/user/com.demo, properties into WEB-INF/classes,
		// webcontent under the context path demo, eos-web at the war root, exf/config into
		// home/config and other exf folders under home/exf.
		File work = new File(home, "work/user/com.demo");
		assertTrue(new File(work, "com/demo/Biz.bizx").isFile());
		assertTrue(new File(war, "WEB-INF/classes/com/demo/a.properties").isFile());
		assertTrue(new File(war, "demo/page.jsp").isFile());
		assertTrue(new File(war, "index.jsp").isFile());
		assertTrue(new File(home, "config/my.xml").isFile());
		assertTrue(new File(home, "exf/report/r.xml").isFile());
		// The resource deployer received event type 1 for this deploy; the undeploy below reports
		// -1.
		assertTrue(calls.contains("resource:com.demo:1"));
		ContributionModel[] user = InternalApplicationHelper.listUserContributions();
		assertEquals(1, user.length);
		assertEquals("demo", user[0].getWebCtxPath());

		// Once started, the service calls the loader for the new contribution and reaches
		// ReportDeployer, named under option report in contribution.eosinf.
		SystemService.getInstance().start();
		try {
			waitFor("new:com.demo");
			waitFor("exf:report:1");
			// a patch changes one file of the deployed contribution
			File epd = new File(tmp, "fix.epd");
			out = new ZipOutputStream(new FileOutputStream(epd));
			out.putNextEntry(new ZipEntry("com.demo.jar"));
			out.write(java.nio.file.Files.readAllBytes(zip(new File(tmp, "fix/com.demo.jar"), "META-INF/MANIFEST.MF", MANIFEST,
					"com/demo/Biz.bizx", "<biz v='2'/>", "com/demo/B.class", "x").toPath()));
			out.close();
			new File(work, "com/demo/Biz.bizx").setLastModified(1000);
			assertTrue(ApplicationHelper.deployOnline(epd.getPath(), false));
			assertEquals("<biz v='2'/>", ServerHome.read(new File(work, "com/demo/Biz.bizx")));
			// The hot update passes the changed file to loadResources, recorded as
			// resources:Biz.bizx.
			waitFor("resources:Biz.bizx");

			assertTrue(ApplicationHelper.undeployOnline(new String[] { "com.demo" }));
			// Undeploy removes the work folder and the copied classes files before returning,
			// while the loader's unload call arrives later.
			assertFalse(work.exists());
			assertFalse(new File(war, "WEB-INF/classes/com/demo/a.properties").exists());
			waitFor("unload:com.demo");
			assertTrue(calls.contains("resource:com.demo:-1"));
		} finally {
			SystemService.getInstance().stop();
			ContributionLoaderManager.unregisterContributionLoader("testapp");
		}
		try {
			// bad.zip is never created, so the refusal does not depend on any file content.
			ApplicationHelper.deployOnline(new File(tmp, "bad.zip").getPath(), false);
			fail();
		} catch (RuntimeException e) {
			// only .ecd, .epd and .jar
		}
	}

	@Test
	public void restartFlagStaysOnceSet() throws Exception {
		File src = java.nio.file.Files.createTempDirectory("src").toFile();
		ServerHome.write(new File(src, "a/A.class"), "x");
		ServerHome.write(new File(src, "a/.eos"), "meta");
		File target = new File(src.getParentFile(), src.getName() + "_t");
		assertTrue(InternalDeployHelper.deployDir(src, target, null, new ContributionDeployTraceRecorder(false, null), false));
		// deployFile returns true for a .eos file, yet writes nothing under target.
		assertTrue(InternalDeployHelper.deployFile(new File(src, "a/.eos"), target, null, true));
		assertFalse(new File(target, "a/.eos").exists());
	}

	@Test
	public void studioDeployersCopyAProjectIntoTheWar() throws Exception {
		File home = ServerHome.create(2, 0);
		File project = new File(home, "project");
		File contribution = new File(project, "com.demo");
		ServerHome.write(new File(contribution, "META-INF/MANIFEST.MF"), MANIFEST);
		ServerHome.write(new File(contribution, "com/demo/Biz.bizx"), "<biz/>");
		ServerHome.write(new File(project, "eos-web/index.jsp"), "index");
		// The project config names the war folder, the project folder and the app; the
		// contribution config names the contribution, its folder and web context demo.
		ProjectDeployConfig prj = new ProjectDeployConfig(new File(home, "war").getPath(), project, "testapp");
		ContributionDeployConfig con = new ContributionDeployConfig("com.demo", contribution, "demo", false);

		HotUpdateEvent event = new HotUpdateEvent();
		FileLocalDeployerImpl local = new FileLocalDeployerImpl(prj, event, null);
		local.deployProject(new ContributionDeployConfig[] { con }, null);
		// FileLocalDeployerImpl puts contribution files under war/WEB-INF/_srv/work/user, while
		// eos-web content goes to the war root.
		assertTrue(new File(home, "war/WEB-INF/_srv/work/user/com.demo/com/demo/Biz.bizx").isFile());
		assertTrue(new File(home, "war/index.jsp").isFile());
		assertEquals(1, local.getNewContributionFolders().size());
		// Deployed file counts are looked up by the path /work/user/com.demo, and only one of the
		// contribution's two files is counted.
		assertEquals(1, local.getContributionDeployedFilesCount("/work/user/com.demo"));
		local.removeContribution(con, null);
		assertFalse(new File(home, "war/WEB-INF/_srv/work/user/com.demo/com/demo/Biz.bizx").exists());

		// Cleared so the exact list check below sees only the Handler call made by this deployer.
		calls.clear();
		RRFileLocalDeployerImpl rr = new RRFileLocalDeployerImpl(prj, new HotUpdateEvent(), null);
		rr.deployContribution(con, null);
		// RRFileLocalDeployerImpl uses war/EOS/_srv instead of WEB-INF/_srv and also calls the
		// deploy handler.
		assertTrue(new File(home, "war/EOS/_srv/work/user/com.demo/com/demo/Biz.bizx").isFile());
		assertEquals("[handler:com.demo]", calls.toString());
	}

	@Test
	public void studioDeployerRemovesExfCopiesOfDeletedSources() throws Exception {
		File home = ServerHome.create(2, 0);
		File project = new File(home, "project");
		File exf = new File(project, "exf");
		File source = ServerHome.write(new File(exf, "report/r.xml"), "<r/>");
		ServerHome.write(new File(exf, "report/keep.xml"), "<k/>");
		ProjectDeployConfig prj = new ProjectDeployConfig(new File(home, "war").getPath(), project, "testapp");
		FileLocalDeployerImpl local = new FileLocalDeployerImpl(prj, new HotUpdateEvent(), null);
		local.deployExfFiles(exf, new File[] { source, new File(exf, "report/keep.xml") });
		File deployed = new File(home, "war/WEB-INF/_srv/exf/report/r.xml");
		assertTrue(deployed.isFile());
		assertTrue(source.delete());
		// The source is already deleted, yet removeExfFiles still removes its deployed copy and
		// leaves keep.xml in place.
		local.removeExfFiles(exf, new File[] { source });
		assertFalse(deployed.exists());
		assertTrue(new File(home, "war/WEB-INF/_srv/exf/report/keep.xml").isFile());

		File war2 = new File(home, "war2");
		// After the project config is replaced, later deploys go to the new war.
		local.setProjectDeployConfig(new ProjectDeployConfig(war2.getPath(), project, "testapp"));
		local.deployExfFiles(exf, new File[] { new File(exf, "report/keep.xml") });
		assertTrue(new File(war2, "WEB-INF/_srv/exf/report/keep.xml").isFile());
	}
}
