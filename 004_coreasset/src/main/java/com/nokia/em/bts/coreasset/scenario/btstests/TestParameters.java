/*
 * Declares the callbacks of a BTS test run; every method takes the BTS id, four take measurement
 * replies, statuses or labelled reports, and two mark the run's abort or normal end.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * Receives the measurements of a BTS test run and its end.
 */
public interface TestParameters {

	void recordReply(int btsId, int index, float scaleFactor, float offsetFactor, boolean enabled, long startTime, long endTime, long period, long interval, long timeout);

	void recordReplyStatus(int btsId, float scaleFactor, float threshold, boolean reset, long startTime, long endTime, int count, int limit);

	/**
	 * Unlike the reply callbacks, reports and their details also carry a label.
	 */
	void recordReport(String label, int btsId, float weight, long duration, long interval, long startTime, long endTime);

	void recordReportDetail(String label, int btsId, float threshold, float gain, long sequence, long capacity, long timeout, long deadline);

	void abortRun(int btsId);

	void finishRun(int btsId);
}
