/*
 * Wraps a DOM node with a message id so that receivers can read the node itself through getNode.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;

public class CoreAssetNodeMessage extends BaseMessage {
	private Node node;
	public CoreAssetNodeMessage(int Id, Node node) {
		super(Id);
		this.node = node;
	}

	public Node getNode() {
		return node;
	}
}
