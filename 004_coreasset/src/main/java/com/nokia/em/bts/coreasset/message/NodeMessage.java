/*
 * Wraps a DOM node with a message id so it can be passed on unparsed and read back through
 * getNode.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.BaseMessage;

public class NodeMessage extends BaseMessage {
    private Node node;

    public NodeMessage(int id, Node node) {
        super(id);
        this.node = node;
    }

    public Node getNode() {
        return node;
    }
}
