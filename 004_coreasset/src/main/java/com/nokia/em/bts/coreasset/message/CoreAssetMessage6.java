package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * A reply of the BTS kept as its body node.
 */
public class CoreAssetMessage6 extends NodeMessage {

	public CoreAssetMessage6(int id, Node node) {
		super(id, node);
	}
}
