package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Receives the outcome of starting a HW source scenario of a cell.
 */
public interface HwSourceRequest {

	void onSuccess();

	void onError(int code);
}
