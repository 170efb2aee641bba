package com.nokia.em.bts.coreasset.application.sfp.parser;

/**
 * A named end of a record: one SFP module with its parameters.
 */
public interface KeyHandler {

	String getName();
}
