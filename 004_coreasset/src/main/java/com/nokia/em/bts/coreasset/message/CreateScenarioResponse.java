/*
 * Reads a scenario-creation answer from a DOM node into two integer fields, status and
 * messageType, which the getters return unchanged.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;

/**
 * Answer to a scenario creation.
 */
public class CreateScenarioResponse extends BaseMessage {

	private final int status;
	private final int messageType;

	public CreateScenarioResponse(int id, Node node) {
		super(id);
		// -1 is the fallback value handed to childInt for each field.
		status = childInt(node, "status", -1);
		messageType = childInt(node, "messageType", -1);
	}

	public int getStatus() {
		return status;
	}

	public int getMessageType() {
		return messageType;
	}
}
