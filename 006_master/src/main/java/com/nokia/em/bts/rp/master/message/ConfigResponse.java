package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;

/**
 * A reply of the BTS that reports a configuration; nothing reads more of it than its id.
 */
public class ConfigResponse extends BaseMessage {

	public ConfigResponse(int id, Node node) {
		super(id);
	}
}
