package com.allavan.system.utility;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection helpers.
 */
public class ClassUtil {

	public static Class<?> loadClass(String className) throws ClassNotFoundException {
		// The context loader is tried first so classes it can see are found; on a miss the loader
		// of ClassUtil is tried.
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		if (cl != null) {
			try {
				// true runs the class's static initialiser on load.
				return Class.forName(className, true, cl);
			} catch (ClassNotFoundException e) {
				// tried below with this class' loader
			}
		}
		return Class.forName(className);
	}

	/**
	 * The public method of that name and exact parameter types, or null.
	 */
	public static Method getMethod(Class<?> clazz, String name, Class<?>[] types) {
		try {
			return clazz.getMethod(name, types);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	/**
	 * Calls the method with the given parameter types on target; an exception thrown by the
	 * method itself comes out unwrapped.
	 */
	public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) throws Throwable {
		// Looked up on the runtime class, so only public methods; NoSuchMethodException and
		// IllegalAccessException come out as they are.
		Method m = target.getClass().getMethod(name, types);
		try {
			return m.invoke(target, args);
		} catch (InvocationTargetException e) {
			// Rethrows what the method threw, Errors included.
			throw e.getTargetException();
		}
	}

	/**
	 * Calls the public method of target that fits the arguments.
	 */
	public static Object invokeMethod(Object target, String name, Object[] args) throws Exception {
		return invoke(target.getClass(), target, name, args);
	}

	/**
	 * Calls the public static method of the named class that fits the arguments.
	 */
	public static Object invokeMethod(String className, String name, Object[] args) throws Exception {
		return invoke(loadClass(className), null, name, args);
	}

	/**
	 * Creates the named class with the public constructor that fits the arguments.
	 */
	public static Object newInstance(String className, Object[] args) throws Exception {
		Class<?> clazz = loadClass(className);
		// null means no arguments, so only a no-argument constructor fits.
		Object[] params = args == null ? new Object[0] : args;
		for (Constructor<?> c : clazz.getConstructors()) {
			if (fits(c.getParameterTypes(), params)) {
				try {
					return c.newInstance(params);
				} catch (InvocationTargetException e) {
					throw unwrap(e);
				}
			}
		}
		throw new NoSuchMethodException(className + ".<init>");
	}

	/**
	 * Takes the first fitting method in getMethods() order, which is unspecified; when overloads
	 * both fit, such as m(Object) and m(String) for a String, either may be called.
	 */
	private static Object invoke(Class<?> clazz, Object target, String name, Object[] args) throws Exception {
		Object[] params = args == null ? new Object[0] : args;
		for (Method m : clazz.getMethods()) {
			if (m.getName().equals(name) && fits(m.getParameterTypes(), params)) {
				try {
					return m.invoke(target, params);
				} catch (InvocationTargetException e) {
					throw unwrap(e);
				}
			}
		}
		throw new NoSuchMethodException(clazz.getName() + "." + name);
	}

	/**
	 * An Error thrown by the target stays wrapped in the InvocationTargetException, as only
	 * Exceptions can be returned here.
	 */
	private static Exception unwrap(InvocationTargetException e) {
		Throwable t = e.getTargetException();
		if (t instanceof Exception) {
			return (Exception) t;
		}
		return e;
	}

	/**
	 * A null fits any reference parameter but no primitive; a primitive takes its wrapper, e.g. an
	 * Integer for int, with no widening, so an Integer does not fit a long.
	 */
	private static boolean fits(Class<?>[] types, Object[] args) {
		if (types.length != args.length) {
			return false;
		}
		for (int i = 0; i < types.length; i++) {
			if (args[i] == null) {
				if (types[i].isPrimitive()) {
					return false;
				}
			} else if (!wrap(types[i]).isInstance(args[i])) {
				return false;
			}
		}
		return true;
	}

	private static Class<?> wrap(Class<?> type) {
		if (!type.isPrimitive()) {
			return type;
		}
		if (type == int.class) return Integer.class;
		if (type == long.class) return Long.class;
		if (type == boolean.class) return Boolean.class;
		if (type == double.class) return Double.class;
		if (type == float.class) return Float.class;
		if (type == short.class) return Short.class;
		if (type == byte.class) return Byte.class;
		if (type == char.class) return Character.class;
		return Void.class;
	}
}
