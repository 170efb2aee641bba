package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import java.util.Date;
import java.util.Map;

/**
 * A frequency difference record parsed from the XML file of the BTS: the sampling, the time and period of the
 * measurement, its type, status and power, and the user labels.
 */
public class ParsedFileRecord implements FileRecord {

	private final Float samplingPeriod;
	private final int zeroPosition;
	private final int numOfSamples;
	private final Date time;
	private final Float period;
	private final int measurementType;
	private final int measurementStatus;
	private final Float power;
	private final Map<String, Integer> userLabels;

	public ParsedFileRecord(Float samplingPeriod, int zeroPosition, int numOfSamples, Date time, Float period,
			int measurementType, int measurementStatus, Float power, Map<String, Integer> userLabels) {
		this.samplingPeriod = samplingPeriod;
		this.zeroPosition = zeroPosition;
		this.numOfSamples = numOfSamples;
		this.time = time;
		this.period = period;
		this.measurementType = measurementType;
		this.measurementStatus = measurementStatus;
		this.power = power;
		this.userLabels = userLabels;
	}
}
