package com.peldelia.common.l7e.impl.property;

import com.peldelia.ext.common.l7e.Constant;

/**
 * Licensed number of requests running at once (the default when the value cannot be read).
 */
public class ImprimaturConcurrency extends ImprimaturLimit {
	public long getCocurrentyCount() {
		long limit = getLimit();
		// An unreadable value (-1) falls back to the default instead of allowing nothing.
		return limit < 0 ? Constant.IMPRIMATUR_CONCURRENCY_DEFAULT_VALUE : limit;
	}

	protected long current() {
		return 0;
	}

	protected boolean check(String value) {
		try {
			// No value always passes, so current() is never asked; an unreadable asked count
			// fails.
			return value == null || Long.parseLong(value.trim()) <= getCocurrentyCount();
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
