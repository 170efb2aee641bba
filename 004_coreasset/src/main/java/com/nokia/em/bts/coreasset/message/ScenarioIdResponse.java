/*
 * Parses a scenario id reply: the resultCode child becomes an int, and each direct child with an
 * all-digit id attribute becomes a map entry from that id to its text.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * Answer to a scenario id request: a result code and numbered parameters (parameter elements with an id attribute).
 */
public class ScenarioIdResponse extends BaseMessage {

	private final int resultCode;
	private final Map<Long, Object> parameters = new HashMap<Long, Object>();

	public ScenarioIdResponse(int id, Node node) {
		super(id);
		resultCode = childInt(node, "resultCode", -1);
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			// Non-element children such as text nodes have null attributes, so they are skipped.
			Node key = child.getAttributes() == null ? null : child.getAttributes().getNamedItem("id");
			if (key != null && key.getNodeValue().matches("\\d+")) {
				String value = child.getTextContent().trim();
				// Trimmed text that matches an optional minus and digits becomes a Long, otherwise
				// it stays a String: " 42 " gives 42L, "on" stays "on". A repeated id keeps the
				// last value.
				parameters.put(Long.valueOf(key.getNodeValue()), value.matches("-?\\d+") ? (Object) Long.valueOf(value) : value);
			}
		}
	}

	public int getResultCode() {
		return resultCode;
	}

	public Map<Long, Object> getParameters() {
		return parameters;
	}
}
