// Stand-in for the maker's in-house com.ocean library (not available): date formatting.
package com.ocean.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTool {

	/** Epoch milliseconds in the given pattern. */
	public static String parseDateString(long ms, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(ms));
	}

	public static Date parseDate(String text, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
	}

	public static String getCurrentDate(String pattern) {
		return parseDateString(System.currentTimeMillis(), pattern);
	}

	public static String getYear(Date date) {
		return String.valueOf(field(date, Calendar.YEAR));
	}

	/** Month 1-12. */
	public static String getMonth(Date date) {
		return String.valueOf(field(date, Calendar.MONTH) + 1);
	}

	public static String getDay(Date date) {
		return String.valueOf(field(date, Calendar.DAY_OF_MONTH));
	}

	private static int field(Date date, int field) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(field);
	}
}
