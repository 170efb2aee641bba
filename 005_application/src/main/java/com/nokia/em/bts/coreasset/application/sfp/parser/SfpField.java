package com.nokia.em.bts.coreasset.application.sfp.parser;

/**
 * A named field of a key handler.
 */
public interface SfpField {

	String getName();
}
