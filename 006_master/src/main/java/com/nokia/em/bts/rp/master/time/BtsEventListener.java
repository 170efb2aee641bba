package com.nokia.em.bts.rp.master.time;

import java.util.TimeZone;

/**
 * Told the time and time zone of the BTS and the state of its clock.
 */
public interface BtsEventListener {

	/**
	 * The BTS clock is ahead of this one by the given milliseconds.
	 */
	void setTime(long offsetMillis);

	void setTimeZone(TimeZone timeZone);

	void clearTimeZone();

	void btsConnected();

	void onNotice(String notice);

	void onSyncGained();

	void onSyncLost();

	void onIdle();
}
