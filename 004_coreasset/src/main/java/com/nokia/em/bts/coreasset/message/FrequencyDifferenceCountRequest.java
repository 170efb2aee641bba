package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request of the number of frequency difference records, for the configuration data when given.
 */
public class FrequencyDifferenceCountRequest extends BtsMessage {

	public FrequencyDifferenceCountRequest(int id, String configData, MessageTarget target) {
		super(id, target);
		if (configData != null) {
			put("configData", configData);
		}
	}
}
