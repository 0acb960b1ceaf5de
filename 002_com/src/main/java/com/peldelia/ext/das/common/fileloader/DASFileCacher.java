/*
 * Keeps one insertion-ordered set of absolute files per kind number in a static map, with all
 * public access under the class lock.
 */
package com.peldelia.ext.das.common.fileloader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The model files the DAS builds from, by kind: 1 = .hbm mapping files, 2 = .namingsql files.
 */
public class DASFileCacher {

	private static final Map<Integer, Set<File>> FILES = new HashMap<Integer, Set<File>>();

	/**
	 * Creates the set for a kind on first use; its callers hold the class lock.
	 */
	private static Set<File> files(int kind) {
		Set<File> files = FILES.get(kind);
		if (files == null) {
			files = new LinkedHashSet<File>();
			FILES.put(kind, files);
		}
		return files;
	}

	public static synchronized List<File> listFile(int kind) {
		return new ArrayList<File>(files(kind));
	}

	public static synchronized void putFile(File file, int kind) {
		// Storing the absolute file makes a relative and an absolute path to the same file one
		// entry.
		files(kind).add(file.getAbsoluteFile());
	}

	public static synchronized void removeFile(File file, int kind) {
		files(kind).remove(file.getAbsoluteFile());
	}
}
