package com.nokia.em.bts.coreasset.scenario.antennamanagement;

/**
 * Receives the results of an antenna configuration or synchronisation.
 */
public interface AntennaTarget {

	void configurationAccepted(int antennaIndex);

	void configurationFailed(int code, int antennaIndex);

	void synchronizationStatus(int code, int antennaIndex);

	void synchronizationResult(int status, String detail, int antennaIndex);
}
