package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;

/**
 * Error answer of a scenario.
 */
public class ScenarioErrorResponse extends ScenarioResponse {

	public ScenarioErrorResponse(int id, Node node) {
		super(id, node);
	}
}
