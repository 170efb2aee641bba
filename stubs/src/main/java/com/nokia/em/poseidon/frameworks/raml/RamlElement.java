// Stand-in: a small working replacement of the platform framework's RAML model (com.nokia.em.poseidon, not served by
// any registry), called members only.
package com.nokia.em.poseidon.frameworks.raml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An element of a RAML object: its attributes and its parameters, child elements named by their name attribute or
 * their tag.
 */
public class RamlElement {

	private final Element element;

	RamlElement(Element element) {
		this.element = element;
	}

	/**
	 * Gets the text of the parameter, null when the element has none of the name.
	 */
	public String getValue(String parameter) {
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element && (parameter.equals(child.getNodeName())
					|| parameter.equals(((Element) child).getAttribute("name")))) {
				return child.getTextContent().trim();
			}
		}
		return null;
	}
}
