/*
 * Request message that asks the BTS to synchronise one antenna, sent to a MessageTarget.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to synchronise an antenna.
 */
public class AntennaSyncRequest extends BtsMessage {

	public AntennaSyncRequest(int id, int antenna, MessageTarget target) {
		super(id, target);
		put("antenna", antenna);
	}
}
