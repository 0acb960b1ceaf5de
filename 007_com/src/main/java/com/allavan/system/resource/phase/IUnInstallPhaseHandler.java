package com.allavan.system.resource.phase;

import com.allavan.system.TargetEnv;

/**
 * Takes modules out of the resource repository for the targets (found through
 * META-INF/services).
 */
public interface IUnInstallPhaseHandler {
	/**
	 * Declares no checked exceptions, so failures surface as runtime exceptions.
	 */
	void unInstall(String[] moduleNames, TargetEnv[] targets);
}
