package com.peldelia.runtime.resource.impl.monitor;

import java.util.List;
import java.util.Map;

/**
 * Compares the application's contribution directories with IResourceCache.
 */
public interface IApplicationDirScan {

	void scan();

	List<String> getAddedContribution();

	List<String> getRemovedContribution();

	/** Resource paths per contribution path. */
	Map<String, List<String>> getAddedResource();

	/**
	 * Same shape as getAddedResource: each contribution path maps to its resource paths.
	 */
	Map<String, List<String>> getUpdatedResource();

	Map<String, List<String>> getRemovedResource();

}
