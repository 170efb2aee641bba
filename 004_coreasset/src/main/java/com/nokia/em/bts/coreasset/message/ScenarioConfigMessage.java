/*
 * Reads the scenario text from a reply node and keeps it for getScenario.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;

/**
 * Configuration of a scenario.
 */
public class ScenarioConfigMessage extends BaseMessage {

	private final String scenario;

	public ScenarioConfigMessage(int id, Node node) {
		super(id);
		String scenarioText = childText(node, "scenario");
		// A null child text becomes an empty string, so getScenario never returns null.
		scenario = scenarioText == null ? "" : scenarioText;
	}

	public String getScenario() {
		return scenario;
	}
}
