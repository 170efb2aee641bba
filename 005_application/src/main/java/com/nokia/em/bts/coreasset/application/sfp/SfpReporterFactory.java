package com.nokia.em.bts.coreasset.application.sfp;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import com.nokia.em.bts.coreasset.application.sfp.report.SfpReporter;

/**
 * Makes the reporter of the SFP monitor: an HTML page of the configuration, event and raw data views.
 */
public final class SfpReporterFactory {

	private SfpReporterFactory() {
	}

	public static SfpReporter createReporter() {
		return (out, configView, rawDataView, eventView) -> {
			String page = "<html><head><meta charset=\"UTF-8\"><title>SFP report</title></head><body>" + configView
					+ eventView + rawDataView + "</body></html>";
			try (OutputStream stream = out) {
				stream.write(page.getBytes(StandardCharsets.UTF_8));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		};
	}
}
