package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

/**
 * Receives the outcome of loading, unloading or counting frequency difference data on the BTS.
 */
public interface FrequencyDifferenceRequest {

	void onSuccess();

	void onCount(int count);

	void onError(int code);
}
