package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * A reply of the BTS without body data.
 */
public class ReportMessage extends BaseMessage {

	public ReportMessage(int id) {
		super(id);
	}
}
