/*
 * STAND-IN: part of a plain stand-in for the logic-flow engine and the SCA host, hosts that this
 * repository does not hold. It runs the call it is handed; it is not the real engine.
 */
package com.peldelia.ext.engine.core;

import java.util.Map;

/** The input variables of a logic flow call, by name. */
public interface IParameterSet {

	Map<String, Object> getParameters();
}
