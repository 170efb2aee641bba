package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;

/**
 * A reply of the BTS that reports a state; nothing reads more of it than its id.
 */
public class StateResponse extends BaseMessage {

	public StateResponse(int id, Node node) {
		super(id);
	}
}
