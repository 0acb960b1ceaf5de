package com.peldelia.common.l7e.impl.property;

import com.peldelia.ext.common.l7e.Constant;

/**
 * Licensed management model: "single" allows a single server, "group" also a cluster.
 */
public class ImprimaturManagerModel extends AbstractImprimaturProperty {
	protected boolean check(String value) {
		// Single is always allowed; group only when the licence also says group; any other value
		// fails.
		if (value == null || Constant.IMPRIMATUR_MANAGE_MODEL_SINGLE.equalsIgnoreCase(value)) {
			return true;
		}
		return Constant.IMPRIMATUR_MANAGE_MODEL_GROUP.equalsIgnoreCase(getValue()) && Constant.IMPRIMATUR_MANAGE_MODEL_GROUP.equalsIgnoreCase(value);
	}
}
