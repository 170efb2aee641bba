package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import org.w3c.dom.Node;

/**
 * The SFP data of one notification of the BTS.
 */
public class SfpData {

	private final Node node;

	public SfpData(Node node) {
		this.node = node;
	}

	/**
	 * Gets the SFP data node of the notification.
	 */
	public Node getDataNode() {
		return node;
	}
}
