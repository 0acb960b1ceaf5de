package com.peldelia.system.impl.deploy.record;

import java.io.File;

import com.allavan.system.utility.FilenameUtil;
import com.peldelia.system.impl.deploy.hot.HotUpdateEvent;

/**
 * Records exf resources by type: the type is the first folder of the file's path below the
 * base folder (for example "config").
 */
public class ExfResourceDeployTraceRecorder extends AbstractDeployTraceRecorder {
	private final String baseDir;

	public ExfResourceDeployTraceRecorder(boolean isOnline, HotUpdateEvent event, String baseDir) {
		super(isOnline, event);
		this.baseDir = baseDir;
	}

	private String getExfType(String path) {
		String relative = FilenameUtil.getRelativePath(new File(baseDir), new File(path));
		while (relative.startsWith("/")) {
			relative = relative.substring(1);
		}
		// Leading slashes are dropped first, so "/config/a.xml" and "config/a.xml" both give
		// "config". A path with no '/' is returned whole.
		int pos = relative.indexOf('/');
		return pos < 0 ? relative : relative.substring(0, pos);
	}

	protected void added(String path) {
		event.addNewExfFile(getExfType(path), path);
	}

	protected void updated(String path) {
		event.addUpdatedExfFile(getExfType(path), path);
	}

	protected void removed(String path) {
		event.addRemovedExfFile(getExfType(path), path);
	}
}
