package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Receives the result of a HW status request.
 */
public interface StatusHandler {

	void busy();

	void completed(int code);
}
