package com.allavan.runtime.core;

/**
 * A part of the program that starts with the runtime and stops with it. Listeners are
 * registered in IRuntimeListenerRegistry (the web application's META-INF/runtime-listener.conf);
 * they start in registration order and stop in reverse.
 */
public interface IRuntimeListener {

	/**
	 * The event may be null, as when DASCommonStartupListener.start(null) is called directly.
	 */
	void start(RuntimeEvent event);

	void stop(RuntimeEvent event);

}
