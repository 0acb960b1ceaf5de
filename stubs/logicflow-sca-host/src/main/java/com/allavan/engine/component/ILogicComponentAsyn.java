/*
 * STAND-IN: part of a plain stand-in for the logic-flow engine and the SCA host, hosts that this
 * repository does not hold. It runs the call it is handed; it is not the real engine.
 */
package com.allavan.engine.component;

import com.allavan.engine.core.bizlogic.IBizCallBack;
import com.peldelia.ext.engine.core.IBizRuntimeContext;

/** A logic component whose flows can also run asynchronously and be resumed. */
public interface ILogicComponentAsyn extends ILogicComponent {

	Object invokeAsyn(String flowName, Object[] params, IBizCallBack callBack) throws Throwable;

	void resumeBizLogic(IBizRuntimeContext context) throws Throwable;

	void resumeBizLogic(IBizRuntimeContext context, Throwable t) throws Throwable;
}
