package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import java.util.List;

/**
 * Receives the items, result file and end of a remote self test.
 */
public interface ScenarioReporter {

	void reportItems(List items);

	void reportFileInfo(String fileName, String slm);

	void reportDone();

	void reportStatus(int code);
}
