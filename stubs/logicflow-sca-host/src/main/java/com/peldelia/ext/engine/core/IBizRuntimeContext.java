/*
 * STAND-IN: part of a plain stand-in for the logic-flow engine and the SCA host, hosts that this
 * repository does not hold. It runs the call it is handed; it is not the real engine.
 */
package com.peldelia.ext.engine.core;

import com.allavan.engine.core.bizlogic.IBizCallBack;

/** The context of a suspended asynchronous logic flow. */
public interface IBizRuntimeContext extends IRuntimeContext {

	String getProcessName();

	IBizCallBack getBizCallBack();
}
