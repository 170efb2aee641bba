package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The values of a remote self test configuration file: the texts of its slm and ft elements, empty when missing.
 */
class ParsedConfig {

	private String slm = "";
	private String ft = "";

	ParsedConfig(NodeList nodes) {
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if ("slm".equalsIgnoreCase(node.getNodeName())) {
				slm = node.getTextContent().trim();
			} else if ("ft".equalsIgnoreCase(node.getNodeName())) {
				ft = node.getTextContent().trim();
			}
		}
	}

	String getSlm() {
		return slm;
	}

	String getFt() {
		return ft;
	}
}
