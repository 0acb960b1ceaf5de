/*
 * Maps each resource suffix to its list of model loaders. A single lock guards one
 * insertion-ordered map. Every read hands out a copy, so callers can iterate it without holding
 * the lock.
 */
package com.peldelia.runtime.resource.impl.registry;

import com.peldelia.ext.runtime.resource.loader.IModelLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Model loaders per resource suffix; suffixes keep their registration order, which is the order
 * the loaders run in.
 */
public class ModelLoaderRegistry {

	private static final ModelLoaderRegistry INSTANCE = new ModelLoaderRegistry();

	/**
	 * A LinkedHashMap is not thread-safe, which is why every method here is synchronized.
	 */
	private final Map<String, List<IModelLoader>> loaders = new LinkedHashMap<String, List<IModelLoader>>();

	public static ModelLoaderRegistry getInstance() {
		return INSTANCE;
	}

	public synchronized void registerModelLoader(String suffix, IModelLoader loader) {
		List<IModelLoader> list = loaders.get(suffix);
		if (list == null) {
			list = new ArrayList<IModelLoader>();
			loaders.put(suffix, list);
		}
		list.add(loader);
	}

	public synchronized List<String> getModelLoaderSuffix() {
		// The copy keeps the suffixes in the order they were first registered.
		return new ArrayList<String>(loaders.keySet());
	}

	public synchronized List<IModelLoader> getModelLoader(String suffix) {
		List<IModelLoader> list = loaders.get(suffix);
		// Null for an unknown suffix, otherwise a copy of the loader list.
		return list == null ? null : new ArrayList<IModelLoader>(list);
	}
}
