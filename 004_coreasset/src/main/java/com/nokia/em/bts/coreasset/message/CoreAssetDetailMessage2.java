package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

/**
 * A reply of the BTS kept as its body node.
 */
public class CoreAssetDetailMessage2 extends NodeMessage {

	public CoreAssetDetailMessage2(int id, Node node) {
		super(id, node);
	}
}
