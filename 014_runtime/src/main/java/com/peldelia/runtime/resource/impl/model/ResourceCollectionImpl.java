/*
 * Gathers the resources of one notification into three lists: added, modified and removed. The add
 * methods fill the lists, and each list keeps the order its resources arrived in. The getters hand
 * out arrays built from those lists.
 */
package com.peldelia.runtime.resource.impl.model;

import com.peldelia.ext.runtime.resource.model.IModelResource;
import com.peldelia.ext.runtime.resource.model.IResourceCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * The resources of one loader suffix in one notification.
 */
public class ResourceCollectionImpl implements IResourceCollection {

	private final List<IModelResource> added = new ArrayList<IModelResource>();

	private final List<IModelResource> modified = new ArrayList<IModelResource>();

	private final List<IModelResource> removed = new ArrayList<IModelResource>();

	/**
	 * Duplicates are not filtered; the same resource added twice appears twice.
	 */
	public void addAddedResource(IModelResource resource) {
		added.add(resource);
	}

	public void addModifyedResource(IModelResource resource) {
		modified.add(resource);
	}

	public void addRemoveedResource(IModelResource resource) {
		removed.add(resource);
	}

	/**
	 * Each call builds a new array, so changing it does not touch the list.
	 */
	public IModelResource[] addedModel() {
		return added.toArray(new IModelResource[added.size()]);
	}

	public IModelResource[] modifiedModel() {
		return modified.toArray(new IModelResource[modified.size()]);
	}

	public IModelResource[] removedModel() {
		return removed.toArray(new IModelResource[removed.size()]);
	}
}
