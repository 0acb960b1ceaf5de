package com.peldelia.system.impl.deploy.record;

import com.peldelia.system.impl.deploy.hot.HotUpdateEvent;

/**
 * Records the changed files of a deployed contribution: added and updated files are loaded
 * again, removed files unloaded.
 */
public class ContributionFileDeployTraceRecorder extends AbstractDeployTraceRecorder {
	public ContributionFileDeployTraceRecorder(boolean isOnline, HotUpdateEvent event) {
		super(isOnline, event);
	}

	/**
	 * An added file goes to the updated list, because both are loaded again.
	 */
	protected void added(String path) {
		addOnce(event.getUpdatedFiles(), path);
	}

	protected void updated(String path) {
		addOnce(event.getUpdatedFiles(), path);
	}

	protected void removed(String path) {
		addOnce(event.getRemovedFiles(), path);
	}
}
