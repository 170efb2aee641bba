package com.nokia.em.bts.coreasset.application.sfp.parser;

/**
 * A record of the SFP database: its key and the two key handlers it joins.
 */
public interface DataBaseRecord {

	String getKey();

	KeyHandler getFirstKeyHandler();

	KeyHandler getSecondKeyHandler();

	boolean isDeleted();
}
