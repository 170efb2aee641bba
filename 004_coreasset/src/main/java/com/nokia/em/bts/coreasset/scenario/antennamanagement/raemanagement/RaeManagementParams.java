/*
 * Mutable holder of a remote antenna's type and name as strings, both null until set; the query
 * callback, by contrast, reports the type as an int.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * The type and name of a remote antenna.
 */
public class RaeManagementParams {

	private String antennaType;
	private String antennaName;

	public String getAntennaType() {
		return antennaType;
	}

	public void setAntennaType(String antennaType) {
		this.antennaType = antennaType;
	}

	public String getAntennaName() {
		return antennaName;
	}

	public void setAntennaName(String antennaName) {
		this.antennaName = antennaName;
	}
}
