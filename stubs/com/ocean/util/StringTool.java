// Stand-in for the maker's in-house com.ocean library (not available): text, number and time
// helpers.
package com.ocean.util;

import android.util.Base64;

import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringTool {

	private static final Pattern URL_PATTERN = Pattern.compile("https?://[^\\s\"'<>]+", Pattern.CASE_INSENSITIVE);
	private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");
	private static final String[] IMAGE_SUFFIXES = { ".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp" };

	/** Server clock minus device clock, in seconds. */
	private static long sysGapTime = 0;

	public static void setSysGapTime(long seconds) {
		sysGapTime = seconds;
	}

	public static boolean isPic(String url) {
		String ext = extension(url);
		for (String s : IMAGE_SUFFIXES) {
			if (s.equals(ext)) {
				return true;
			}
		}
		return false;
	}

	/** The url's image extension with its dot, e.g. ".png"; ".jpg" when it has none. */
	public static String getImageSuffix(String url) {
		return isPic(url) ? extension(url) : ".jpg";
	}

	/** The first http(s) address inside text; null when there is none. */
	public static String getUrl(String text) {
		if (text == null) {
			return null;
		}
		Matcher m = URL_PATTERN.matcher(text);
		return m.find() ? m.group() : null;
	}

	/** Host name of url; null when it has none. */
	public static String getDomainName(String url) {
		if (url == null) {
			return null;
		}
		try {
			return new URI(url.trim()).getHost();
		} catch (Exception e) {
			return null;
		}
	}

	/** A mainland mobile number: 11 digits starting with 13-19. */
	public static boolean validateMoblie(String mobile) {
		return mobile != null && MOBILE_PATTERN.matcher(mobile.trim()).matches();
	}

	/** The number in s, or 0 when s is not one. */
	public static int strIntoInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** The number in s, or 0 when s is not one. */
	public static long strIntoLong(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getNoNullString(String s) {
		return s == null ? "" : s;
	}

	/** Base64 decoded; null when text is null or no Base64. */
	public static byte[] getFromBASE64(String text) {
		if (text == null) {
			return null;
		}
		try {
			return Base64.decode(text, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** Player time label: "mm:ss", or "h:mm:ss" from one hour on. */
	public static String stringForTime(long ms) {
		long totalSeconds = Math.max(ms, 0) / 1000;
		long seconds = totalSeconds % 60;
		long minutes = (totalSeconds / 60) % 60;
		long hours = totalSeconds / 3600;
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}

	/** Wall-clock time now, "HH:mm". */
	public static String getSystemTime() {
		return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
	}

	/**
	 * How long ago the time msText (epoch milliseconds) was, against server time: "刚刚",
	 * "5分钟前", "3小时前", "2天前", or the date for a month and more.
	 */
	public static String getStandardDate(String msText) {
		long then = strIntoLong(msText);
		long diff = (System.currentTimeMillis() + sysGapTime * 1000L - then) / 1000;
		if (diff < 60) {
			return "刚刚";
		}
		if (diff < 3600) {
			return diff / 60 + "分钟前";
		}
		if (diff < 86400) {
			return diff / 3600 + "小时前";
		}
		if (diff < 30 * 86400L) {
			return diff / 86400 + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(then));
	}

	/** "yyyy-MM-dd HH:mm" of epoch milliseconds. */
	public static String myTimeStr(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(ms));
	}

	/** Epoch milliseconds as text to epoch seconds as text. */
	public static String toUnixTime(String msText) {
		return String.valueOf(strIntoLong(msText) / 1000);
	}

	/**
	 * Whether playdate falls on the day of now. playdate is a date as toDate reads it.
	 */
	public static boolean checkIsToday(Calendar now, String playdate) throws ParseException {
		Calendar day = Calendar.getInstance();
		day.setTime(toDate(playdate));
		return day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
	}

	/** Epoch milliseconds of a date (time) text as toDate reads it. */
	public static long strDateToTimeStamp(String text) throws ParseException {
		return toDate(text).getTime();
	}

	/**
	 * Reads epoch seconds or milliseconds, "yyyyMMdd", "yyyy-MM-dd", "yyyy-MM-dd HH:mm" or
	 * "yyyy-MM-dd HH:mm:ss".
	 */
	private static Date toDate(String text) throws ParseException {
		if (text == null) {
			throw new ParseException("no date", 0);
		}
		String s = text.trim();
		if (s.matches("\\d{9,}")) {
			long v = Long.parseLong(s);
			return new Date(s.length() <= 10 ? v * 1000L : v);
		}
		String pattern;
		if (s.matches("\\d{8}")) {
			pattern = "yyyyMMdd";
		} else if (s.length() > 16) {
			pattern = "yyyy-MM-dd HH:mm:ss";
		} else if (s.length() > 10) {
			pattern = "yyyy-MM-dd HH:mm";
		} else {
			pattern = "yyyy-MM-dd";
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).parse(s);
	}

	/** Path of the parent category within full_path "a>b>c": "a>b"; the whole text at top level. */
	public static String getParentPath(String fullPath) {
		if (fullPath == null) {
			return "";
		}
		int cut = fullPath.lastIndexOf('>');
		return cut > 0 ? fullPath.substring(0, cut) : fullPath;
	}

	/** Name of the parent category within full_path "a>b>c": "b"; the whole text at top level. */
	public static String getParentCatName(String fullPath) {
		String parent = getParentPath(fullPath);
		return parent.substring(parent.lastIndexOf('>') + 1);
	}

	private static String extension(String url) {
		String name = FileTool.getFileNameWithType(url);
		int dot = name.lastIndexOf('.');
		return dot >= 0 ? name.substring(dot).toLowerCase(Locale.US) : "";
	}
}
