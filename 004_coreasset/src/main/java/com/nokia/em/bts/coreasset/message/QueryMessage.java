package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Query of the hardware units.
 */
public class QueryMessage extends BtsMessage {

	public QueryMessage(int id) {
		super(id);
	}
}
