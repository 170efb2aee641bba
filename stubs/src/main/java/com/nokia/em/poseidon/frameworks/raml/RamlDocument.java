// Stand-in: a small working replacement of the platform framework's RAML model (com.nokia.em.poseidon, not served by
// any registry), called members only.
package com.nokia.em.poseidon.frameworks.raml;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A RAML file: its objects are the child elements of the root element.
 */
public class RamlDocument {

	private final List<RamlObject> objects = new ArrayList<>();

	public RamlDocument(File file) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Element root = factory.newDocumentBuilder().parse(file).getDocumentElement();
		for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				objects.add(new RamlObject((Element) child));
			}
		}
	}

	public List<RamlObject> getObjects() {
		return objects;
	}
}
