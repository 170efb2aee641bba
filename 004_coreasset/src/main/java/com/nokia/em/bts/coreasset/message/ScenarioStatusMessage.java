/*
 * Reads the result and status children of a scenario reply into two ints, each with -1 passed to
 * childInt as the fallback.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;

/**
 * State and result of a scenario.
 */
public class ScenarioStatusMessage extends BaseMessage {

	private final int result;
	private final int status;

	public ScenarioStatusMessage(int id, Node node) {
		super(id);
		result = childInt(node, "result", -1);
		status = childInt(node, "status", -1);
	}

	public int getResult() {
		return result;
	}

	public int getStatus() {
		return status;
	}
}
