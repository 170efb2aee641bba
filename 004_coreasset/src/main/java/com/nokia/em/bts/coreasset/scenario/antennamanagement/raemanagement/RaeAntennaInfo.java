package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * One antenna of a remote antenna configuration: its name, radio technology and frequency band.
 */
public class RaeAntennaInfo {

	private String name;
	private String technology;
	private String bandId;

	public void setName(String name) {
		this.name = name;
	}

	public void setTechnology(String technology) {
		this.technology = technology;
	}

	public void setBandId(String bandId) {
		this.bandId = bandId;
	}
}
