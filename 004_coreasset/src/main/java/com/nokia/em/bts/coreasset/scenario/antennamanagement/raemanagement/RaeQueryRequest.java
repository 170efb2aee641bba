package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * Receives the type (36, 37, or -1 when unknown) and name of the remote antenna.
 */
public interface RaeQueryRequest {

	void onResult(int antennaType, String antennaName);

	void onError(int code);
}
