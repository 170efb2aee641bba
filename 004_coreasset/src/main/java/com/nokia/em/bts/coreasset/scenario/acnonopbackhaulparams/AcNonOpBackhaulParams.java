package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * The backhaul parameters of the BTS: a reply whose body element holds one element per parameter.
 */
public class AcNonOpBackhaulParams extends BaseMessage {

	private final Node data;

	public AcNonOpBackhaulParams(int id, Node data) {
		super(id);
		this.data = data;
	}

	public Node getData() {
		return data;
	}
}
