package com.peldelia.data.nserialize.impl.context;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Objects already written, keyed by identity, with their node path.
 */
public class MarshalledObjectCache {

	/**
	 * Identity, not equals: two equal but distinct objects are cached apart, while one object
	 * reached twice is found.
	 */
	private final Map<Object, Object> map = new IdentityHashMap<Object, Object>();

	public Object get(Object object) {
		return map.get(object);
	}

	public void put(Object object, Object value) {
		map.put(object, value);
	}

	public Object remove(Object object) {
		return map.remove(object);
	}
}
