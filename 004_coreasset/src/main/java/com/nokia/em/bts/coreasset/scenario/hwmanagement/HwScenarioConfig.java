package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Receives the HW unit class that the BTS reports, or an error text.
 */
public interface HwScenarioConfig {

	void onResult(String classId);

	void onError(String error);
}
