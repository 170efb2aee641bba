package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;

/**
 * A reply of the BTS that reports an address; nothing reads more of it than its id.
 */
public class AddressResponse extends BaseMessage {

	public AddressResponse(int id, Node node) {
		super(id);
	}
}
