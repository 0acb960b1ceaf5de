package com.peldelia.common.l7e.impl.property;

/**
 * An element that licenses a list of names (or "unlimited"); a name asked for, or this
 * machine's, passes when it contains one of them (case ignored).
 */
public abstract class ImprimaturMatch extends AbstractImprimaturProperty {

	/** This machine's names, for a check without a value. */
	protected abstract String[] current();

	protected boolean check(String value) {
		if (isUnlimited()) {
			return true;
		}
		String[] asked = value == null ? current() : new String[] { value };
		for (String a : asked) {
			// A machine name that is not known is skipped, never matched.
			if (a == null) {
				continue;
			}
			for (String licensed : getValues()) {
				// Substring match: a licensed "windows" passes a name such as "Windows Server".
				if (a.toLowerCase().contains(licensed.toLowerCase())) {
					return true;
				}
			}
		}
		return false;
	}
}
