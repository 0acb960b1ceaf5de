/*
 * Tests that loading a flow file through BizflowHelper puts a parsed, compiled model into the
 * global model pool, and that removing it again clears that pool entry. Each test builds a
 * contribution directory, with a manifest, inside a temporary folder. The second test checks that
 * a load which fails on a malformed file still restores the thread's context class loader and
 * leaves the force-compile flag off.
 */
package com.peldelia.process.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.allavan.engine.core.BizflowHelper;
import com.peldelia.engine.core.impl.load.ManualCompileFlag;
import com.peldelia.ext.engine.core.load.BizflowModelLoader.BizflowModel;
import com.peldelia.ext.runtime.resource.model.IModel;
import com.peldelia.ext.runtime.resource.pool.IModelPool;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * BizflowHelper puts a business flow into the model pool through the flow loader, and takes
 * it out again.
 */
public class BizflowHelperTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Creates a directory named orders that holds META-INF/MANIFEST.MF; the first test expects the
	 * model's contribution name to come out as orders.
	 */
	private File contribution() throws Exception {
		File dir = folder.newFolder("orders");
		new File(dir, "META-INF").mkdirs();
		write(new File(dir, "META-INF/MANIFEST.MF"), "Manifest-Version: 1.0\n");
		return dir;
	}

	private static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	@Test
	public void loadAndRemove() throws Exception {
		File dir = contribution();
		File flow = new File(dir, "flows/approve.biz");
		write(flow, "<process name='approve'><start id='s1'/><invokeWebservice id='ws1'/><end id='e1'/></process>");
		ClassLoader before = Thread.currentThread().getContextClassLoader();
		// An empty URL class loader that delegates to the current one, so the assertions can tell
		// whether the helper switched the context loader and put it back.
		ClassLoader flowLoader = new URLClassLoader(new URL[0], before);

		BizflowHelper.loadBizFlow(flow.getPath(), flowLoader);
		assertSame(before, Thread.currentThread().getContextClassLoader());
		assertFalse(ManualCompileFlag.isForceCompile());
		// Pool entries are keyed first by the contribution directory's path, then by the flow's
		// path relative to that directory.
		Map<String, IModel> models = IModelPool.INSTANCE.getModels().get(dir.getPath());
		BizflowModel model = (BizflowModel) models.get("flows/approve.biz");
		assertEquals("approve", model.getName());
		// The flow has three activities: s1, ws1 and e1.
		assertEquals(3, model.getActivityIds().size());
		assertTrue(model.isCompiled());
		assertEquals("orders", model.getResource().getContributionName());

		BizflowHelper.removeBizFlow(flow.getPath());
		// Once the only flow is removed, the whole entry for the directory is gone, not just left
		// empty.
		assertNull(IModelPool.INSTANCE.getModels().get(dir.getPath()));
	}

	@Test
	public void failedLoadRestoresClassLoaderAndFlag() throws Exception {
		File dir = contribution();
		File flow = new File(dir, "broken.biz");
		// The process element is never closed, so parsing has to fail.
		write(flow, "<process name='broken'>");
		ClassLoader before = Thread.currentThread().getContextClassLoader();
		try {
			// This overload takes the contribution directory and the relative flow path as
			// separate arguments.
			BizflowHelper.loadBizFlow(dir.getPath(), "broken.biz", new URLClassLoader(new URL[0], before));
			fail();
		} catch (Exception expected) {
		}
		assertSame(before, Thread.currentThread().getContextClassLoader());
		assertFalse(ManualCompileFlag.isForceCompile());
	}
}
