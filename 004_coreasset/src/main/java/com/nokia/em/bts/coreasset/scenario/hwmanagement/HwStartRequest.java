package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Receives the result of a HW unit start.
 */
public interface HwStartRequest {

	void onSuccess();

	void onFailure(int code);
}
