/*
 * Mutable holder for one licence's descriptive data, filled field by field through setters. It has
 * no getters and checks no values, so dates stay null and numbers stay zero until they are set.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import java.util.Date;

/**
 * The information of a licence: its name, validity, creation date, size and version.
 */
public class LicenceInfo {

	private String name;
	private Date startDate;
	private Date endDate;
	private Date creationDate;
	private int size;
	private int version;

	public void setName(String name) {
		this.name = name;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
