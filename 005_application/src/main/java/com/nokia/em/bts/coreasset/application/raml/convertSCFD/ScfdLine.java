package com.nokia.em.bts.coreasset.application.raml.convertSCFD;

import java.util.List;

/**
 * One parsed line of an SCFD file: its tokens, quoted parts kept whole.
 */
public class ScfdLine {

	private final List<String> tokens;

	public ScfdLine(List<String> tokens) {
		this.tokens = tokens;
	}

	@Override
	public String toString() {
		return tokens.toString();
	}
}
