/*
 * Static helpers: the many second-conversion methods all end in toSeconds or toUnixTime(Long),
 * which divide milliseconds by 1000 and drop the remainder; the rest format dates, check e-mails
 * and parse colours. Nothing keeps state between calls.
 */
package com.brarinix.fenrinia.api.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Time conversions between Calendar, epoch milliseconds and epoch seconds (the unit the data and
 * the server use), plus the e-mail check.
 */
public final class TimeUtils {

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$");

	private TimeUtils() {
	}

	public static int toSeconds(Calendar calendar) {
		return (int) (calendar.getTimeInMillis() / 1000L);
	}

	public static int toTimestamp(Calendar calendar) {
		return toSeconds(calendar);
	}

	public static int getTimestamp(Calendar calendar) {
		return toSeconds(calendar);
	}

	public static int toUnixTime(Calendar calendar) {
		return toSeconds(calendar);
	}

	public static long toEpochSeconds(Calendar calendar) {
		return toSeconds(calendar);
	}

	/**
	 * Unboxes millis, so a null argument throws NullPointerException.
	 */
	public static int toUnixTime(Long millis) {
		return (int) (millis.longValue() / 1000L);
	}

	public static int fromMillis(Long millis) {
		return toUnixTime(millis);
	}

	public static long millisToSeconds(long millis) {
		return millis / 1000L;
	}

	public static long toMillis(int seconds) {
		// The 1000L makes the product long, so large second counts do not overflow int.
		return seconds * 1000L;
	}

	public static long toMillis(Calendar calendar) {
		return calendar.getTimeInMillis();
	}

	/**
	 * The date form the server keeps: yyyy-MM-dd HH:mm:ss in the device's time zone.
	 */
	public static String format(Calendar calendar) {
		// A formatter is built per call, so threads share none; the calendar's own time zone is
		// applied, not the default one.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		f.setTimeZone(calendar.getTimeZone());
		return f.format(calendar.getTime());
	}

	public static String formatCalendar(Calendar calendar) {
		return format(calendar);
	}

	public static boolean isValidEmail(String text) {
		return text != null && EMAIL.matcher(text.trim()).matches();
	}

	public static boolean isEmailAddress(String text) {
		return isValidEmail(text);
	}

	/**
	 * Parses "rgb(r, g, b)" (the form alerts and devices keep colours in) or "#rrggbb"; anything
	 * else gives grey.
	 */
	public static int parseColor(String color) {
		if (color != null) {
			String c = color.trim();
			if (c.startsWith("rgb(") && c.endsWith(")")) {
				String[] parts = c.substring(4, c.length() - 1).split(",");
				if (parts.length == 3) {
					try {
						// For "rgb(255, 0, 128)" the parts give 0xff000000 | 0xff0000 | 0x0000 |
						// 0x80 = 0xffff0080; a part count other than three falls through to the
						// grey at the end.
						return 0xff000000 | (Integer.parseInt(parts[0].trim()) << 16)
								| (Integer.parseInt(parts[1].trim()) << 8) | Integer.parseInt(parts[2].trim());
					} catch (NumberFormatException e) {
						return 0xff808080;
					}
				}
			} else if (c.startsWith("#") && c.length() == 7) {
				try {
					// "#00ff00" gives 0xff00ff00; other lengths, such as "#0f0", give grey.
					return 0xff000000 | Integer.parseInt(c.substring(1), 16);
				} catch (NumberFormatException e) {
					return 0xff808080;
				}
			}
		}
		return 0xff808080;
	}
}
