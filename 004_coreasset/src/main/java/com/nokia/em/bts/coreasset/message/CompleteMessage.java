/*
 * Message that ends a scenario. It reads result, status, the scenario id and a result text from
 * the reply node.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;

/**
 * End of a scenario with its result.
 */
public class CompleteMessage extends BaseMessage {

	private final int result;
	private final int status;
	private final int scenarioId;
	private final String resultText;

	public CompleteMessage(int id, Node node) {
		super(id);
		// Each of the three int fields is read with childInt, passing -1 in every case.
		result = childInt(node, "result", -1);
		status = childInt(node, "status", -1);
		scenarioId = childInt(node, "scenarioId", -1);
		String resultTextText = childText(node, "resultText");
		// A null text from childText becomes "", so getResultText never returns null and callers
		// need no null check.
		resultText = resultTextText == null ? "" : resultTextText;
	}

	public int getResult() {
		return result;
	}

	public int getStatus() {
		return status;
	}

	public int getScenarioId() {
		return scenarioId;
	}

	public String getResultText() {
		return resultText;
	}
}
