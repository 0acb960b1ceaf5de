package com.peldelia.ext.runtime.resource;

import com.peldelia.ext.runtime.resource.loader.IModelLoader;
import com.peldelia.ext.runtime.resource.model.IModel;
import com.peldelia.ext.runtime.resource.model.IModelResource;
import com.peldelia.runtime.resource.impl.FileModelResource;
import com.peldelia.runtime.resource.impl.registry.ModelLoaderRegistry;

import java.io.File;
import java.util.List;

/**
 * Maps files to their contribution (the nearest directory holding META-INF/MANIFEST.MF) and to
 * their URI inside it, and loads a resource through the loader of its suffix.
 */
public class ResourceHelper {

	/** A contribution with this file in its directory is being deployed and is left alone. */
	public static final String LOCK_FILE = ".lock";

	/**
	 * Starts at the file itself, so a contribution directory maps to itself. Walks up to the root
	 * and gives null if no ancestor holds the manifest.
	 */
	public static File getContributionDirFile(File file) {
		File dir = file;
		while (dir != null) {
			if (new File(dir, "META-INF/MANIFEST.MF").isFile()) {
				return dir;
			}
			dir = dir.getParentFile();
		}
		return null;
	}

	/** Path of the contribution directory of a file, or null if it is in none. */
	public static String getContributionDirPath(File file) {
		File dir = getContributionDirFile(file);
		return dir == null ? null : dir.getPath();
	}

	public static String getContributionDirPath(IModelResource resource) {
		return getContributionDirPath(new File(resource.getPath()));
	}

	/** Name of the contribution directory of a file, or null. */
	public static String getContributionDir(File file) {
		File dir = getContributionDirFile(file);
		return dir == null ? null : dir.getName();
	}

	/** Path of a file relative to its contribution directory, with '/' separators. */
	public static String getResourceURI(File file) {
		File dir = getContributionDirFile(file);
		if (dir == null) {
			// Outside any contribution, the whole path is the URI, with only the separators
			// changed to '/'.
			return file.getPath().replace('\\', '/');
		}
		// The directory is an ancestor, so its path is a prefix. Example: dir /w/c and file
		// /w/c/a/b.x give "a/b.x".
		String uri = file.getPath().substring(dir.getPath().length()).replace('\\', '/');
		while (uri.startsWith("/")) {
			uri = uri.substring(1);
		}
		return uri;
	}

	public static boolean isLock(File contributionDir) {
		// Any entry named .lock counts, whether file or directory.
		return new File(contributionDir, LOCK_FILE).exists();
	}

	public static IModelResource getModelResource(String contribution, String uri) {
		return new FileModelResource(new File(contribution, uri));
	}

	/**
	 * Loads the model of a resource with the loaders registered for its suffix (or for a suffix its
	 * file name ends with); null if no loader gives one.
	 */
	public static IModel loadResource(IModelResource resource) {
		if (resource == null) {
			return null;
		}
		ModelLoaderRegistry registry = ModelLoaderRegistry.getInstance();
		// Suffixes are tried in registry order and the first non-null model wins. A name can match
		// several suffixes: "model.xml" matches "a.model.xml", whose suffix is "xml".
		for (String suffix : registry.getModelLoaderSuffix()) {
			if (suffix.equals(resource.getSuffix()) || resource.getFileName().endsWith(suffix)) {
				List<IModelLoader> loaders = registry.getModelLoader(suffix);
				for (IModelLoader loader : loaders) {
					IModel model = loader.loadModel(resource);
					// A loader that returns null, as the default loadModel does, passes the
					// resource on to the next loader.
					if (model != null) {
						return model;
					}
				}
			}
		}
		return null;
	}
}
