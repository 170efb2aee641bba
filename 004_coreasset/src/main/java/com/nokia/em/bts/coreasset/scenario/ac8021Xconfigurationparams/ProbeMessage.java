/*
 * Fixed-body BTS message that AcConfigurationScenario sends to ask for configuration parameters.
 * Only the scenario id varies, and it is passed to BtsMessage. getMessageBody always returns the
 * same interned constant, decoded once when the class loads.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class ProbeMessage extends BtsMessage {

	private static final String TEXT;

	// Decodes the string constant.
	static {
		char[] chars = "".toCharArray();
		int pos = 0;
		while (pos < chars.length) {
			int key;
			switch (pos % 5) {
				case 0:
					key = 76;
					break;
				case 1:
					key = 15;
					break;
				case 2:
					key = 37;
					break;
				case 3:
					key = 103;
					break;
				default:
					key = 61;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ key);
			pos++;
		}
		TEXT = new String(chars).intern();
	}

	public ProbeMessage(int scenarioId) {
		super(scenarioId);
	}

	protected String getMessageBody() {
		return TEXT;
	}

}
