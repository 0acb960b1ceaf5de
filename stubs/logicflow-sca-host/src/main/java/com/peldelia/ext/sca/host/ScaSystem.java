/*
 * STAND-IN: part of a plain stand-in for the logic-flow engine and the SCA host, hosts that this
 * repository does not hold. It runs the call it is handed; it is not the real engine.
 */
package com.peldelia.ext.sca.host;

import com.allavan.sca.host.IServiceInvoker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SCA services of this host: plain Java objects registered by name; an operation is the public
 * method of that name taking as many arguments.
 */
public class ScaSystem {

	private static final ScaSystem instance = new ScaSystem();

	private final Map<String, Object> services = new ConcurrentHashMap<String, Object>();

	public static ScaSystem getInstance() {
		return instance;
	}

	public void register(String serviceName, Object service) {
		services.put(serviceName, service);
	}

	public void unregister(String serviceName) {
		services.remove(serviceName);
	}

	public IServiceInvoker getService(String serviceName) {
		final Object target = lookup(serviceName);
		return new IServiceInvoker() {
			public Object invoke(String operation, Object[] params) throws Throwable {
				int count = params == null ? 0 : params.length;
				for (Method m : target.getClass().getMethods()) {
					if (m.getName().equals(operation) && m.getParameterTypes().length == count) {
						try {
							return m.invoke(target, params);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
				}
				throw new NoSuchMethodException(operation);
			}
		};
	}

	public <T> T getService(Class<T> businessInterface, String serviceName) {
		return businessInterface.cast(lookup(serviceName));
	}

	private Object lookup(String serviceName) {
		Object service = services.get(serviceName);
		if (service == null) {
			throw new IllegalArgumentException("SCA service '" + serviceName + "' is not found");
		}
		return service;
	}
}
