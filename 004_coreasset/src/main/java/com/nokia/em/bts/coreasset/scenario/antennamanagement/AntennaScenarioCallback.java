package com.nokia.em.bts.coreasset.scenario.antennamanagement;

/**
 * Receives the results of an antenna calibration or parameter scenario.
 */
public interface AntennaScenarioCallback {

	void calibrationDone();

	void calibrationResult(int code);

	void paramDone();

	void paramResult(int code);

	void paramStatus(int code);
}
