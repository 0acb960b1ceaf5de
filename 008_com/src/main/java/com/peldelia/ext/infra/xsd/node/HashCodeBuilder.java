/*
 * Starts at 17 and, for each appended field, multiplies by 37 and adds the field's hash, with null
 * counted as 0.
 */
package com.peldelia.ext.infra.xsd.node;

/**
 * Builds hash codes field by field.
 */
public class HashCodeBuilder {

	private int total = 17;

	public HashCodeBuilder append(Object object) {
		total = total * 37 + (object == null ? 0 : object.hashCode());
		return this;
	}

	public HashCodeBuilder append(boolean value) {
		// true adds 0 and false adds 1.
		total = total * 37 + (value ? 0 : 1);
		return this;
	}

	public int toHashCode() {
		return total;
	}
}
