package com.nokia.em.bts.coreasset.application.util;

import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.ScenarioResponse;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;

/**
 * Builds the RAML requests the tools send to a BTS and reads the BTS's answers.
 */
public final class RequestUtils {

	private RequestUtils() {
	}

	/**
	 * Writes the node as a request: its XML element inside the root element.
	 */
	public static String format(RamlNode node, String root) {
		return "<" + root + ">" + node.describe() + "</" + root + ">";
	}

	/**
	 * Tells whether the BTS carried the request out.
	 */
	public static boolean isSuccessful(ScenarioResponse response) {
		return response.getErrorCode() == ErrorResponse.NO_ERROR;
	}
}
