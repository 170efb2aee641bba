package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to run an operation.
 */
public class OperationMessage extends BtsMessage {

	public OperationMessage(int id, MessageTarget target) {
		super(id, target);
	}
}
