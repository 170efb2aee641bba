package com.nokia.em.bts.rp.master.message;

import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A message received from the BTS, built from the body element of a reply.
 */
public class BaseMessage extends BtsMessage {

	public static boolean fallThrough = false;

	private Object data;
	private String description;

	public BaseMessage(int id) {
		super(id);
	}

	/**
	 * Gets the name of the message kind, used in its description.
	 */
	public String getHeader() {
		return getClass().getSimpleName();
	}

	/**
	 * Gets the extra body data the message keeps, as text.
	 */
	public String getDetail() {
		return data == null ? "" : data.toString();
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setParameters(Map<String, String> parameters) {
		data = parameters;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void processHeader(String header) {
		data = header;
	}

	@Override
	public String toString() {
		return description != null ? description : getHeader() + " " + getId() + " " + getDetail();
	}

	/**
	 * Gets the trimmed text of the first child element of the given name, or null.
	 */
	protected static String childText(Node node, String name) {
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (name.equals(child.getNodeName())) {
				return child.getTextContent().trim();
			}
		}
		return null;
	}

	/**
	 * Gets the number in the first child element of the given name, or the default when there is none.
	 */
	protected static int childInt(Node node, String name, int defaultValue) {
		String text = childText(node, name);
		try {
			return text == null ? defaultValue : Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
