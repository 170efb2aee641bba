package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * A scenario message: a request to run an operation on a site, or a reply of the BTS kept as its body node.
 */
public class ScenarioMessage extends NodeMessage {

	public ScenarioMessage(int id, Node node) {
		super(id, node);
	}

	public ScenarioMessage(int id, int siteId, int type, int operation) {
		super(id, null);
		put("siteId", siteId);
		put("type", type);
		put("operation", operation);
	}
}
