/*
 * STAND-IN: part of a plain stand-in for the logic-flow engine and the SCA host, hosts that this
 * repository does not hold. It runs the call it is handed; it is not the real engine.
 */
package com.allavan.engine.core.bizlogic;

/** The outcome of a logic flow: its return values, or the throwable it ended with. */
public interface IBizResult {

	boolean isException();

	Throwable getThrowable();

	Object[] getReturnValue();
}
