package com.peldelia.common.l7e.impl.property;

import java.util.ArrayList;
import java.util.List;

import com.peldelia.ext.common.l7e.Constant;
import com.peldelia.ext.common.l7e.IImprimaturValidator;
import com.peldelia.ext.common.l7e.ImprimaturProperty;
import com.peldelia.ext.system.i18n.ResourceBundleHelper;

/**
 * Base of the licence element checks. No check passes unless the licence it belongs to carries
 * the vendor's signature; behind that, each subclass compares the licensed value with the
 * value asked for (or with this machine).
 */
public abstract class AbstractImprimaturProperty extends ImprimaturProperty {
	static final String MESSAGE_BUNDLE = "com.peldelia.ext.common.l7e.message";

	public final boolean validate(String value) {
		// Final, so no subclass can skip the signature gate; a property not tied to a licence
		// fails too.
		if (getImprimatur() == null || !getImprimatur().isVerified()) {
			setMessage("License signature cannot be verified with the vendor key.");
			return false;
		}
		return check(value);
	}

	public boolean validate(String value, IImprimaturValidator validator) {
		// The validator runs only after the built-in check passes; a null validator adds no
		// condition.
		return validate(value) && (validator == null || validator.validate(this, value));
	}

	/**
	 * The rule of this element, for a licence whose signature holds.
	 *
	 * @param value the value asked for, or null for "this machine / on or off"
	 */
	protected abstract boolean check(String value);

	protected boolean isUnlimited() {
		// Case is ignored, so "UNLIMITED" counts as well.
		return Constant.IMPRIMATUR_UNLIMITED_STRING.equalsIgnoreCase(getValue());
	}

	/** The licensed value as a list (comma or semicolon separated, trimmed). */
	protected List<String> getValues() {
		List<String> values = new ArrayList<String>();
		if (getValue() != null) {
			// Either separator splits: "a, b;c" gives a, b and c; blank entries are dropped.
			for (String v : getValue().split("[,;]")) {
				if (v.trim().length() > 0) {
					values.add(v.trim());
				}
			}
		}
		return values;
	}

	protected static String message(String key) {
		return ResourceBundleHelper.getMessage(MESSAGE_BUNDLE, key);
	}
}
