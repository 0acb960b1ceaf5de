/*
 * STAND-IN: part of a plain stand-in for the logic-flow engine and the SCA host, hosts that this
 * repository does not hold. It runs the call it is handed; it is not the real engine.
 */
package com.allavan.engine.core;

/** A parameter or return variable of a logic flow. */
public interface IVariable {

	String getName();
}
