package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;

/**
 * Error reply of the BTS; an {@link ErrorResponse}.
 */
public class ErrorMessage extends ErrorResponse {

	public ErrorMessage(int id, Node node) {
		super(id, node);
	}
}
