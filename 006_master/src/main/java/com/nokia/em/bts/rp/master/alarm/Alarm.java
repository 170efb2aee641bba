package com.nokia.em.bts.rp.master.alarm;

/**
 * An alarm handler of a BTS.
 */
public interface Alarm {

	/**
	 * Gets the id of the handler.
	 */
	long getId();
}
