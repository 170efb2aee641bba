/*
 * Reads the current time from MasterClock and presents it in a zone held by one shared
 * ProxyTimeZone, which setZone and resetZone repoint. currentCalendar attaches a fresh proxy
 * pinned to the calendar's own instant, so daylight checks use master-clock time. formatOffset
 * turns a zone's raw offset into sign, hour and minute text plus a daylight marker, and the parse
 * helpers read a string in a fixed zone and render it in the current zone.
 */
package com.nokia.em.bts.coreasset.application.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import com.nokia.em.bts.rp.master.MasterClock;
import com.nokia.widgets.text.DateTextFormat;
import com.nokia.widgets.text.ZoneTextFormat;

/** A collection of utility methods used for reading and formatting time information. */
public final class TimeUtils {

	private static final String[] strings = { "", "", "", "" };

	/**
	 * Shared by every caller; starts as the JVM default zone pinned to the time the class loads.
	 */
	private static ProxyTimeZone customZone = new ProxyTimeZone();

	/** Utility classes do not have public constructors. */
	private TimeUtils() {
	}

	public static String currentTimeString() {
		return formatOffset(currentTimeZone());
	}

	public static String formatOffset(final TimeZone tz) {
		String sign = "";
		String hh = "";
		String mm = "";
		String s = "";

		long offset = tz.getRawOffset();
		if (offset < 0) {
			offset = -offset;
			sign = "";
		}
		// Treats the offset's size as an instant after the epoch and reads hour and minute fields
		// from it; -19,800,000 ms becomes 19,800,000 ms, which reads as 5 h 30 min when the
		// strings[0] zone has no offset.
		Date d = new Date(offset);
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(strings[0]));
		cal.setTime(d);

		hh = cal.get(Calendar.HOUR_OF_DAY) < 10 ? "" + cal.get(Calendar.HOUR_OF_DAY) : String.valueOf(cal
				.get(Calendar.HOUR_OF_DAY));
		mm = cal.get(Calendar.MINUTE) < 10 ? "" + cal.get(Calendar.MINUTE) : String.valueOf(cal.get(Calendar.MINUTE));

		// The marker needs the shared zone to use daylight time at all, and then either the given
		// proxy's fixed instant in daylight time under the shared zone or tz in daylight time at
		// the master clock's current date.
		if (customZone.useDaylightTime()) {
			if (((tz instanceof ProxyTimeZone) && customZone.inDaylightTime(new Date(((ProxyTimeZone) tz)
					.getFixedTime()))) || tz.inDaylightTime(currentDate()))
				s = strings[2];
		}
		return strings[1] + sign + hh + mm + s;
	}

	public static TimeZone currentTimeZone() {
		return currentCalendar().getTimeZone();
	}

	public static void setZone(final TimeZone zone) {
		customZone.setZoneId(zone.getID());
		Calendar fixTime = MasterClock.getInstance().getCalendar();
		// Pins to master-clock time, whereas resetZone pins to the local system clock.
		customZone.setFixedTime(fixTime.getTime().getTime());
	}

	public static void resetZone(final TimeZone zone) {
		customZone.setZoneId(zone.getID());
		customZone.setFixedTime(Calendar.getInstance().getTime().getTime());
	}

	public static Calendar currentCalendar() {

		Calendar ret = MasterClock.getInstance().getCalendar();
		// A new proxy on each call keeps the returned calendar's daylight state tied to its own
		// instant; changing the zone does not move the instant, so currentMillis is unaffected.
		ret.setTimeZone(new ProxyTimeZone(customZone.getID(), ret.getTime().getTime()));
		return ret;
	}

	public static long currentMillis() {
		return currentCalendar().getTimeInMillis();
	}

	public static Date currentDate() {
		return new Date(currentMillis());
	}

	public static DateFormat applyZone(final DateFormat d) {
		d.setTimeZone(currentTimeZone());
		return d;
	}

	public static String formatParsed(final String s, final String format) {
		Date date = parseDate(s, format);
		if (date == null)
			return "";
		else
			return DateTextFormat.formatDate(date, currentTimeZone()) + " " + formatOffset(currentTimeZone());
	}

	private static Date parseDate(final String s, final String format) {
		try {
			if (s == null || s.isEmpty())
				return null;
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			// Input is always parsed in this fixed zone and rendered in the current one, and null,
			// empty or unparseable text makes the callers return an empty string.
			sdf.setTimeZone(TimeZone.getTimeZone(strings[3]));
			return sdf.parse(s);
		} catch (ParseException e) {

		}
		return null;
	}

	public static String formatParsedFull(final String s, final String format) {
		Date date = parseDate(s, format);
		if (date == null)
			return "";
		else
			return DateTextFormat.formatDate(date, currentTimeZone()) + " "
					+ ZoneTextFormat.formatZone(currentTimeZone(), date);
	}
}
