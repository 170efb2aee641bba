package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * A reply of the BTS kept as its body node.
 */
public class ValueMessage2 extends NodeMessage {

	public ValueMessage2(int id, Node node) {
		super(id, node);
	}
}
