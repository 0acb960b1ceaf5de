/*
 * Records added, updated and removed folders in the event's three contribution lists, keeping each
 * path once.
 */
package com.peldelia.system.impl.deploy.record;

import com.peldelia.system.impl.deploy.hot.HotUpdateEvent;

/**
 * Records contribution working folders as new, updated or removed contributions.
 */
public class ContributionDeployTraceRecorder extends AbstractDeployTraceRecorder {
	public ContributionDeployTraceRecorder(boolean isOnline, HotUpdateEvent event) {
		super(isOnline, event);
	}

	/**
	 * The base class calls the hooks only when the event is non-null, so event is used here
	 * without a check.
	 */
	protected void added(String path) {
		addOnce(event.getNewContributions(), path);
	}

	protected void updated(String path) {
		addOnce(event.getUpdatedContributions(), path);
	}

	protected void removed(String path) {
		addOnce(event.getRemovedContributions(), path);
	}
}
