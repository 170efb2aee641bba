package com.nokia.em.bts.coreasset.configuration;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A unit of a BTS site's configuration, such as an antenna tilt unit: its attributes by name.
 */
public class AntennaUnit {

	private final Map<String, String> attributes = new HashMap<String, String>();

	/**
	 * Reads the unit from its element: each child element is an attribute.
	 */
	AntennaUnit(Node node) {
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				attributes.put(child.getNodeName(), child.getTextContent().trim());
			}
		}
	}

	/**
	 * Gets the id, -1 when the unit has none.
	 */
	public int getId() {
		String id = attributes.get("id");
		return id == null ? -1 : Integer.parseInt(id);
	}

	public String getName() {
		return attributes.get("name");
	}

	public String getState() {
		return attributes.get("state");
	}

	public String getDeviceType() {
		return attributes.get("deviceType");
	}

	/**
	 * Gets an attribute, null when the unit has none of the name.
	 */
	public String getAttribute(String name) {
		return attributes.get(name);
	}
}
