/*
 * Formats epoch milliseconds with a SimpleDateFormat pattern, building a new formatter for each
 * call.
 */
package com.allavan.system.utility;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date and time text.
 */
public class DatetimeUtil {

	public static String getTimeAsString(long millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}
}
