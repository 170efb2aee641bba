package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * The antenna, by name, that a remote antenna parameter is selected for.
 */
public class RaeSelection {

	private final String antennaName;

	public RaeSelection(String antennaName) {
		this.antennaName = antennaName;
	}

	public String getAntennaName() {
		return antennaName;
	}
}
