package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

/**
 * Receives the start, polls and data of an SFP monitoring.
 */
public interface SfpDataListener {

	void reportStartSuccess();

	void reportStartError(int code);

	void reportPollSuccess();

	void reportPollError(int code);

	void onData(SfpData data);
}
