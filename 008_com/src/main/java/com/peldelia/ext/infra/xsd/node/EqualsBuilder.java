/*
 * Compares fields in sequence; once one pair differs, later appends do not compare, so equals is
 * not called on the fields that follow.
 */
package com.peldelia.ext.infra.xsd.node;

/**
 * Builds equals results field by field.
 */
public class EqualsBuilder {

	private boolean isEquals = true;

	public EqualsBuilder append(Object lhs, Object rhs) {
		if (isEquals) {
			// Two nulls count as equal; a null lhs with a non-null rhs is unequal without calling
			// equals.
			isEquals = lhs == null ? rhs == null : lhs.equals(rhs);
		}
		return this;
	}

	public EqualsBuilder append(boolean lhs, boolean rhs) {
		if (isEquals) {
			isEquals = lhs == rhs;
		}
		return this;
	}

	public boolean isEquals() {
		return isEquals;
	}
}
