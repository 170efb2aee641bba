package com.nokia.widgets.text;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Formats a moment as the date and time of a time zone, in the default locale's medium style.
 */
public final class DateTextFormat {

	private DateTextFormat() {
	}

	public static String formatDate(Date date, TimeZone zone) {
		DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
		format.setTimeZone(zone);
		return format.format(date);
	}
}
