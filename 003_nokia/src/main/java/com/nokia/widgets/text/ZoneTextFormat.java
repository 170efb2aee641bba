package com.nokia.widgets.text;

import java.util.Date;
import java.util.TimeZone;

/**
 * Names a time zone as it stands at a moment: its daylight saving name while daylight saving time is in force then,
 * its standard name otherwise.
 */
public final class ZoneTextFormat {

	private ZoneTextFormat() {
	}

	public static String formatZone(TimeZone zone, Date date) {
		return zone.getDisplayName(zone.inDaylightTime(date), TimeZone.LONG);
	}
}
