package com.nokia.em.bts.coreasset.scenario.remoteselftest;

/**
 * Receives the start and end of a remote self test.
 */
public interface ScenarioControl {

	void onStarted();

	void onCompleted();

	void onFailed(int code);
}
