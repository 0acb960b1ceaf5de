package com.peldelia.common.l7e.impl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.peldelia.ext.common.l7e.Constant;
import com.peldelia.ext.common.l7e.exception.EOSImprimaturRuntimeException;

/**
 * Licence helpers.
 */
public class ImprimaturUtil {

	/**
	 * The code keeps some of its strings hidden; their key is not part of this code base, so
	 * they cannot be read here. An empty string stays empty; any other hidden string fails with
	 * an EOSImprimaturRuntimeException, so whatever depends on it refuses.
	 */
	public static String decrypt(String hidden) {
		if (hidden == null || hidden.length() == 0) {
			return "";
		}
		throw new EOSImprimaturRuntimeException("A hidden licence string cannot be read without the vendor key.");
	}

	/** Reads a yyyy-MM-dd date. */
	public static Date paserDateString(String date) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(Constant.IMPRIMATUR_DATE_FORMAT);
		// Not lenient: an out-of-range day fails instead of rolling into the next month.
		format.setLenient(false);
		// Only the start has to parse; text after the date is ignored. A null date throws.
		return format.parse(date.trim());
	}

	/** Whole days between two dates, without sign. */
	public static int betweenDate(Date d1, Date d2) {
		long diff = Math.abs(d1.getTime() - d2.getTime());
		// Truncated toward zero: 47 hours give 1. Across a daylight-saving change a day is 23 or
		// 25 hours.
		return (int) (diff / (24L * 60 * 60 * 1000));
	}
}
