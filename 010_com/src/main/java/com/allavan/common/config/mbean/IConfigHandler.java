package com.allavan.common.config.mbean;

/**
 * Keeps a configuration model read from its files and puts it in force.
 */
public interface IConfigHandler<M> {

	/**
	 * Builds the model from the configurations, read again from their files when a model was
	 * built before, and puts it in force.
	 */
	public void load();

	/**
	 * Takes the model out of force.
	 */
	public void unload();

	public M getModel();

}
