package com.nokia.em.bts.coreasset.scenario.cabinettests;

/**
 * A step of a cabinet test read from the test description that the BTS sends.
 */
public class CabinetTestEntry implements CabinetTestItem {

	private final String operation;
	private final String comment;
	private final String filepath;
	private final int id;

	public CabinetTestEntry(String operation, String comment, String filepath, int id) {
		this.operation = operation;
		this.comment = comment;
		this.filepath = filepath;
		this.id = id;
	}

	@Override
	public String getOperation() {
		return operation;
	}

	@Override
	public String getFilepath() {
		return filepath;
	}

	@Override
	public String getComment() {
		return comment;
	}

	@Override
	public int getId() {
		return id;
	}
}
