package com.peldelia.runtime.core.impl;

import com.allavan.runtime.core.IRuntimeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The runtime listeners in start order.
 */
public class RuntimeListenerRegistryImpl implements IRuntimeListenerRegistry {

	private final List<IRuntimeListener> listeners = new ArrayList<IRuntimeListener>();

	public synchronized void registerRuntimeListener(IRuntimeListener listener) {
		listeners.add(listener);
	}

	public synchronized void registerRuntimeListener(IRuntimeListener listener, int index) {
		// Later listeners shift back one place; an index beyond the size throws
		// IndexOutOfBoundsException.
		listeners.add(index, listener);
	}

	/** A copy, in start order. */
	public synchronized List<IRuntimeListener> getRuntimeListeners() {
		// A copy, so callers can iterate it, and start the listeners, without holding this lock.
		return new ArrayList<IRuntimeListener>(listeners);
	}

}
