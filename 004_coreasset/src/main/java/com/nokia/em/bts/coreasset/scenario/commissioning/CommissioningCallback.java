package com.nokia.em.bts.coreasset.scenario.commissioning;

/**
 * Receives the file transfers and the end of a commissioning.
 */
public interface CommissioningCallback {

	void fileTransferred(String fileName);

	void fileFailed(String fileName, String reason);

	void fileCancelled(String fileName);

	void scenarioCompleted();

	void reportStatus(int code);
}
