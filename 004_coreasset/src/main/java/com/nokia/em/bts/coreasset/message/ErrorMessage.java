package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * Error reply of the BTS to a core asset request; an {@link com.nokia.em.bts.rp.master.message.ErrorResponse}.
 */
public class ErrorMessage extends com.nokia.em.bts.rp.master.message.ErrorMessage {

	public ErrorMessage(int id, Node node) {
		super(id, node);
	}
}
