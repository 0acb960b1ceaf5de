package com.peldelia.common.l7e.impl.property;

import com.peldelia.ext.common.l7e.Constant;

/**
 * An element that turns a component on ("true") or off.
 */
public class ImprimaturFlag extends AbstractImprimaturProperty {
	protected boolean check(String value) {
		// The value asked for is never used; "true" or "unlimited", case ignored, turns the
		// component on.
		return Constant.IMPRIMATUR_COMPONENT_SUCCESS_FLAG.equalsIgnoreCase(getValue()) || isUnlimited();
	}
}
