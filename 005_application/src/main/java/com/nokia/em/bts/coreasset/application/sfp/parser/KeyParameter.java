package com.nokia.em.bts.coreasset.application.sfp.parser;

/**
 * The parameters of an SFP module.
 */
public enum KeyParameter {
	COMPLIANCE_CODE, CONNECTOR_TYPE, LINK_BIT_RATE, LOWER_BIT_RATE_LIMIT, NOMINAL_BIT_RATE, PART_NUMBER, REVISION,
	RX_POWER_MEASUREMENT, SERIAL_NUMBER, UPPER_BIT_RATE_LIMIT, VENDOR
}
