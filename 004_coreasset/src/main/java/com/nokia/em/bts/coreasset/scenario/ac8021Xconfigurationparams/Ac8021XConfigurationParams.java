package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * The 802.1X configuration parameters of the BTS: a reply whose body element holds one element per parameter.
 */
public class Ac8021XConfigurationParams extends BaseMessage {

	private final Node content;

	public Ac8021XConfigurationParams(int id, Node content) {
		super(id);
		this.content = content;
	}

	public Node getContent() {
		return content;
	}
}
