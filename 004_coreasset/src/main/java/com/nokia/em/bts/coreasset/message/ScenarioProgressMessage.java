/*
 * Reads the progress child of a scenario reply into an int, passing -1 to childInt as the
 * fallback.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;

/**
 * Progress of a scenario.
 */
public class ScenarioProgressMessage extends BaseMessage {

	private final int progress;

	public ScenarioProgressMessage(int id, Node node) {
		super(id);
		progress = childInt(node, "progress", -1);
	}

	public int getProgress() {
		return progress;
	}
}
