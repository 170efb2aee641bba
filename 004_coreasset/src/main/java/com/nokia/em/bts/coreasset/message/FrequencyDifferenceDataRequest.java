package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request of the frequency difference log.
 */
public class FrequencyDifferenceDataRequest extends BtsMessage {

	public FrequencyDifferenceDataRequest(int id, MessageTarget target) {
		super(id, target);
	}
}
