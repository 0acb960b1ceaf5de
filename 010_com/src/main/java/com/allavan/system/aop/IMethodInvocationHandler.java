package com.allavan.system.aop;

import java.lang.reflect.Method;

/**
 * Receives every call made on a proxy built by ProxyFactory.
 */
public interface IMethodInvocationHandler {

	/**
	 * Whatever this returns becomes the proxied call's result, and whatever it throws reaches the
	 * caller.
	 */
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable;

}
