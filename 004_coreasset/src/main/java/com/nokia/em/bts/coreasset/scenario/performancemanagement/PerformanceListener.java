package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;

/**
 * Receives the performance files as they are fetched from the BTS.
 */
public interface PerformanceListener {

	void beforeProcessing();

	void onFileReceived(String transactionId, File file);

	void afterProcessing();
}
