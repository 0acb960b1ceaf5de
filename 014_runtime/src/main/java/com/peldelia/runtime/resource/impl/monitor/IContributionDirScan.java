package com.peldelia.runtime.resource.impl.monitor;

import java.util.List;

/**
 * Compares one contribution directory with IResourceCache and records what it finds there.
 */
public interface IContributionDirScan {

	void scan();

	/**
	 * Bare resource paths within this one contribution, with no contribution key.
	 */
	List<String> getAddedResource();

	List<String> getUpdatedResource();

	List<String> getRemovedResource();

}
