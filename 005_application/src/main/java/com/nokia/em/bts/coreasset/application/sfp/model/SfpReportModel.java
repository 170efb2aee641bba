/*
 * Holds the three parameter lists an SFP report shows, each set and read as a whole.
 */
package com.nokia.em.bts.coreasset.application.sfp.model;

import java.util.List;

/**
 * The parameters an SFP report shows: configuration, monitoring and line test parameters.
 */
public class SfpReportModel {

	/**
	 * The lists are untyped and stay null until set; the getters return the same list objects that
	 * were set, not copies.
	 */
	private List<?> configParameters;
	private List<?> monitoringParameters;
	private List<?> lineTestParameters;

	public List<?> getConfigParameters() {
		return configParameters;
	}

	public void setConfigParameters(List<?> configParameters) {
		this.configParameters = configParameters;
	}

	public List<?> getMonitoringParameters() {
		return monitoringParameters;
	}

	public void setMonitoringParameters(List<?> monitoringParameters) {
		this.monitoringParameters = monitoringParameters;
	}

	public List<?> getLineTestParameters() {
		return lineTestParameters;
	}

	public void setLineTestParameters(List<?> lineTestParameters) {
		this.lineTestParameters = lineTestParameters;
	}
}
