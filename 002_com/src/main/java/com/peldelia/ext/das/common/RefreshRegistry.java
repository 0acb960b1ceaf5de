/*
 * Holds the registered caches in registration order and passes refresh or destroy to each, under
 * the registry's lock.
 */
package com.peldelia.ext.das.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Every DAS cache registers here; refresh and destroy reach all of them.
 */
public class RefreshRegistry {

	public static final RefreshRegistry INSTANCE = new RefreshRegistry();

	private final List<Refreshable> refreshables = new ArrayList<Refreshable>();

	private RefreshRegistry() {
	}

	public synchronized void register(Refreshable refreshable) {
		refreshables.add(refreshable);
	}

	public synchronized void refresh() {
		for (Refreshable refreshable : refreshables) {
			refreshable.refresh();
		}
	}

	public synchronized void destroy() {
		for (Refreshable refreshable : refreshables) {
			refreshable.destroy();
		}
		// After destroy the list is empty, so a later refresh reaches only caches registered
		// again.
		refreshables.clear();
	}
}
