package com.allavan.common.config.mbean;

/**
 * The MBean registered for a "config" MBean entry; its handler has loaded its model already.
 */
public class Config<M> implements ConfigMBean {

	private final IConfigHandler<M> handler;

	public Config(IConfigHandler<M> handler) {
		this.handler = handler;
	}

	public Object getModel() {
		return handler.getModel();
	}

	/**
	 * Unloading comes first; if load then throws, the old model has already been taken out of
	 * force.
	 */
	public void reload() {
		handler.unload();
		handler.load();
	}
}
