package com.peldelia.common.l7e.impl.property;

import java.util.Date;

import com.peldelia.common.l7e.impl.ImprimaturUtil;
import com.peldelia.ext.common.l7e.Constant;

/**
 * Licence expiry date (yyyy-MM-dd, or "unlimited"); the day itself still counts.
 */
public class ImprimaturDate extends AbstractImprimaturProperty {

	protected boolean check(String value) {
		if (isUnlimited()) {
			return true;
		}
		try {
			Date expiry = ImprimaturUtil.paserDateString(getValue());
			Date day = value == null ? new Date() : ImprimaturUtil.paserDateString(value);
			// One day is added so the expiry day counts to its end: anything before midnight after
			// the expiry day passes.
			return day.getTime() < expiry.getTime() + 24L * 60 * 60 * 1000;
		} catch (Exception e) {
			return false;
		}
	}

	/** A warning when the licence ends within Constant.IMPRIMATUR_WARN_DAYS days or has ended. */
	public String showLimitedWarning() {
		if (isUnlimited()) {
			return "";
		}
		try {
			Date expiry = ImprimaturUtil.paserDateString(getValue());
			Date now = new Date();
			// betweenDate truncates: 30 days and 23 hours left count as 30.
			if (expiry.before(now) || ImprimaturUtil.betweenDate(expiry, now) <= Constant.IMPRIMATUR_WARN_DAYS) {
				return message(Constant.IMPRIMATUR_AS_WARNING_DATE);
			}
			return "";
		} catch (Exception e) {
			// An unreadable expiry date always warns.
			return message(Constant.IMPRIMATUR_AS_WARNING_DATE);
		}
	}
}
