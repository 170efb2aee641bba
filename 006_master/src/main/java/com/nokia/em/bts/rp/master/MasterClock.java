package com.nokia.em.bts.rp.master;

import com.nokia.em.bts.rp.master.time.TimeSource;

/**
 * Access to the BTS clock of the master.
 */
public final class MasterClock {

	private MasterClock() {
	}

	public static TimeSource getInstance() {
		return MasterFacade.getTimeService();
	}
}
