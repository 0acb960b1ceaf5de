package com.peldelia.data.sdo.impl.restriction;

/**
 * A facet or constraint of a property, e.g. maxLength = 20.
 */
public class Restriction {

	private String name;

	private Object value;

	/**
	 * Name and value are fixed once made; toString gives, e.g., maxLength=20.
	 */
	public Restriction(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	public String toString() {
		return name + "=" + value;
	}
}
