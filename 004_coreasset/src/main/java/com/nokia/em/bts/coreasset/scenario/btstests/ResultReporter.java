package com.nokia.em.bts.coreasset.scenario.btstests;

import java.io.File;

/**
 * Receives the progress, results and result file of a BTS test run.
 */
public interface ResultReporter {

	void reportStarted();

	void reportProgress(int progress);

	void reportResult(int result);

	void reportFile(File file);

	void reportStatus(int status);

	void reportStatus(String scenarioName, int id, int status);

	void reportEvent(int id, int event);
}
