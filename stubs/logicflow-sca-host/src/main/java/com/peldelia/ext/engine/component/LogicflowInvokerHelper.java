/*
 * STAND-IN: part of a plain stand-in for the logic-flow engine and the SCA host, hosts that this
 * repository does not hold. It runs the call it is handed; it is not the real engine.
 */
package com.peldelia.ext.engine.component;

import com.allavan.engine.core.IVariable;
import com.peldelia.ext.engine.core.IParameterSet;
import com.peldelia.ext.engine.core.IRuntimeContext;

import java.util.HashMap;
import java.util.Map;

public class LogicflowInvokerHelper {

	/**
	 * Runs the flow on the named parameters; the context holds the output values by name under "data".
	 */
	public static IRuntimeContext invokeLogicflow(IParameterSet parameterSet, String componentName,
			String flowName) throws Throwable {
		LogicComponentFactory.Component component = (LogicComponentFactory.Component) LogicComponentFactory
				.create(componentName);
		IVariable[] inputs = component.getParameterTypes(flowName);
		Object[] params = new Object[inputs.length];
		for (int i = 0; i < inputs.length; i++) {
			params[i] = parameterSet.getParameters().get(inputs[i].getName());
		}
		Object[] results = ((LogicComponentFactory.Flow) component.flow(flowName)[2]).run(params);
		IVariable[] outputs = component.getReturnTypes(flowName);
		final Map<String, Object> data = new HashMap<String, Object>();
		for (int i = 0; i < outputs.length; i++) {
			data.put(outputs[i].getName(), results[i]);
		}
		final String name = componentName + "." + flowName;
		final Map<String, Object> values = new HashMap<String, Object>();
		values.put("data", data);
		return new IRuntimeContext() {
			public String getName() {
				return name;
			}

			public Object get(String key) {
				return values.get(key);
			}

			public void set(String key, Object value) {
				values.put(key, value);
			}
		};
	}
}
