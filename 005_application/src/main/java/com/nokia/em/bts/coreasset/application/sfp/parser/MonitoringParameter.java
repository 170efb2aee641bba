package com.nokia.em.bts.coreasset.application.sfp.parser;

/**
 * The measurements of an SFP module shown in the report.
 */
public enum MonitoringParameter {
	MODULE_TEMPERATURE, TRANSCEIVER_TX_SUPPLY_VOLTAGE, TRANSCEIVER_TX_BIAS_CURRENT, TRANSCEIVER_TX_POWER,
	TRANSCEIVER_RX_OPTICAL_POWER
}
