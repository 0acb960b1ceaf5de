package com.peldelia.ext.das.common;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The DAS-wide read/write lock: model reloads hold the write lock, statement expansion the read
 * lock.
 */
public class DASLock {

	/**
	 * Reentrant: a thread holding the write lock may also take the read lock, but not the reverse.
	 * Pair every lock with its unlock.
	 */
	private static final ReentrantReadWriteLock LOCK = new ReentrantReadWriteLock();

	public static void read_lock() {
		LOCK.readLock().lock();
	}

	public static void read_unlock() {
		LOCK.readLock().unlock();
	}

	public static void write_lock() {
		LOCK.writeLock().lock();
	}

	public static void write_unlock() {
		LOCK.writeLock().unlock();
	}
}
