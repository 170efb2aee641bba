package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Receives the HW configuration of the BTS: its type and subtype codes and label.
 */
public interface HwConfigRequest {

	void onConfig(int typeCode, int subtypeCode, String label);

	void onError(int code);
}
