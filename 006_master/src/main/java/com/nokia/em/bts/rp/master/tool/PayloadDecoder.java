package com.nokia.em.bts.rp.master.tool;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Decodes the payload of a scenario response, which the BTS sends Base64 encoded.
 */
public final class PayloadDecoder {

	private PayloadDecoder() {
	}

	/**
	 * @return the payload's text, UTF-8
	 */
	public static String decode(String payload) {
		return new String(Base64.getMimeDecoder().decode(payload), StandardCharsets.UTF_8);
	}
}
