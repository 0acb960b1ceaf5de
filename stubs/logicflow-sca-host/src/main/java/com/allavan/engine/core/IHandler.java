/*
 * STAND-IN: part of a plain stand-in for the logic-flow engine and the SCA host, hosts that this
 * repository does not hold. It runs the call it is handed; it is not the real engine.
 */
package com.allavan.engine.core;

import com.peldelia.ext.engine.core.IRuntimeContext;

/** A handler the engine runs around each logic flow; doBefore returns 1 to go on. */
public interface IHandler {

	int doBefore(IRuntimeContext context);

	int doAfter(IRuntimeContext context);

	int doException(IRuntimeContext context, Throwable t);

	int doFinalize(IRuntimeContext context);
}
