/*
 * Keeps named attributes in one HashMap per instance. Null names and values are accepted, so a
 * null from getAttribute does not tell a missing name from a stored null.
 */
package com.peldelia.ext.infra.connection;

import java.util.HashMap;
import java.util.Map;

/**
 * Map-backed attribute store; a name added again replaces its value.
 */
public abstract class AbstractAttributable implements IAttributable {

	private Map<String, Object> attributes = new HashMap<String, Object>();

	public void addAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public Object removeAttribute(String name) {
		return attributes.remove(name);
	}

	public void clear() {
		attributes.clear();
	}

	/**
	 * Returns the live map, so changes made through it change this object.
	 */
	public Map getAllAttributes() {
		return attributes;
	}
}
