/*
 * Wraps a TimeZone delegate and forwards the overridden zone queries and setters to it, while
 * carrying a fixed instant in epoch milliseconds that decides whether daylight time counts as in
 * effect. The delegate can be replaced by zone ID without touching the fixed instant, so one
 * instance can follow zone changes. Equality compares the delegate and the daylight state at each
 * side's fixed instant, not the instants themselves.
 */
package com.nokia.em.bts.coreasset.application.util;

import java.util.Date;
import java.util.TimeZone;

class ProxyTimeZone extends TimeZone {
	private static final String[] strings = { "", "", "", "" };

	private TimeZone delegate;
	/**
	 * The instant this zone is pinned to; isDaylightNow tests daylight time here rather than at
	 * the real current time.
	 */
	private long fixedTime = 0;

	/**
	 * Starts from the JVM default zone and the wall-clock time at construction.
	 */
	ProxyTimeZone() {
		delegate = TimeZone.getDefault();
		fixedTime = new Date().getTime();
	}

	ProxyTimeZone(final String zone, final long fixedTime) {
		// TimeZone.getTimeZone gives GMT for an ID it does not understand, so a bad name yields a
		// GMT delegate rather than an error.
		delegate = TimeZone.getTimeZone(zone);
		this.fixedTime = fixedTime;
	}

	void setZoneId(final String zone) {
		delegate = TimeZone.getTimeZone(zone);
	}

	TimeZone getDelegate() {
		return delegate;
	}

	long getFixedTime() {
		return fixedTime;
	}

	void setFixedTime(final long fixedTime) {
		this.fixedTime = fixedTime;
	}

	boolean isDaylightNow() {
		return inDaylightTime(new Date(fixedTime));
	}

	@Override
	public final boolean useDaylightTime() {
		return delegate.useDaylightTime();
	}

	@Override
	public final boolean inDaylightTime(final Date date) {
		return delegate.inDaylightTime(date);
	}

	@Override
	public final int getOffset(final int era, final int year, final int month, final int day, final int dayOfWeek,
			final int milliseconds) {
		return delegate.getOffset(era, year, month, day, dayOfWeek, milliseconds);
	}

	@Override
	public final void setRawOffset(final int offsetMillis) {
		delegate.setRawOffset(offsetMillis);
	}

	@Override
	public final int getRawOffset() {
		return delegate.getRawOffset();
	}

	@Override
	public final void setID(final String ID) {
		delegate.setID(ID);
	}

	@Override
	public final String getID() {
		return delegate.getID();
	}

	@Override
	public String toString() {
		return new StringBuffer().append(strings[1]).append(delegate.getID()).append(strings[3]).append(
				delegate.getRawOffset()).append(strings[0]).append(delegate.useDaylightTime()).append(strings[2])
				.append(fixedTime).toString();
	}

	@Override
	public int hashCode() {
		return 2;
	}

	@Override
	public boolean equals(final Object obj) {

		if (!(obj instanceof ProxyTimeZone)) {
			return false;
		}

		ProxyTimeZone tz = (ProxyTimeZone) obj;
		// Two proxies over the same zone are equal only when both fixed instants fall on the same
		// side of a daylight switch, so a winter-pinned and a summer-pinned copy compare unequal.
		if (delegate.equals(tz.getDelegate()) && tz.isDaylightNow() == isDaylightNow()) {
			return true;
		}
		return false;
	}

}
