package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;

/**
 * Acknowledge of a scenario step; the last one ends the scenario.
 */
public class ScenarioAckMessage extends BaseMessage {

	private final boolean lastResponse;

	public ScenarioAckMessage(int id, Node node) {
		super(id);
		lastResponse = Boolean.parseBoolean(childText(node, "last"));
	}

	public boolean isLastResponse() {
		return lastResponse;
	}
}
