package com.peldelia.ext.common.l7e;

/**
 * A check supplied by the caller of a component check; it is handed the licensed value.
 */
public interface IImprimaturValidator {
	/**
	 * Returns whether the value passes; property is the element the value was read from.
	 */
	boolean validate(ImprimaturProperty property, String value);
}
