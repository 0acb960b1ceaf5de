package com.peldelia.system.impl.deploy.record;

import com.peldelia.system.impl.deploy.hot.HotUpdateEvent;

/**
 * Records files copied into or removed from the web application as updated or removed files.
 */
public class WebModuleDeployTraceRecorder extends ContributionFileDeployTraceRecorder {
	/**
	 * Adds nothing: added and updated files go to the updated list, removed files to the removed
	 * list.
	 */
	public WebModuleDeployTraceRecorder(boolean isOnline, HotUpdateEvent event) {
		super(isOnline, event);
	}
}
