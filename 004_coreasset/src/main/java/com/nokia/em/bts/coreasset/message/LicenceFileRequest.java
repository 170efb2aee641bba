package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to install a licence file, with its content.
 */
public class LicenceFileRequest extends BtsMessage {

	public LicenceFileRequest(int id, String content, MessageTarget target) {
		super(id, target);
		put("content", content);
	}
}
