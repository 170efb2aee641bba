package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to set an integer parameter of an antenna.
 */
public class AntennaIntRequest extends BtsMessage {

	public AntennaIntRequest(int id, int antenna, int value, MessageTarget target) {
		super(id, target);
		put("antenna", antenna);
		put("value", value);
	}
}
