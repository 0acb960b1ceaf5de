/*
 * Looks up the wrapper that RmiService published at an RMI url and returns a proxy of the
 * interface that forwards each call to it by method name, parameter types and arguments.
 */
package com.peldelia.ext.system.management;

import com.peldelia.system.management.impl.IRemoteObjectWrapper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.Naming;

/**
 * Client side of RmiService: a proxy of the interface whose calls go to the published object.
 */
public class RmiServiceClient {

	/**
	 * @param rmiUrl rmi://host:port/name
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getRemoteObject(String rmiUrl, Class<T> iface) throws Exception {
		final IRemoteObjectWrapper wrapper = (IRemoteObjectWrapper) Naming.lookup(rmiUrl);
		return (T) Proxy.newProxyInstance(iface.getClassLoader(), new Class[] { iface }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				// Methods declared by Object, such as hashCode or toString, run on the looked-up
				// stub itself instead of as a remote invoke.
				if (method.getDeclaringClass() == Object.class) {
					return method.invoke(wrapper, args);
				}
				// A call without parameters gets null args, which is sent as an empty array.
				return wrapper.invoke(method.getName(), method.getParameterTypes(), args == null ? new Object[0]
						: args);
			}
		});
	}
}
