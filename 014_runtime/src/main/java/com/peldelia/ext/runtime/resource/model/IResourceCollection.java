package com.peldelia.ext.runtime.resource.model;

/**
 * The resources of one loader suffix that were added, modified and removed in one notification.
 */
public interface IResourceCollection {

	/**
	 * Each array holds only resources of this collection's suffix; any of them may be empty.
	 */
	IModelResource[] addedModel();

	IModelResource[] modifiedModel();

	IModelResource[] removedModel();

}
