package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/**
 * A licence of the BTS: its information and its properties.
 */
public class Licence {

	private LicenceInfo info;
	private LicenceProperties properties;

	public void setInfo(LicenceInfo info) {
		this.info = info;
	}

	public void setProperties(LicenceProperties properties) {
		this.properties = properties;
	}
}
