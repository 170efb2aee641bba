package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request of the licences of a BTS.
 */
public class LicenceRequest extends BtsMessage {

	public LicenceRequest(int id, String btsId, long licence, MessageTarget target) {
		super(id, target);
		put("btsId", btsId);
		put("licence", licence);
	}
}
