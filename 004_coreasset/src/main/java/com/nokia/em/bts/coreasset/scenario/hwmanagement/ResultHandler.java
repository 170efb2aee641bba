package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Receives the result of a HW query: the scenario the BTS names, or an error code.
 */
public interface ResultHandler {

	void reportResult(int code);

	void reportResult(String scenario);
}
