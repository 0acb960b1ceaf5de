package com.peldelia.ext.access.client;

import com.allavan.access.client.ServiceContext;
import com.allavan.engine.component.ILogicComponent;
import com.allavan.engine.core.IVariable;
import com.allavan.system.exception.EOSRuntimeException;

public class LogicFlowIntrospector {
	
	/**
	 * Returns the input parameter types of a logic flow.
	 * @param componentName
	 * @param flowName
	 * @return
	 */
	public IVariable[] getInputParams(String componentName, String flowName) {
		// Any failure to locate the component is printed and rethrown unchecked.
		ServiceContext context = new ServiceContext();
		ILogicComponent component = null;
		try {
			component = (ILogicComponent)context.locateBizLogic(componentName, null);
		} catch(Exception e) {
			e.printStackTrace();
			throw new EOSRuntimeException(e);
		}
		// The flow name is not checked here; the component decides what an unknown flow returns.
		return component.getParameterTypes(flowName);
	}
	
	/**
	 * Returns the return parameter types of a logic flow.
	 * @param componentName
	 * @param flowName
	 * @return
	 */
	public IVariable[] getReturnParams(String componentName, String flowName) {
		ServiceContext context = new ServiceContext();
		ILogicComponent component = null;
		try {
			component = (ILogicComponent)context.locateBizLogic(componentName, null);
		} catch(Exception e) {
			e.printStackTrace();
			throw new EOSRuntimeException(e);
		}
		// Same lookup as getInputParams, but returns the flow's return types.
		return component.getReturnTypes(flowName);
	}

}
