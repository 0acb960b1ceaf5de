/*
 * STAND-IN: part of a plain stand-in for the logic-flow engine and the SCA host, hosts that this
 * repository does not hold. It runs the call it is handed; it is not the real engine.
 */
package com.peldelia.ext.engine.core;

/** The context of a running logic flow: its qualified name and its variables. */
public interface IRuntimeContext {

	String getName();

	Object get(String key);

	void set(String key, Object value);
}
