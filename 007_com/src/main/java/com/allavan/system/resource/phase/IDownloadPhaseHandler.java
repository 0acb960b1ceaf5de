package com.allavan.system.resource.phase;

import com.allavan.system.resource.delta.IResourceDelta;

/**
 * Downloads a resource delta from the resource repository into a folder (found through
 * META-INF/services).
 */
public interface IDownloadPhaseHandler {
	/**
	 * Declares no checked exceptions, so a failure can only come out unchecked.
	 */
	void download(String tmpDir, IResourceDelta resourceDelta);
}
