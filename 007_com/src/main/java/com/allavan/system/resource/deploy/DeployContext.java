package com.allavan.system.resource.deploy;

import java.util.HashMap;
import java.util.Map;

/**
 * The properties the handlers of a deploy run hand on to each other.
 */
public class DeployContext {
	/**
	 * No locking: share one context between threads only with outside synchronization.
	 */
	private final Map<String, Object> properties = new HashMap<String, Object>();

	public Object getProperty(String key) {
		return properties.get(key);
	}

	public void setProperty(String key, Object value) {
		properties.put(key, value);
	}
}
