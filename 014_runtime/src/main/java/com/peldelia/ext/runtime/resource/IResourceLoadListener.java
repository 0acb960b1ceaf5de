package com.peldelia.ext.runtime.resource;

/**
 * Told once per notification, after the contributions and model loaders have run.
 */
public interface IResourceLoadListener {

	/**
	 * The event carries contribution paths and resource paths per contribution, not models.
	 */
	void load(ResourceLoadEvent event);

}
