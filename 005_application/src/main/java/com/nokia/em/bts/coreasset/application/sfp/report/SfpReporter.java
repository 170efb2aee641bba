package com.nokia.em.bts.coreasset.application.sfp.report;

import java.io.OutputStream;

/**
 * Writes an SFP report of its three views.
 */
public interface SfpReporter {

	/**
	 * Writes the report and closes the stream.
	 * @throws java.io.UncheckedIOException when it cannot be written
	 */
	void writeReport(OutputStream out, String configView, String rawDataView, String eventView);
}
