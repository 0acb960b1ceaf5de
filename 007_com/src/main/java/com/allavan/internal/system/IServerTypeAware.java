package com.allavan.internal.system;

/**
 * Tells which application server the program runs in, and what it offers.
 */
public interface IServerTypeAware {
	/** Whether the program runs in this server. */
	boolean inspect();

	String getServerType();

	String getCurrentVersion();

	/**
	 * A further server-specific value; which keys exist depends on the implementation.
	 */
	Object getExtValue(Object key);

	String getJNDIPrefix();

	int getHttpPort();

	int getJndiPort();

	boolean isEarSupported();

	boolean isEjbSupported();

	boolean isJmsSupported();
}
