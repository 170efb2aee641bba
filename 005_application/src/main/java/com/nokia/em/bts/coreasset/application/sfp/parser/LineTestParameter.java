package com.nokia.em.bts.coreasset.application.sfp.parser;

/**
 * The line test results of a link shown in the report.
 */
public enum LineTestParameter {
	LINK_TYPE, LINK_SPEED, BIT_ERROR_RATE, LINE_CODE_VIOLATIONS
}
