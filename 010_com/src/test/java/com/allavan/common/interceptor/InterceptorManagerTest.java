/*
 * Tests InterceptorManager's registry and chain runs with RecordingInterceptor, which records
 * every phase in a shared static trace.
 */
package com.allavan.common.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.fail;

import com.allavan.common.interceptor.exception.TerminalRuntimeException;
import com.allavan.common.interceptor.manager.InterceptorManager;

import java.util.List;

import org.junit.Test;

public class InterceptorManagerTest {

	/** A chain registered by type runs in order; only a terminal exception escapes doBefore. */
	@Test
	public void runsChainAndLetsOnlyTerminalExceptionEscape() {
		RecordingInterceptor first = new RecordingInterceptor();
		RecordingInterceptor second = new RecordingInterceptor();
		// Registrations stay in the static manager across tests, so each test uses its own type
		// name.
		InterceptorManager.addInterceptor("chain", first);
		// Index 0 puts second ahead of first, which the next assertion checks.
		InterceptorManager.addInterceptor("chain", 0, second);
		List<IInterceptor> chain = InterceptorManager.getInterceptorByType("chain");
		assertEquals(second, chain.get(0));

		// The trace is static and shared, so it is cleared before each run that is checked.
		RecordingInterceptor.trace.clear();
		InterceptorManager.doBefore(chain, null);
		InterceptorManager.doAfter(chain, null);
		InterceptorManager.doFinally(chain, null);
		// doAfter stops at the first failing interceptor
		assertEquals("[before, before, after, finally, finally]", RecordingInterceptor.trace.toString());

		RecordingInterceptor.trace.clear();
		// Second, now first in the chain, throws an ordinary exception. The trace of one entry
		// shows that doBefore stops there without the exception escaping and never reaches first.
		second.failWith = "other";
		InterceptorManager.doBefore(chain, null);
		assertEquals("[before]", RecordingInterceptor.trace.toString());

		second.failWith = "terminal";
		try {
			InterceptorManager.doBefore(chain, null);
			fail();
		} catch (TerminalRuntimeException expected) {
		}

		// New instances are built for each call: the count matches, but the objects are not the
		// registered ones.
		List<IInterceptor> fresh = InterceptorManager.getInterceptorByTypeNewInstance("chain");
		assertEquals(2, fresh.size());
		assertNotSame(second, fresh.get(0));
		// An unregistered type gives an empty list, not null.
		assertEquals(0, InterceptorManager.getInterceptorByTypeNewInstance("unknown").size());
	}

	public static class NestedInterceptor extends RecordingInterceptor {
	}

	@Test
	public void newInstancesKeepNestedClasses() {
		// Checks that a public static nested class is instantiated as itself and not as its
		// superclass.
		InterceptorManager.addInterceptor("nested", new NestedInterceptor());
		List<IInterceptor> fresh = InterceptorManager.getInterceptorByTypeNewInstance("nested");
		assertEquals(1, fresh.size());
		assertEquals(NestedInterceptor.class, fresh.get(0).getClass());
	}
}
