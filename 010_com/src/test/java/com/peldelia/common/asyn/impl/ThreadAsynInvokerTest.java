/*
 * Tests ThreadAsynInvoker with LocalMethodCaller calling methods on Worker. Results, including the
 * called method's failure, come back through both the handler and the callback.
 */
package com.peldelia.common.asyn.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.allavan.common.asyn.IAsynCallback;
import com.allavan.common.asyn.IAsynHandler;
import com.allavan.system.method.IPortableInput;
import com.allavan.system.method.IPortableResult;
import com.peldelia.ext.system.method.LocalMethodCaller;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ThreadAsynInvokerTest {

	public static class Worker {
		public int size(List<String> list) {
			return list.size();
		}

		public void fail() {
			throw new IllegalArgumentException("bad");
		}
	}

	/**
	 * Records the single callback and releases the latch, so the test can wait with a timeout; the
	 * fields are read only after await returns.
	 */
	static class Callback implements IAsynCallback {
		final CountDownLatch done = new CountDownLatch(1);
		Object value;
		Throwable error;

		public void doCallBack(Object value, Throwable e) {
			this.value = value;
			this.error = e;
			done.countDown();
		}
	}

	/**
	 * Builds a call to a new Worker with the given method name and arguments.
	 */
	private static IPortableInput input(String method, Object... args) {
		IPortableInput in = new IPortableInput.DefaultImpl();
		in.setTarget(new Worker());
		in.setMethodName(method);
		in.setArguments(args);
		return in;
	}

	/** The call runs on the pool with a copy of its arguments made at call time. */
	@Test
	public void runsCallOnPoolWithCopiedArguments() throws Exception {
		List<String> list = new ArrayList<String>();
		list.add("a");
		Callback callback = new Callback();
		IAsynHandler handler = new ThreadAsynInvoker(LocalMethodCaller.getInstance()).call(input("size", list), callback);
		// A result of 1 rather than 2 shows that this later change did not reach the call.
		list.add("b");

		// Waits at most 10000 ms for the call; the callback is then awaited on its own latch.
		IPortableResult<?> result = handler.getResult(10000);
		assertEquals(1, result.value());
		assertTrue(handler.isDone());
		assertTrue(callback.done.await(10, TimeUnit.SECONDS));
		assertEquals(1, callback.value);
		assertNull(callback.error);
	}

	/** The called method's failure reaches the result and the callback; no callback is allowed. */
	@Test
	public void failureReachesResultAndCallback() throws Exception {
		Callback callback = new Callback();
		IAsynHandler handler = new ThreadAsynInvoker(LocalMethodCaller.getInstance()).call(input("fail"), callback);
		// The exception is carried inside the result rather than thrown by getResult.
		assertTrue(handler.getResult(10000).getException() instanceof IllegalArgumentException);
		assertTrue(callback.done.await(10, TimeUnit.SECONDS));
		assertTrue(callback.error instanceof IllegalArgumentException);

		// With a null callback the call still runs and yields a result.
		IAsynHandler noCallback = new ThreadAsynInvoker(LocalMethodCaller.getInstance()).call(input("size", new ArrayList<String>()), null);
		assertEquals(0, noCallback.getResult(10000).value());
	}
}
