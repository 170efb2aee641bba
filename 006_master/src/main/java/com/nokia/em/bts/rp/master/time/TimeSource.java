package com.nokia.em.bts.rp.master.time;

import java.util.Calendar;

/**
 * The BTS clock.
 */
public interface TimeSource {

	/**
	 * Gets the BTS time in the BTS time zone.
	 */
	Calendar getCalendar();

	void stop();

	/**
	 * Tells the listener once the BTS time and zone are known, or the clock is stopped.
	 */
	void startSync(SyncListener listener);

	void reset();

	boolean isReady();

	void setListener(SyncListener listener);

	boolean isAvailable();
}
