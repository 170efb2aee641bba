package com.nokia.em.bts.coreasset.scenario.cabinettests;

/**
 * A step of a cabinet test: the operation, the file it uses, a comment and its id.
 */
public interface CabinetTestItem {

	String getOperation();

	String getFilepath();

	String getComment();

	int getId();
}
