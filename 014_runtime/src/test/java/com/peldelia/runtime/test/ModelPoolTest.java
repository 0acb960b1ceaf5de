/*
 * Takes a reference to a model that is not yet pooled, loads it, and finds it by URI alone. It
 * then removes it from the pool after changing its file, and checks that the reference loads the
 * new text.
 */
package com.peldelia.runtime.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.allavan.runtime.core.ApplicationContext;
import com.peldelia.ext.runtime.resource.pool.IModelPool;
import com.peldelia.runtime.test.RecordingLoader.Greeting;

import java.io.File;

import org.junit.Test;

/** The model pool loads models on demand, hands out references that follow reloads, removes them. */
public class ModelPoolTest {

	@Test
	public void getsPutsRemovesAndReferencesModels() throws Exception {
		TestRuntime.start();
		File pool = new File(ApplicationContext.getInstance().getApplicationUserWorkingPath(), "pool");
		TestRuntime.manifest(pool, "pool", null);
		File hi = new File(pool, "g/hi.model");
		TestRuntime.write(hi, "hi");

		// The proxy does no lookup until a method is called, so the model need not be loaded yet.
		Greeting ref = IModelPool.INSTANCE.getReference(Greeting.class, "pool", "g/hi.model");
		assertEquals("hi", IModelPool.INSTANCE.get(Greeting.class, "pool", "g/hi.model").greet());
		assertEquals("hi", ref.greet());
		// found by URI alone once pooled
		assertNotNull(IModelPool.INSTANCE.get(Greeting.class, "g/hi.model"));

		// The file changes before the removal, so the next lookup reads "hi again".
		TestRuntime.write(hi, "hi again");
		assertNotNull(IModelPool.INSTANCE.remove(pool.getPath(), "g/hi.model"));
		assertNull(IModelPool.INSTANCE.getModels().get(pool.getPath()));
		// The reference asks the pool again; after the removal that lookup loads the changed file.
		assertEquals("hi again", ref.greet());
		// Removal by URI alone returns what it removed; here one model was pooled again by the
		// call above.
		assertEquals(1, IModelPool.INSTANCE.remove("g/hi.model").length);
	}
}
