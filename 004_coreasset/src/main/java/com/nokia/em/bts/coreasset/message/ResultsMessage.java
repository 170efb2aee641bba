package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * Results of a test: the text of each body element.
 */
public class ResultsMessage extends BaseMessage {

	private final List<String> results = new ArrayList<String>();

	public ResultsMessage(int id, Node node) {
		super(id);
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
				results.add(children.item(i).getTextContent().trim());
			}
		}
	}

	public List<String> getResults() {
		return results;
	}
}
