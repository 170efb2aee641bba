package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Receives the result of a HW request.
 */
public interface ResponseListener {

	void busy();

	void completed(int code);
}
