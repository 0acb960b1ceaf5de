/*
 * Turns IModelLoader.load into one doLoad call per batch. It takes the added, modified and removed
 * resources from the collection and replaces each null array with an empty one, so subclasses can
 * loop without null checks.
 */
package com.peldelia.ext.runtime.resource.loader;

import com.peldelia.ext.runtime.resource.model.IModelResource;
import com.peldelia.ext.runtime.resource.model.IResourceCollection;

/**
 * Model loader that handles one batch of added, modified and removed resources at a time.
 */
public abstract class AbstractBatchModelLoader implements IModelLoader {

	/**
	 * One shared zero-length array; it has no elements to change, so handing it to every call is
	 * harmless.
	 */
	private static final IModelResource[] NONE = new IModelResource[0];

	public void load(IResourceCollection resources) {
		IModelResource[] added = resources.addedModel();
		IModelResource[] modified = resources.modifiedModel();
		IModelResource[] removed = resources.removedModel();
		doLoad(added == null ? NONE : added, modified == null ? NONE : modified, removed == null ? NONE : removed);
	}

	public abstract void doLoad(IModelResource[] addedResource, IModelResource[] modifiedResource,
			IModelResource[] removedResource);
}
