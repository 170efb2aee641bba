package com.nokia.em.bts.coreasset.application.sfp.parser;

/**
 * The quantity a field group holds the thresholds of; EMPTY for none.
 */
public enum FieldType {
	EMPTY, MODULE_TEMPERATURE, TRANSCEIVER_TX_SUPPLY_VOLTAGE, TRANSCEIVER_TX_BIAS_CURRENT, TRANSCEIVER_TX_POWER,
	TRANSCEIVER_RX_OPTICAL_POWER
}
