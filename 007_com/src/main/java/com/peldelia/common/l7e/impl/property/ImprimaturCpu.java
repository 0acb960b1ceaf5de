/*
 * Compares available processors with the licensed CPU count.
 */
package com.peldelia.common.l7e.impl.property;

import com.peldelia.ext.common.l7e.Constant;

/**
 * Licensed number of CPUs.
 */
public class ImprimaturCpu extends ImprimaturLimit {
	protected long current() {
		return Runtime.getRuntime().availableProcessors();
	}

	public String showLimitedWarning() {
		// Warns when the licensed count is below the processors available now.
		return check(null) ? "" : message(Constant.IMPRIMATUR_CPUS_WARNING);
	}
}
