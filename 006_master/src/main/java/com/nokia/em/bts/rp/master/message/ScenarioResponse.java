package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;

/**
 * Answer of a scenario: an error code, a state and an encoded payload.
 */
public class ScenarioResponse extends BaseMessage {

	private final int errorCode;
	private final int state;
	private final String payload;

	public ScenarioResponse(int id, Node node) {
		super(id);
		errorCode = childInt(node, "errorCode", ErrorResponse.NO_ERROR);
		state = childInt(node, "state", -1);
		String text = childText(node, "payload");
		payload = text == null ? "" : text;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public int getState() {
		return state;
	}

	/**
	 * Gets the payload as sent, Base64 encoded.
	 */
	public String getPayload() {
		return payload;
	}
}
