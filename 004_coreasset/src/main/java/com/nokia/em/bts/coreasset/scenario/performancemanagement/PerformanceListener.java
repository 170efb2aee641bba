package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;
import java.util.Date;

/**
 * Receives the performance files as they are fetched from the BTS, and the counter values read from each.
 */
public interface PerformanceListener {

	void beforeProcessing();

	void onFileReceived(String transactionId, File file);

	void afterProcessing();

	/**
	 * Receives a value of a counter of the file, for the period starting at the given time.
	 */
	void record(Date startTime, String counterId, String counterUnit, String instanceId, String value);
}
