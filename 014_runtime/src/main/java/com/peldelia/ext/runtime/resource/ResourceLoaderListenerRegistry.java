package com.peldelia.ext.runtime.resource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The resource load listeners, in registration order.
 */
public class ResourceLoaderListenerRegistry {

	private static final ResourceLoaderListenerRegistry INSTANCE = new ResourceLoaderListenerRegistry();

	/**
	 * Copy-on-write, so listeners can be registered while another thread iterates them. The same
	 * listener may be added twice.
	 */
	private final List<IResourceLoadListener> listeners = new CopyOnWriteArrayList<IResourceLoadListener>();

	public static ResourceLoaderListenerRegistry getInstance() {
		return INSTANCE;
	}

	public void registerResourceLoaderListener(IResourceLoadListener listener) {
		listeners.add(listener);
	}

	/**
	 * The live list, not a copy.
	 */
	public List<IResourceLoadListener> getResourceLoaderListeners() {
		return listeners;
	}
}
