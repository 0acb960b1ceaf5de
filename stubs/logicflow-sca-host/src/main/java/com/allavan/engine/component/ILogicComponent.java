/*
 * STAND-IN: part of a plain stand-in for the logic-flow engine and the SCA host, hosts that this
 * repository does not hold. It runs the call it is handed; it is not the real engine.
 */
package com.allavan.engine.component;

import com.allavan.engine.core.IVariable;

/** A logic component: a named set of logic flows. */
public interface ILogicComponent {

	Object invoke(String flowName, Object[] params) throws Throwable;

	Object invoke(String flowName, Object[] params, String transactionType) throws Throwable;

	IVariable[] getParameterTypes(String flowName);

	IVariable[] getReturnTypes(String flowName);
}
