package com.peldelia.infra.xsd.impl.xmlser;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The path at which each object was first written, by object identity. Simple values (strings,
 * numbers, dates) are not tracked: equal literals may share one instance without being one datum.
 */
public class MarshalledObjectCache {

	/**
	 * Keys are compared by identity: two equal but distinct objects get separate entries, and
	 * their equals and hashCode are never called.
	 */
	private Map<Object, String> paths = new IdentityHashMap<Object, String>();

	public Object get(Object object) {
		if (object == null || SimpleTypeHelper.isSimpleType(object.getClass())) {
			return null;
		}
		return paths.get(object);
	}

	public void put(Object object, String path) {
		if (object != null && !SimpleTypeHelper.isSimpleType(object.getClass())) {
			paths.put(object, path);
		}
	}
}
