package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to load frequency difference data, with the content of a difference file when given, or to unload it.
 */
public class FrequencyDifferenceLoadRequest extends BtsMessage {

	public FrequencyDifferenceLoadRequest(int id, boolean load, String content, MessageTarget target) {
		super(id, target);
		put("load", load);
		if (content != null) {
			put("content", content);
		}
	}
}
