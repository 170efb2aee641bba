package com.nokia.em.bts.rp.master.time;

/**
 * Told whether the BTS time is known.
 */
public interface SyncListener {
	void onTimeAvailable();

	void onTimeUnavailable();
}
