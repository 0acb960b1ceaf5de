package com.peldelia.system.method.impl;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the method that a portable call names. With publicOnly the public methods of the class
 * and its supertypes are searched; otherwise every method declared along the class chain.
 * Both forms return null when nothing matches.
 */
public class Util {

	/**
	 * Matches the argument values: a null fits any non-primitive parameter, a primitive parameter
	 * takes its wrapper. Of several matches the most specific one wins.
	 */
	public static Method getMethod(Class cls, String name, Object[] args, boolean publicOnly) {
		Class[] argTypes = new Class[args == null ? 0 : args.length];
		for (int i = 0; i < argTypes.length; i++) {
			// A null value gives a null type, which accepts() lets fit any reference parameter.
			argTypes[i] = args[i] == null ? null : args[i].getClass();
		}
		return findMethod(cls, name, argTypes, publicOnly);
	}

	/**
	 * Matches the declared types exactly first, then any method whose parameters accept them.
	 */
	public static Method getMethod(Class cls, String name, Class[] types, boolean publicOnly) {
		if (types == null) {
			types = new Class[0];
		}
		for (Method m : candidates(cls, name, types.length, publicOnly)) {
			// Declared types must equal exactly: {int.class} finds add(int, ...) but not
			// add(Integer, ...) at this step.
			if (java.util.Arrays.equals(m.getParameterTypes(), types)) {
				return m;
			}
		}
		return findMethod(cls, name, types, publicOnly);
	}

	private static Method findMethod(Class cls, String name, Class[] argTypes, boolean publicOnly) {
		Method best = null;
		// Of two fitting methods the one whose types are all assignable to the other's wins: for a
		// null value kind(String) beats kind(Object). Equal parameter lists let the later
		// candidate replace the earlier.
		for (Method m : candidates(cls, name, argTypes.length, publicOnly)) {
			Class[] params = m.getParameterTypes();
			boolean fits = true;
			// Stops at the first parameter that does not fit.
			for (int i = 0; i < params.length && fits; i++) {
				fits = accepts(params[i], argTypes[i]);
			}
			if (fits && (best == null || isMoreSpecific(params, best.getParameterTypes()))) {
				best = m;
			}
		}
		return best;
	}

	private static List<Method> candidates(Class cls, String name, int paramCount, boolean publicOnly) {
		List<Method> result = new ArrayList<Method>();
		if (cls == null || name == null) {
			return result;
		}
		if (publicOnly) {
			for (Method m : cls.getMethods()) {
				// Bridge methods are skipped so a generic override is not matched a second time by
				// its erased signature.
				if (m.getName().equals(name) && m.getParameterTypes().length == paramCount && !m.isBridge()) {
					result.add(m);
				}
			}
		} else {
			// Walks superclasses only, not interfaces; a subclass's declarations come before its
			// superclass's.
			for (Class c = cls; c != null; c = c.getSuperclass()) {
				for (Method m : c.getDeclaredMethods()) {
					if (m.getName().equals(name) && m.getParameterTypes().length == paramCount && !m.isBridge()) {
						if (!Modifier.isPublic(m.getModifiers())) {
							// Lets a later invoke on the returned method pass the access check.
							m.setAccessible(true);
						}
						result.add(m);
					}
				}
			}
		}
		return result;
	}

	private static boolean accepts(Class param, Class arg) {
		if (arg == null) {
			return !param.isPrimitive();
		}
		// Compares through wrappers, so an int parameter takes an Integer; there is no widening,
		// so an Integer does not fit a long.
		return wrap(param).isAssignableFrom(wrap(arg));
	}

	private static boolean isMoreSpecific(Class[] a, Class[] b) {
		for (int i = 0; i < a.length; i++) {
			// Both lists have the same length, as candidates are filtered by parameter count.
			if (!wrap(b[i]).isAssignableFrom(wrap(a[i]))) {
				return false;
			}
		}
		return true;
	}

	private static Class wrap(Class c) {
		if (!c.isPrimitive()) {
			return c;
		}
		if (c == int.class) return Integer.class;
		if (c == long.class) return Long.class;
		if (c == boolean.class) return Boolean.class;
		if (c == double.class) return Double.class;
		if (c == float.class) return Float.class;
		if (c == short.class) return Short.class;
		if (c == byte.class) return Byte.class;
		if (c == char.class) return Character.class;
		// Only void.class is left among the primitives.
		return Void.class;
	}
}
