/*
 * Outgoing BTS message that carries a BackhaulParams value under the scenario id given to
 * BtsMessage. Only the primary IOMS IP address is sent, placed between two constant fragments.
 * BackhaulParams returns an empty string for an absent value, so a missing address yields just the
 * two fragments.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;
import com.nokia.em.bts.rp.master.message.BtsMessage;

public class BackhaulParamsMessage extends BtsMessage {

	private BackhaulParams backhaulParams;

	private static final String[] STRINGS;

	// Decodes the string constants.
	static {
		String[] encoded = { "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			while (pos < chars.length) {
				int key;
				switch (pos % 5) {
					case 0:
						key = 102;
						break;
					case 1:
						key = 93;
						break;
					case 2:
						key = 47;
						break;
					case 3:
						key = 76;
						break;
					default:
						key = 48;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			}
			decoded[index] = new String(chars).intern();
		}
		STRINGS = decoded;
	}
	
	public BackhaulParamsMessage(int scenarioId, BackhaulParams backhaulParams) {
		super(scenarioId);
		this.backhaulParams = backhaulParams;
	}

	/**
	 * Builds the body again on each call, so changes made through the held BackhaulParams map show
	 * up in the next body.
	 */
	protected String getMessageBody() {
		StringBuilder messageBody = new StringBuilder();
		messageBody.append(STRINGS[0]);
		messageBody.append(backhaulParams.getPrimaryIomsIpAddress());
		messageBody.append(STRINGS[1]);
		return messageBody.toString();
	}

}
