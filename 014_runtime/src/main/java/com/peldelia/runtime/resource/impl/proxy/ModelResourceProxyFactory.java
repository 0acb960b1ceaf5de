/*
 * Makes a dynamic proxy for an interface that stands in for a pooled model. Each call on the proxy
 * looks the model up in IModelPool by type, contribution name and URI, then forwards the call. So
 * the proxy keeps working when the pooled model is replaced, and it fails only when no model is
 * found at call time.
 */
package com.peldelia.runtime.resource.impl.proxy;

import com.peldelia.ext.runtime.resource.pool.IModelPool;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * A reference to a pooled model: every call looks the model up in IModelPool again, so the
 * reference follows reloads.
 */
public class ModelResourceProxyFactory {

	public static Object createProxy(final Class clazz, final String contributionName, final String uri) {
		// A null class loader means clazz came from the bootstrap loader; this class's loader is
		// used instead.
		ClassLoader loader = clazz.getClassLoader() != null ? clazz.getClassLoader() : ModelResourceProxyFactory.class.getClassLoader();
		return Proxy.newProxyInstance(loader, new Class[] { clazz }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				// toString is answered without the pool, so the proxy can be printed while its
				// model is not loaded. Other Object methods such as equals and hashCode still go
				// to the model.
				if (method.getDeclaringClass() == Object.class && "toString".equals(method.getName())) {
					return "ModelReference[" + contributionName + ":" + uri + "]";
				}
				Object target = IModelPool.INSTANCE.get(clazz, contributionName, uri);
				if (target == null) {
					throw new IllegalStateException("The model '" + uri + "' is not loaded.");
				}
				try {
					return method.invoke(target, args);
				} catch (InvocationTargetException e) {
					// Rethrows the model's own exception rather than the reflection wrapper.
					throw e.getTargetException();
				}
			}
		});
	}
}
