package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;

/**
 * A reply of the BTS that reports a counter; nothing reads more of it than its id.
 */
public class CounterResponse extends BaseMessage {

	public CounterResponse(int id, Node node) {
		super(id);
	}
}
