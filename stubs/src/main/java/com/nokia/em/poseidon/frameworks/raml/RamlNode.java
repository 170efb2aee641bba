// Stand-in: a small working replacement of the platform framework's RAML model (com.nokia.em.poseidon, not served by
// any registry), called members only.
package com.nokia.em.poseidon.frameworks.raml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A managed object of a RAML request: its element name, class, version, target, attributes, parameters and text,
 * written out as XML.
 */
public class RamlNode {

	private final String name;
	private final Map<String, String> attributes = new LinkedHashMap<>();
	private final List<RamlParameter> parameters = new ArrayList<>();
	private String text = "";

	/**
	 * @param name the element name
	 * @param className the managed object class
	 * @param version the version of the class
	 * @param handle the framework's handle of the node; this replacement keeps none
	 */
	public RamlNode(String name, String className, String version, Object handle) {
		this.name = name;
		attributes.put("class", className);
		attributes.put("version", version);
	}

	/**
	 * Sets the distinguished name of the object the request is for.
	 */
	public void setTarget(String target) {
		attributes.put("distName", target);
	}

	public void setAttribute(String attribute, String value) {
		attributes.put(attribute, value);
	}

	public void setText(String text) {
		this.text = text;
	}

	public void addParameter(RamlParameter parameter) {
		parameters.add(parameter);
	}

	/**
	 * Writes the node as its XML element.
	 */
	public String describe() {
		StringBuilder xml = new StringBuilder("<").append(name);
		for (Map.Entry<String, String> attribute : attributes.entrySet()) {
			if (attribute.getValue() != null) {
				xml.append(' ').append(attribute.getKey()).append("=\"").append(escape(attribute.getValue())).append('"');
			}
		}
		xml.append('>').append(escape(text));
		for (RamlParameter parameter : parameters) {
			xml.append("<p name=\"").append(escape(parameter.getName())).append("\">").append(escape(parameter.getValue()))
					.append("</p>");
		}
		return xml.append("</").append(name).append('>').toString();
	}

	private static String escape(String value) {
		return value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}
}
