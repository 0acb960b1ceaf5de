package com.peldelia.ext.common.l7e;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Counts the requests of one application that are running now, for the concurrency licence
 * check: entry(id) when a request starts, exit(id) when it ends.
 */
public class ConcurrencyManager {
	/**
	 * One manager per application name, kept for the life of the class; a null name is a key of
	 * its own.
	 */
	private static final Map<String, ConcurrencyManager> managers = new HashMap<String, ConcurrencyManager>();

	private final Set<String> running = new HashSet<String>();

	public static synchronized ConcurrencyManager getInstance(String appName) {
		ConcurrencyManager manager = managers.get(appName);
		if (manager == null) {
			manager = new ConcurrencyManager();
			managers.put(appName, manager);
		}
		return manager;
	}

	public synchronized void entry(String id) {
		// A set, so entering the same id twice counts once and a single exit ends it.
		running.add(id);
	}

	public synchronized void exit(String id) {
		// Exiting an id that is not running changes nothing.
		running.remove(id);
	}

	public synchronized long getConcurrencyCount() {
		return running.size();
	}
}
