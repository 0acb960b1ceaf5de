/*
 * Base recorder that turns file notifications into absolute paths and passes them to subclass
 * hooks, which fill a shared HotUpdateEvent.
 */
package com.peldelia.system.impl.deploy.record;

import java.io.File;
import java.util.List;

import com.peldelia.system.impl.deploy.hot.HotUpdateEvent;

/**
 * Records changes into a hot-update event; records nothing offline or without an event.
 */
public abstract class AbstractDeployTraceRecorder implements IDeployTraceRecorder {
	protected final HotUpdateEvent event;

	protected AbstractDeployTraceRecorder(boolean isOnline, HotUpdateEvent event) {
		// When offline, the event is dropped here, so every notification does nothing and the
		// hooks can use event without a null check.
		this.event = isOnline ? event : null;
	}

	public void addedResource(File file) {
		if (event != null) {
			added(file.getAbsolutePath());
		}
	}

	public void updatedResource(File file) {
		if (event != null) {
			updated(file.getAbsolutePath());
		}
	}

	public void removedResource(File file) {
		if (event != null) {
			removed(file.getAbsolutePath());
		}
	}

	protected abstract void added(String path);

	protected abstract void updated(String path);

	protected abstract void removed(String path);

	/**
	 * Keeps the list free of duplicates using a linear contains scan.
	 */
	protected static void addOnce(List<String> list, String path) {
		if (!list.contains(path)) {
			list.add(path);
		}
	}
}
