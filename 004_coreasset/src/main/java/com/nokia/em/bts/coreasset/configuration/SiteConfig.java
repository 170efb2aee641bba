package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The configuration of a BTS site as the BTS tells it: the site's id, its module and its units, each with its type
 * and attributes.
 */
public class SiteConfig {

	private final List<AntennaUnit> units = new ArrayList<AntennaUnit>();
	private int siteId = -1;
	private String moduleId;

	/**
	 * Reads the configuration from the BTS's reply: the elements siteId, moduleId and one unit element a unit.
	 */
	public SiteConfig(Node node) {
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			String name = child.getNodeName();
			if ("unit".equals(name)) {
				units.add(new AntennaUnit(child));
			} else if ("siteId".equals(name)) {
				siteId = Integer.parseInt(child.getTextContent().trim());
			} else if ("moduleId".equals(name)) {
				moduleId = child.getTextContent().trim();
			}
		}
	}

	public int getSiteId() {
		return siteId;
	}

	public String getModuleId() {
		return moduleId;
	}

	/**
	 * Gets the units of the given type.
	 */
	public List<AntennaUnit> getUnits(String type) {
		List<AntennaUnit> found = new ArrayList<AntennaUnit>();
		for (AntennaUnit unit : units) {
			if (type.equals(unit.getAttribute("type"))) {
				found.add(unit);
			}
		}
		return found;
	}
}
