package com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement;

/**
 * A parameter of a remote antenna: its id and value.
 */
public class RaeParameter {

	private int id;
	private int value;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
