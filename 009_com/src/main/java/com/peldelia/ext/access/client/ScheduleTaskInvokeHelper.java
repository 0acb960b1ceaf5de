/*
 * Gives schedule tasks two static entry points. Each one creates a fresh ServiceContext and
 * invokes either a named service operation or a logic flow in a named component, passing the
 * arguments through and returning the result.
 */
package com.peldelia.ext.access.client;

import com.allavan.access.client.ServiceContext;
import com.allavan.engine.component.ILogicComponent;

public class ScheduleTaskInvokeHelper {
	
	public static Object invokeService(String serviceName, String operationName, Object[] args) throws Exception {
		ServiceContext serviceContext = new ServiceContext();
		return serviceContext.locateService(serviceName, null).invoke(operationName, args);
	}
	
	public static Object invokeLogicflow(String componentName, String bizName, Object[] args) throws Throwable {
		ServiceContext serviceContext = new ServiceContext();
		// If the located business logic is not an ILogicComponent, the cast throws
		// ClassCastException.
		ILogicComponent component = (ILogicComponent) serviceContext.locateBizLogic(componentName, null);
		return component.invoke(bizName, args);
	}
	
}
