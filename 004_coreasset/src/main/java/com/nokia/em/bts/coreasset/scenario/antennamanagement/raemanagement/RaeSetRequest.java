package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * Receives the outcome of a remote antenna parameter set request.
 */
public interface RaeSetRequest {

	void onSuccess();

	void onError(int code);
}
