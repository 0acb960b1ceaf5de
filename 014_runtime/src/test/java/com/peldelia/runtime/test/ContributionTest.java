/*
 * Tests the contribution life cycle against a started test runtime. They lay out contributions
 * with manifests, resources and handler files. They drive refreshes and deploys, and then check
 * what RecordingLoader and its nested Contributions listener recorded. Two more tests check the
 * dependency sort and the parsing of Require-Bundle. The recording lists are shared statics, so
 * each test clears them before the step it asserts on.
 */
package com.peldelia.runtime.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.allavan.internal.system.deploy.ApplicationHelper;
import com.allavan.runtime.core.ApplicationContext;
import com.allavan.runtime.resource.ContributionMetaData;
import com.peldelia.ext.runtime.resource.ContributionMetaDataManager;
import com.peldelia.ext.runtime.resource.ResourceLoadEvent;
import com.peldelia.runtime.resource.impl.ContributionHelper;
import com.peldelia.runtime.resource.impl.ResourceLoadManager;
import com.peldelia.runtime.resource.impl.ResourceUpdateManager;
import com.peldelia.runtime.resource.impl.loader.ContributionMetaDataLoader;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Contributions are found, ordered by dependency, loaded, refreshed and unloaded. */
public class ContributionTest {

	/**
	 * Makes RecordingLoader.Contributions the contribution listener of any contribution that ships
	 * this file.
	 */
	private static final String HANDLER = "<handlers><handler handle-class=\"com.peldelia.runtime.test.RecordingLoader$Contributions\"/></handlers>";

	@Test
	public void loadsRefreshesAndUnloadsContributions() throws Exception {
		TestRuntime.start();
		File user = new File(ApplicationContext.getInstance().getApplicationUserWorkingPath());
		File a = new File(user, "a");
		File b = new File(user, "b");
		// Contribution a requires b, which decides the load order asserted below.
		TestRuntime.manifest(a, "a", "b;bundle-version=1.0");
		TestRuntime.write(new File(a, "META-INF/contribution.eosinf"),
				"<contribution><module name=\"M\"><group name=\"G\"><configValue key=\"k\">va</configValue></group></module></contribution>");
		TestRuntime.write(new File(a, "META-INF/handler-contribution.xml"), HANDLER);
		TestRuntime.write(new File(a, "x/hello.model"), "hello");
		TestRuntime.manifest(b, "b", null);
		TestRuntime.write(new File(b, "META-INF/handler-contribution.xml"), HANDLER);
		TestRuntime.write(new File(b, "y/bye.model"), "bye");
		// This contribution also carries the handler, so any event for it would show up in the
		// calls list; its .lock file is what should keep it out.
		File locked = new File(user, "locked");
		TestRuntime.manifest(locked, "locked", null);
		TestRuntime.write(new File(locked, "META-INF/handler-contribution.xml"), HANDLER);
		TestRuntime.write(new File(locked, ".lock"), "");

		RecordingLoader.Contributions.calls.clear();
		RecordingLoader.calls.clear();
		ResourceUpdateManager.refreshApplication();
		// b is needed by a, so b loads first; the locked one gets no events
		assertEquals(Arrays.asList("load b", "load a va", "finished b", "finished a"), RecordingLoader.Contributions.calls);
		assertTrue(RecordingLoader.calls.containsAll(Arrays.asList("added a:x/hello.model", "added b:y/bye.model")));
		ContributionMetaData meta = ContributionMetaDataManager.getContributionMetaByLocation(a.getPath());
		assertEquals("A", meta.getLabel());
		// The version clause of "b;bundle-version=1.0" is cut off at ';' by
		// ContributionMetaDataLoader.
		assertEquals(Arrays.asList("b"), Arrays.asList(meta.getRequired()));

		// change, add and delete resources, then refresh the two contributions
		File hello = new File(a, "x/hello.model");
		// Only the last-modified time changes here, which is what ContributionDirScanImpl
		// compares.
		hello.setLastModified(hello.lastModified() + 5000);
		TestRuntime.write(new File(a, "x/new.model"), "new");
		new File(b, "y/bye.model").delete();
		RecordingLoader.calls.clear();
		ResourceUpdateManager.refreshContribution(new String[] { "a", "b" });
		// Sorted, because the order of the calls across the two contributions is not asserted;
		// removed entries carry no contribution name, only the URI.
		assertEquals(new ArrayList<String>(Arrays.asList("added a:x/new.model", "modified a:x/hello.model", "removed y/bye.model")),
				sorted(RecordingLoader.calls));

		RecordingLoader.Contributions.calls.clear();
		// Unloading takes the contribution path, while refreshContribution above takes names.
		ResourceLoadManager.unloadContribution(a.getPath());
		assertEquals(Arrays.asList("unload a"), RecordingLoader.Contributions.calls);
		assertNull(ContributionMetaDataManager.getContributionMetaByLocation(a.getPath()));
	}

	@Test
	public void contributionDeployedWhileRunningIsLoadedAndUndeployedUnloaded() throws Exception {
		TestRuntime.start();
		File pkg = TestRuntime.ecd(new File(TestRuntime.root, "pkg/h.ecd"), "h");
		String h = new File(ApplicationContext.getInstance().getApplicationUserWorkingPath(), "h").getPath();
		RecordingLoader.calls.clear();
		ApplicationHelper.deployOnline(pkg.getPath(), false);
		// Deploying goes through another thread, so the test polls for up to 100 × 100 ms = 10 s.
		for (int i = 0; i < 100 && ContributionMetaDataManager.getContributionMetaByLocation(h) == null; i++) {
			Thread.sleep(100);
		}
		assertEquals("h", ContributionMetaDataManager.getContributionMetaByLocation(h).getName());
		assertTrue(RecordingLoader.calls.toString(), RecordingLoader.calls.contains("added h:r/h.model"));

		ApplicationHelper.undeployOnline(new String[] { "h" });
		// Undeploying is asynchronous too, so it polls again until the metadata is gone.
		for (int i = 0; i < 100 && ContributionMetaDataManager.getContributionMetaByLocation(h) != null; i++) {
			Thread.sleep(100);
		}
		assertNull(ContributionMetaDataManager.getContributionMetaByLocation(h));
	}

	@Test
	public void linkedContributionLoadsAtStart() throws Exception {
		TestRuntime.start();
		// Expects the contribution at TestRuntime.linked, named c, to be loaded by start alone.
		assertEquals("c", ContributionMetaDataManager.getContributionMetaByLocation(TestRuntime.linked.getPath()).getName());
	}

	@Test
	public void loadContributionKeysResourcesByContributionPath() throws Exception {
		TestRuntime.start();
		File d = new File(TestRuntime.root, "other/d");
		TestRuntime.manifest(d, "d", null);
		TestRuntime.write(new File(d, "z/d.model"), "d");
		RecordingLoader.Events.events.clear();
		// The trailing separator checks that events and state are keyed by the path without it.
		ResourceLoadManager.loadContribution(d.getPath() + File.separator);
		ResourceLoadEvent event = RecordingLoader.Events.events.get(0);
		assertEquals(Arrays.asList(d.getPath()), event.getAddedContribution());
		assertEquals(Arrays.asList(d.getPath()), new ArrayList<String>(event.getAddedResource().keySet()));
		// After loading, d counts as known.
		assertFalse(ContributionHelper.isNewContribution(d.getPath()));
	}

	@Test
	public void dependencySortEndsOnCyclesAndIgnoresUnknownNames() {
		// p and q require each other, and q also names "missing", which is no contribution; r
		// requires q.
		List<ContributionMetaData> metas = Arrays.asList(meta("p", "q"), meta("q", "p", "missing"), meta("r", "q"));
		List<String> order = ContributionHelper.sortContributions(Arrays.asList("/r", "/q", "/p"), metas);
		assertEquals(3, order.size());
		// The sort must end despite the cycle, keep all three paths, and place r after q.
		assertTrue(order.indexOf("/r") > order.indexOf("/q"));
	}

	private static ContributionMetaData meta(String name, String... required) {
		ContributionMetaData m = new ContributionMetaData();
		m.setName(name);
		// The location "/" + name matches the paths given to sortContributions.
		m.setContributionLocation("/" + name);
		m.setRequired(required);
		return m;
	}

	private static List<String> sorted(List<String> list) {
		List<String> copy = new ArrayList<String>(list);
		java.util.Collections.sort(copy);
		return copy;
	}

	@Test
	public void quotedVersionRangeStaysWithItsContribution() throws Exception {
		File dir = Files.createTempDirectory("ranged").toFile();
		// The comma inside the quoted range must not start a new entry.
		TestRuntime.manifest(dir, "ranged", "b;bundle-version=\"[1.0,2.0)\",c");
		ContributionMetaData meta = ContributionMetaDataLoader.parseManifest(new File(dir, "META-INF/MANIFEST.MF"));
		assertEquals(Arrays.asList("b", "c"), Arrays.asList(meta.getRequired()));
	}
}
