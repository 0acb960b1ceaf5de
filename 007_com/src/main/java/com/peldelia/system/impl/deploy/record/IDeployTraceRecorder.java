package com.peldelia.system.impl.deploy.record;

import java.io.File;

/**
 * Told of each resource a deploy adds, updates or removes.
 */
public interface IDeployTraceRecorder {
	/**
	 * Called once per resource; an implementation may ignore the call.
	 */
	void addedResource(File file);

	void updatedResource(File file);

	void removedResource(File file);
}
