package com.allavan.runtime.resource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners told at the start and end of each resource notification, in registration order.
 */
public class ResourceNotifyManager {

	private static final ResourceNotifyManager INSTANCE = new ResourceNotifyManager();

	/**
	 * Copy-on-write, so a listener can register during a notification. The running loop keeps
	 * seeing the list as it was when it started.
	 */
	private final List<IResourceNotifyListener> listeners = new CopyOnWriteArrayList<IResourceNotifyListener>();

	public static ResourceNotifyManager getInstance() {
		return INSTANCE;
	}

	public void registerNotifyListener(IResourceNotifyListener listener) {
		listeners.add(listener);
	}

	public void fireStartNotifyListener(IResourceNotifyEvent event) {
		// There is no duplicate check, so a listener registered twice is told twice. An exception
		// from one listener stops the ones after it.
		for (IResourceNotifyListener listener : listeners) {
			listener.startNotify(event);
		}
	}

	public void fireEndNotifyListener(IResourceNotifyEvent event) {
		for (IResourceNotifyListener listener : listeners) {
			listener.endNotify(event);
		}
	}
}
