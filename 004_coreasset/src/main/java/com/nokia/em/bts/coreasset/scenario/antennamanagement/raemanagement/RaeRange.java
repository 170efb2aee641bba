package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * A bound of the range a remote antenna parameter is set within.
 */
public class RaeRange {

	private final int value;

	public RaeRange(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
