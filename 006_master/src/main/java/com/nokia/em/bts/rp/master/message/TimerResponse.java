package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;

/**
 * A reply of the BTS that reports a timer; nothing reads more of it than its id.
 */
public class TimerResponse extends BaseMessage {

	public TimerResponse(int id, Node node) {
		super(id);
	}
}
