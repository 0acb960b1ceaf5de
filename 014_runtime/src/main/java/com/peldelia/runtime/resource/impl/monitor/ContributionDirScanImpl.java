/*
 * Compares the files under one contribution directory with the times IResourceCache holds for it.
 * scan gathers every file recursively, skipping the top-level META-INF and lock file. It sorts
 * each file into added (not cached) or updated (cached with a different time) and writes those
 * into the cache. Cached paths no longer on disk are reported as removed and dropped from the
 * cache. The getters return the lists scan filled, so they are empty until scan has run.
 */
package com.peldelia.runtime.resource.impl.monitor;

import com.peldelia.ext.runtime.resource.ResourceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scans the files of a contribution directory (META-INF and the lock file are not resources),
 * reports them as added, updated (other last-modified time) or removed against IResourceCache,
 * and stores the new state there.
 */
public class ContributionDirScanImpl implements IContributionDirScan {

	private final File contributionDir;

	private final boolean isFirst;

	private final List<String> added = new ArrayList<String>();

	private final List<String> updated = new ArrayList<String>();

	private final List<String> removed = new ArrayList<String>();

	public ContributionDirScanImpl(File contributionDir, boolean isFirst) {
		this.contributionDir = contributionDir;
		this.isFirst = isFirst;
	}

	public void scan() {
		String key = contributionDir.getPath();
		IResourceCache cache = IResourceCache.INSTANCE;
		// A copy, so entries can be taken out while matching without changing the cache. What is
		// left over at the end is the removed files.
		Map<String, Long> known = new HashMap<String, Long>(cache.getContributionResources(key));
		List<File> files = new ArrayList<File>();
		File[] children = contributionDir.listFiles();
		if (children != null) {
			for (File child : children) {
				// These names are skipped only directly under the contribution; a META-INF deeper
				// down is still scanned.
				if (!"META-INF".equals(child.getName()) && !ResourceHelper.LOCK_FILE.equals(child.getName())) {
					collect(child, files);
				}
			}
		}
		// Registered even when the contribution holds no files, so ApplicationDirScanImpl counts
		// it as known on the next scan.
		cache.registerContribution(key);
		for (File file : files) {
			String path = file.getPath();
			Long time = Long.valueOf(file.lastModified());
			Long old = known.remove(path);
			if (old == null) {
				added.add(path);
			} else if (!old.equals(time)) {
				updated.add(path);
			} else {
				// Unchanged files keep their cached time and are not reported.
				continue;
			}
			cache.registerContributionResource(key, path, time);
		}
		for (String path : known.keySet()) {
			removed.add(path);
			cache.removeContributionResource(key, path);
		}
	}

	/**
	 * Only files are collected; directories are walked through but never listed themselves.
	 */
	private static void collect(File file, List<File> files) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					collect(child, files);
				}
			}
		} else {
			files.add(file);
		}
	}

	public boolean isFirst() {
		return isFirst;
	}

	public List<String> getAddedResource() {
		return added;
	}

	public List<String> getUpdatedResource() {
		return updated;
	}

	public List<String> getRemovedResource() {
		return removed;
	}
}
