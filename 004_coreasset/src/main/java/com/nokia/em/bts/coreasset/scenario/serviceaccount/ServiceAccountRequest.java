package com.nokia.em.bts.coreasset.scenario.serviceaccount;

/**
 * Receives the outcome of setting the service account of the BTS.
 */
public interface ServiceAccountRequest {

	void onSuccess();

	void onError(int code);
}
