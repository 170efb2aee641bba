package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/**
 * The properties of a licence: the feature it opens, its kind, its limits, value and mode.
 */
public class LicenceProperties {

	private long id;
	private String name;
	private int kind;
	private long min;
	private long max;
	private long value;
	private int mode;

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public void setMin(long min) {
		this.min = min;
	}

	public void setMax(long max) {
		this.max = max;
	}

	public void setValue(long value) {
		this.value = value;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
}
