/*
 * Holds one cached thread pool for the class's lifetime. Threads are created on demand, reused
 * when idle, and marked daemon so they do not keep the JVM alive.
 */
package com.peldelia.common.asyn.impl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The one pool that runs thread asynchronous calls; its threads are daemons.
 */
public class ExecutorServiceCache {

	private static final ExecutorService executorService = Executors.newCachedThreadPool(new ThreadFactory() {
		private final AtomicInteger count = new AtomicInteger();

		public Thread newThread(Runnable r) {
			// Numbering starts at 1 and increases atomically.
			Thread t = new Thread(r, "ThreadAsynInvoker-" + count.incrementAndGet());
			t.setDaemon(true);
			return t;
		}
	});

	public static ExecutorService getExecutorService() {
		return executorService;
	}
}
