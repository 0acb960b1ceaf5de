/*
 * STAND-IN: part of a plain stand-in for the logic-flow engine and the SCA host, hosts that this
 * repository does not hold. It runs the call it is handed; it is not the real engine.
 */
package com.allavan.sca.host;

/** Calls an operation of an SCA service by name. */
public interface IServiceInvoker {

	Object invoke(String operation, Object[] params) throws Throwable;
}
