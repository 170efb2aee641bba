package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Receives the result of an interruptible HW scenario.
 */
public interface HwHandler {

	void onSuccess();

	void onError(int code);
}
