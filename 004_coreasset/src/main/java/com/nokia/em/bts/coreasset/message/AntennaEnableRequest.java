package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to enable or disable an antenna.
 */
public class AntennaEnableRequest extends BtsMessage {

	public AntennaEnableRequest(int id, int antenna, boolean enabled, MessageTarget target) {
		super(id, target);
		put("antenna", antenna);
		put("enabled", enabled);
	}
}
