package com.peldelia.infra.xsd.impl.xmlser;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The path at which each object was first written, by object identity.
 */
public class MarshalledObjectCache {

	private Map<Object, String> paths = new IdentityHashMap<Object, String>();

	public Object get(Object object) {
		return paths.get(object);
	}

	public void put(Object object, String path) {
		paths.put(object, path);
	}
}
