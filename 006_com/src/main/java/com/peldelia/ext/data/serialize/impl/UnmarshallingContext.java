/*
 * Keeps the objects of one unmarshalling pass under their __id so that later __refid nodes can
 * look them up. A repeated id replaces the earlier object, and an unknown id gives null.
 */
package com.peldelia.ext.data.serialize.impl;

import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Objects read so far, by their __id.
 */
public class UnmarshallingContext implements IUnmarshallingContext {

	private final Map<String, Object> objects = new HashMap<String, Object>();

	public void addUnmarshalledObject(String id, Object object) {
		objects.put(id, object);
	}

	public Object getUnmarshalledObject(String id) {
		return objects.get(id);
	}
}
