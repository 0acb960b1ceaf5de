/*
 * STAND-IN: part of a plain stand-in for the logic-flow engine and the SCA host, hosts that this
 * repository does not hold. It runs the call it is handed; it is not the real engine.
 */
package com.peldelia.ext.engine.core;

import com.allavan.engine.core.IVariable;
import com.peldelia.ext.engine.component.LogicComponentFactory;

import java.util.LinkedHashMap;
import java.util.Map;

public class OperationHelper {

	/**
	 * Names the positional parameters of a call after the flow's input variables.
	 */
	public static IParameterSet createFlexParamSet(Object[] params, String componentName, String flowName) {
		IVariable[] vars = LogicComponentFactory.create(componentName).getParameterTypes(flowName);
		final Map<String, Object> values = new LinkedHashMap<String, Object>();
		for (int i = 0; i < vars.length; i++) {
			values.put(vars[i].getName(), params != null && i < params.length ? params[i] : null);
		}
		return new IParameterSet() {
			public Map<String, Object> getParameters() {
				return values;
			}
		};
	}
}
