package com.allavan.system.resource.phase;

import com.allavan.system.TargetEnv;
import com.allavan.system.resource.delta.IResourceDelta;
import com.allavan.system.resource.deploy.DeployResourceType;

/**
 * Puts the extracted modules into the resource repository for the targets (found through
 * META-INF/services).
 */
public interface IInstallPhaseHandler {
	/**
	 * The returned delta is what the managed servers later download; see RESOURCE_DELTA.
	 */
	IResourceDelta install(String modulesParentDir, DeployResourceType type, TargetEnv[] targets);
}
