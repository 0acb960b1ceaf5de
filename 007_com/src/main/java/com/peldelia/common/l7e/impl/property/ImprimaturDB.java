package com.peldelia.common.l7e.impl.property;

/**
 * Licensed database types; the value asked for is the database product name.
 */
public class ImprimaturDB extends ImprimaturMatch {
	protected String[] current() {
		// Never used by check: a call without a value passes outright.
		return new String[0];
	}

	protected boolean check(String value) {
		// Spaces are stripped from the asked name before the substring match.
		return value == null || super.check(value.replace(" ", ""));
	}
}
