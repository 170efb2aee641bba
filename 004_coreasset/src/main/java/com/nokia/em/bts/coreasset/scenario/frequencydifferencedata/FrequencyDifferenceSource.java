package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

/**
 * Receives the frequency difference records that the BTS stores.
 */
public interface FrequencyDifferenceSource {

	void onLoadingStarted();

	void onRecordsLoaded(FileRecord[] records);

	void onError(int code);
}
