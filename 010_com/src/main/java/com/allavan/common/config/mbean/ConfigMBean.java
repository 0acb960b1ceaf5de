package com.allavan.common.config.mbean;

/**
 * JMX view of a configuration handler.
 */
public interface ConfigMBean {

	/**
	 * This is the handler's current model; it is replaced on each reload.
	 */
	public Object getModel();

	/**
	 * Reads the files again and puts the new model in force.
	 */
	public void reload();

}
