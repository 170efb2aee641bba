package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The 802.1X parameters of a port: each child element of the given node, its text the value.
 */
public class ParamTree {

	private final Map<PortParam, String> params = new LinkedHashMap<PortParam, String>();

	public ParamTree(Node node) {
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				params.put(PortParam.of(child.getNodeName()), child.getTextContent().trim());
			}
		}
	}

	public Map<PortParam, String> getParams() {
		return params;
	}
}
