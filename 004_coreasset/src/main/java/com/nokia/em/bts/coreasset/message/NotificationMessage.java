package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * A notification of the BTS: its type and parameters.
 */
public class NotificationMessage extends BaseMessage {

	private final int type;
	private final NodeList parameters;

	public NotificationMessage(int id, Node node) {
		super(id);
		type = childInt(node, "type", -1);
		parameters = node.getChildNodes();
	}

	public int getType() {
		return type;
	}

	public int getNotificationType() {
		return type;
	}

	/**
	 * Gets the body elements of the notification.
	 */
	public NodeList getParameters() {
		return parameters;
	}
}
