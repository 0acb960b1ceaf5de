package com.allavan.system.aop;

import java.lang.reflect.Method;

import javassist.util.proxy.MethodHandler;

/**
 * Builds a subclass proxy of a class (through javassist) that hands each overridable method to
 * the handler. The class needs an accessible no-argument constructor.
 */
public class ProxyFactory {

	private Class<?> superClass;

	private IMethodInvocationHandler handler;

	public void setSuperClass(Class<?> superClass) {
		this.superClass = superClass;
	}

	public void setHandler(IMethodInvocationHandler handler) {
		this.handler = handler;
	}

	public Object getProxy() throws Exception {
		javassist.util.proxy.ProxyFactory factory = new javassist.util.proxy.ProxyFactory();
		factory.setSuperclass(superClass);
		// The handler is read now, so a later setHandler does not change proxies already made.
		final IMethodInvocationHandler h = this.handler;
		// The empty arrays select the superclass's no-argument constructor.
		return factory.create(new Class[0], new Object[0], new MethodHandler() {
			// The proceed method is not passed on, so the handler cannot call the superclass's
			// method through it.
			public Object invoke(Object self, Method thisMethod, Method proceed, Object[] args) throws Throwable {
				return h.invoke(self, thisMethod, args);
			}
		});
	}
}
