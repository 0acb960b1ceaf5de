/*
 * Runs one scan of the system and user application directories. It passes the added and removed
 * contributions, and the added, updated and removed resources, to ResourceNotify in a single call.
 */
package com.peldelia.runtime.resource.impl;

import com.peldelia.runtime.resource.impl.monitor.ApplicationDirScanImpl;
import com.peldelia.runtime.resource.impl.monitor.IApplicationDirScan;

import java.io.File;
import java.util.List;
import java.util.Map;

public class ApplicationResourceLoaderManager {

	public static void loadApplicationResource(File sysDir, File userDir, boolean isFirst) {
		IApplicationDirScan dirScan = new ApplicationDirScanImpl(sysDir, userDir, isFirst);
		dirScan.scan(); // do the scan
		// The result getters are read only after scan has run, and their values are passed on
		// without filtering.
		Map<String, List<String>> addedResource = dirScan.getAddedResource();
		Map<String, List<String>> updatedResource = dirScan.getUpdatedResource();
		Map<String, List<String>> removedResource = dirScan.getRemovedResource();
		List<String> addedContribution = dirScan.getAddedContribution();
		List<String> removedContribution = dirScan.getRemovedContribution();
		ResourceNotify.notifyResource(addedContribution,removedContribution, addedResource, updatedResource, removedResource);
	}
}
