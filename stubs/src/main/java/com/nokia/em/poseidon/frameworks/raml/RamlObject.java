// Stand-in: a small working replacement of the platform framework's RAML model (com.nokia.em.poseidon, not served by
// any registry), called members only.
package com.nokia.em.poseidon.frameworks.raml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An object of a RAML file, holding its elements.
 */
public class RamlObject {

	private final Element element;

	RamlObject(Element element) {
		this.element = element;
	}

	/**
	 * Gets the child elements of the tag name, or of the class attribute of that value.
	 */
	public List<RamlElement> getElements(String name) {
		List<RamlElement> elements = new ArrayList<>();
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element && (name.equals(child.getNodeName()) || name.equals(((Element) child).getAttribute("class")))) {
				elements.add(new RamlElement((Element) child));
			}
		}
		return elements;
	}
}
