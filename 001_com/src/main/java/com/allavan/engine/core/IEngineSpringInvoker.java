package com.allavan.engine.core;

/**
 * Calls methods of the beans of the shared Spring context.
 */
public interface IEngineSpringInvoker {
	/**
	 * paramsClazz picks the method overload, and inputParams are passed in the same order.
	 */
	Object invoke(String beanID, String methodName, Class[] paramsClazz, Object[] inputParams) throws Exception;

	<T> T getBean(String beanID);
}
