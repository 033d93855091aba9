/*
 * Formats a date as yyyy-MM-dd HH:mm:ss in 24-hour time, with a fresh formatter for each call.
 */
package com.welrovex.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTools {

	public static String dateFormat(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
	}
}
