package com.nokia.em.bts.coreasset.application.sfp.parser;

/**
 * The parameters of a record, the link between two SFP modules.
 */
public enum RecordParameter {
	LINK_CABLE_DELAY
}
