/*
 * Reply to an antenna synchronisation, keeping only an integer status read from the reply node.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;

/**
 * Result of an antenna synchronisation.
 */
public class AntennaSyncResponse extends BaseMessage {

	private final int status;

	public AntennaSyncResponse(int id, Node node) {
		super(id);
		// Passes -1 to childInt together with the status child name.
		status = childInt(node, "status", -1);
	}

	public int getStatus() {
		return status;
	}
}
