package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * Receives the outcome of a remote antenna parameter command request.
 */
public interface RaeCommandRequest {

	void onSuccess();

	void onError(int code);
}
