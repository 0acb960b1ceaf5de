package com.peldelia.ext.runtime.resource.model;

/**
 * A model loaded from a resource.
 */
public interface IModel {

	/**
	 * The resource the model was built from, giving its contribution and URI.
	 */
	IModelResource getResource();

}
