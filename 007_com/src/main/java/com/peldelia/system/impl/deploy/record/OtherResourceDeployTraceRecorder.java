package com.peldelia.system.impl.deploy.record;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.peldelia.system.impl.deploy.hot.HotUpdateEvent;

/**
 * Records the files of a contribution like ContributionFileDeployTraceRecorder, except files of
 * a contribution that the event already loads or unloads as a whole.
 */
public class OtherResourceDeployTraceRecorder extends ContributionFileDeployTraceRecorder {
	public OtherResourceDeployTraceRecorder(boolean isOnline, HotUpdateEvent event) {
		super(isOnline, event);
	}

	private boolean inWholeContribution(String path) {
		// Gathered into a copy so all three lists are checked together; the event's own lists are
		// not changed.
		List<String> dirs = new ArrayList<String>(event.getNewContributions());
		dirs.addAll(event.getUpdatedContributions());
		dirs.addAll(event.getRemovedContributions());
		for (String dir : dirs) {
			// The separator is appended so that folder /work/a does not match files in /work/ab.
			if (path.startsWith(dir + File.separator)) {
				return true;
			}
		}
		return false;
	}

	protected void added(String path) {
		// Checked on every call, so a contribution recorded later excludes its files from then on.
		if (!inWholeContribution(path)) {
			super.added(path);
		}
	}

	protected void updated(String path) {
		if (!inWholeContribution(path)) {
			super.updated(path);
		}
	}

	protected void removed(String path) {
		if (!inWholeContribution(path)) {
			super.removed(path);
		}
	}
}
