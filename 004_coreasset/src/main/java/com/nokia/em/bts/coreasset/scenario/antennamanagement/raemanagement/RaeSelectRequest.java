package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * Receives the outcome of a remote antenna parameter select request.
 */
public interface RaeSelectRequest {

	void onSuccess();

	void onError(int code);
}
