package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request of the result of the scenario.
 */
public class ResultMessage extends BtsMessage {

	public ResultMessage(int id) {
		super(id);
	}
}
