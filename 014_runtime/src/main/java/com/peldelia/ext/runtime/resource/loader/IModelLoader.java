package com.peldelia.ext.runtime.resource.loader;

import com.peldelia.ext.runtime.resource.model.IModel;
import com.peldelia.ext.runtime.resource.model.IModelResource;
import com.peldelia.ext.runtime.resource.model.IResourceCollection;

/**
 * Loads the resources of one suffix. Loaders are registered per suffix in ModelLoaderRegistry
 * (the web application's META-INF/model-loader.conf).
 */
public interface IModelLoader {

	/** Takes the added, modified and removed resources of one notification. */
	void load(IResourceCollection resources);

	/**
	 * Builds the model of one resource for the model pool; a loader that keeps no models returns null.
	 */
	default IModel loadModel(IModelResource resource) {
		// Null makes ResourceHelper.loadResource move on to the next loader of the suffix. A
		// loader overrides this only if it feeds the model pool.
		return null;
	}

}
