package com.nokia.em.bts.coreasset.application.sfp.parser;

/**
 * What a section of SFP data does to the database, as its action attribute names it.
 */
public enum ActionType {
	CREATE, UPDATE, DELETE
}
