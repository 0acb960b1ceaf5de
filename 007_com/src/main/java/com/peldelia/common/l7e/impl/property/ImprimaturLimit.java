package com.peldelia.common.l7e.impl.property;

/**
 * An element that licenses a number (or "unlimited"); a value asked for passes when it is not
 * above that number.
 */
public abstract class ImprimaturLimit extends AbstractImprimaturProperty {

	/** The licensed number; Long.MAX_VALUE for unlimited, -1 when it cannot be read. */
	public long getLimit() {
		if (isUnlimited()) {
			return Long.MAX_VALUE;
		}
		try {
			// A null value throws here too and gives -1.
			return Long.parseLong(getValue().trim());
		} catch (Exception e) {
			return -1;
		}
	}

	/** The number this machine has now, for a check without a value. */
	protected abstract long current();

	protected boolean check(String value) {
		long asked;
		try {
			asked = value == null ? current() : Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return false;
		}
		// An unreadable limit is -1, so no count of 0 or more passes; "unlimited" passes every
		// count.
		return asked <= getLimit();
	}
}
