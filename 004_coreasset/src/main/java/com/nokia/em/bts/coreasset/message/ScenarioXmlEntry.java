/*
 * Reads one test-level entry from a reply node. Five integer children (testLevel, result,
 * scenarioId, index, count) go through childInt with -1 as the fallback, and the resultText child
 * is kept as a string.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;

/**
 * One test level of a scenario with its result.
 */
public class ScenarioXmlEntry extends BaseMessage {

	private final int testLevel;
	private final int result;
	private final String resultText;
	private final int scenarioId;
	private final int index;
	private final int count;

	public ScenarioXmlEntry(int id, Node node) {
		super(id);
		testLevel = childInt(node, "testLevel", -1);
		result = childInt(node, "result", -1);
		String resultTextText = childText(node, "resultText");
		// A missing resultText becomes an empty string, so getResultText never returns null.
		resultText = resultTextText == null ? "" : resultTextText;
		scenarioId = childInt(node, "scenarioId", -1);
		index = childInt(node, "index", -1);
		count = childInt(node, "count", -1);
	}

	public int getTestLevel() {
		return testLevel;
	}

	public int getResult() {
		return result;
	}

	public String getResultText() {
		return resultText;
	}

	public int getScenarioId() {
		return scenarioId;
	}

	public int getIndex() {
		return index;
	}

	public int getCount() {
		return count;
	}
}
