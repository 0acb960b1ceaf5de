/*
 * STAND-IN: part of a plain stand-in for the logic-flow engine and the SCA host, hosts that this
 * repository does not hold. It runs the call it is handed; it is not the real engine.
 */
package com.peldelia.ext.engine.core.introspector;

import java.util.Map;

public class DataIntrospectorRegsiter {

	private static final IDataIntrospector DEFAULT = new IDataIntrospector() {
		public void introspector(Object data, String name, Map values) {
			values.put(name, data);
		}

		public Object unIntrospector(Object data) {
			return data;
		}
	};

	/** This engine keeps values as they are, whatever their class. */
	public static IDataIntrospector getIntrospector(Class<?> clazz) {
		return DEFAULT;
	}
}
