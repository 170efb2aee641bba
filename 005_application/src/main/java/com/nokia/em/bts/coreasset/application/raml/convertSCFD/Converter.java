package com.nokia.em.bts.coreasset.application.raml.convertSCFD;

/**
 * The converter of SCFD files to RAML: its switch for the alternate flow of the parsing.
 */
public final class Converter {

	/** Whether the parser lists every file of a directory and keeps every line, parsed or not. */
	public static boolean alternateFlow = false;

	private Converter() {
	}
}
