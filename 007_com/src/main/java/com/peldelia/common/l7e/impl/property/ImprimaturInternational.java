package com.peldelia.common.l7e.impl.property;

/**
 * Licensed languages (for example "zh,en"); a language asked for passes when it is listed.
 */
public class ImprimaturInternational extends AbstractImprimaturProperty {
	public String getAuthorizedLanguage() {
		return getValue() == null ? "" : getValue();
	}

	protected boolean check(String value) {
		// No value passes; otherwise the asked language must be an exact, case-sensitive list
		// entry.
		return value == null || isUnlimited() || getValues().contains(value);
	}
}
