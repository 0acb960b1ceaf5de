/*
 * STAND-IN: part of a plain stand-in for the logic-flow engine and the SCA host, hosts that this
 * repository does not hold. It runs the call it is handed; it is not the real engine.
 */
package com.peldelia.ext.engine.core.introspector;

import java.util.Map;

/** Turns a value into named session values and back. */
public interface IDataIntrospector {

	void introspector(Object data, String name, Map values);

	Object unIntrospector(Object data);
}
