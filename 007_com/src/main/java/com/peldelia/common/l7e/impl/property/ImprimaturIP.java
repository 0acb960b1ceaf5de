/*
 * Checks this host's IP addresses against the licensed list by exact string equality.
 */
package com.peldelia.common.l7e.impl.property;

import com.allavan.system.utility.NetUtil;
import com.peldelia.ext.common.l7e.Constant;

/**
 * Licensed IP addresses.
 */
public class ImprimaturIP extends ImprimaturMatch {
	protected String[] current() {
		return NetUtil.getAllLocalHostIPAddress();
	}

	protected boolean check(String value) {
		if (isUnlimited()) {
			return true;
		}
		// With no value, passing needs just one local address listed.
		String[] asked = value == null ? current() : new String[] { value };
		for (String a : asked) {
			if (getValues().contains(a)) {
				return true;
			}
		}
		return false;
	}

	public String showLimitedWarning() {
		return check(null) ? "" : message(Constant.IMPRIMATUR_IP_WARNING);
	}
}
