/*
 * Reads the status child of a reset-state reply into an int, with -1 passed to childInt as the
 * fallback.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;

/**
 * Reset state of the BTS.
 */
public class ResetStatusResponse extends BaseMessage {

	private final int status;

	public ResetStatusResponse(int id, Node node) {
		super(id);
		status = childInt(node, "status", -1);
	}

	public int getStatus() {
		return status;
	}
}
