/*
 * STAND-IN: part of a plain stand-in for the logic-flow engine and the SCA host, hosts that this
 * repository does not hold. It runs the call it is handed; it is not the real engine.
 */
package com.peldelia.ext.engine.component;

import com.allavan.engine.component.ILogicComponent;
import com.allavan.engine.core.IVariable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The logic components of this engine. A flow is registered as Java code with the names of its
 * input and output variables; invoke runs it on the parameters it is handed.
 */
public class LogicComponentFactory {

	/** The body of a logic flow: input values in, output values out, by position. */
	public interface Flow {
		Object[] run(Object[] params) throws Throwable;
	}

	private static final Map<String, Component> components = new LinkedHashMap<String, Component>();

	public static synchronized void register(String componentName, String flowName, String[] inputs,
			String[] outputs, Flow flow) {
		Component component = components.get(componentName);
		if (component == null) {
			component = new Component(componentName);
			components.put(componentName, component);
		}
		component.flows.put(flowName, new Object[] { vars(inputs), vars(outputs), flow });
	}

	public static synchronized ILogicComponent create(String componentName) {
		Component component = components.get(componentName);
		if (component == null) {
			throw new IllegalArgumentException("Logic component '" + componentName + "' is not found");
		}
		return component;
	}

	private static IVariable[] vars(String[] names) {
		List<IVariable> result = new ArrayList<IVariable>();
		for (String name : names) {
			result.add(new Variable(name));
		}
		return result.toArray(new IVariable[result.size()]);
	}

	static class Variable implements IVariable, Serializable {

		private static final long serialVersionUID = 1L;

		private final String name;

		Variable(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	static class Component implements ILogicComponent {

		final String name;

		final Map<String, Object[]> flows = new LinkedHashMap<String, Object[]>();

		Component(String name) {
			this.name = name;
		}

		Object[] flow(String flowName) {
			Object[] flow = flows.get(flowName);
			if (flow == null) {
				throw new IllegalArgumentException("Logic flow '" + name + "." + flowName + "' is not found");
			}
			return flow;
		}

		public Object invoke(String flowName, Object[] params) throws Throwable {
			Object[] result = ((Flow) flow(flowName)[2]).run(params);
			return result != null && result.length == 1 ? result[0] : result;
		}

		public Object invoke(String flowName, Object[] params, String transactionType) throws Throwable {
			return invoke(flowName, params);
		}

		public IVariable[] getParameterTypes(String flowName) {
			return (IVariable[]) flow(flowName)[0];
		}

		public IVariable[] getReturnTypes(String flowName) {
			return (IVariable[]) flow(flowName)[1];
		}
	}
}
