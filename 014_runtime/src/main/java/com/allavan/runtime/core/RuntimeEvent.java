package com.allavan.runtime.core;

/**
 * Handed to the runtime listeners at start and stop.
 */
public class RuntimeEvent {

	private final ApplicationContext applicationContext;

	/**
	 * There is no null check; the getter returns whatever was passed in.
	 */
	public RuntimeEvent(ApplicationContext applicationContext) {
		this.applicationContext = applicationContext;
	}

	public ApplicationContext getApplicationContext() {
		return applicationContext;
	}

}
