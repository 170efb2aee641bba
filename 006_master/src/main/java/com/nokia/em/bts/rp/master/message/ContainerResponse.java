/*
 * Wraps one alarm element from the BTS and reads its parts on demand. The constructor caches the
 * text of every direct child element by name. Numeric getters read the node again through
 * childInt, passing -1 as the default. Text getters read the cache and give "" for absent names.
 * The map, details and item getters find a named child element and parse its own children.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.alarm.AlarmDetails;
import com.nokia.em.bts.rp.master.alarm.AlarmItem;
import com.nokia.em.bts.rp.master.tool.XmlUtil;

/**
 * An alarm as the BTS reports it: coded fields, texts, details, attributes and items, each a child element.
 */
public class ContainerResponse extends BaseMessage {

	private final Node node;
	/**
	 * When two children share a name, the later one's text is kept, since each put replaces the
	 * earlier value.
	 */
	private final Map<String, String> fields;

	public ContainerResponse(int id, Node node) {
		super(id);
		this.node = node;
		fields = XmlUtil.parseNodes(node);
	}

	private int number(String name) {
		return childInt(node, name, -1);
	}

	private String text(String name) {
		String value = fields.get(name);
		return value == null ? "" : value;
	}

	/**
	 * Returns the first direct child with a matching name; text nodes are named #text, so they
	 * never match a field name.
	 */
	private Node child(String name) {
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (name.equals(children.item(i).getNodeName())) {
				return children.item(i);
			}
		}
		return null;
	}

	/**
	 * An absent child yields a new empty map, so getAttributes and getExtras never return null.
	 */
	private Map<String, String> map(String name) {
		Node child = child(name);
		return child == null ? new java.util.HashMap<String, String>() : XmlUtil.parseNodes(child);
	}

	public int getType() {
		return number("type");
	}

	public int getCategory() {
		return number("category");
	}

	public int getSubCategory() {
		return number("subCategory");
	}

	public int getCause() {
		return number("cause");
	}

	public int getProblemCode() {
		return number("problemCode");
	}

	public int getPriority() {
		return number("priority");
	}

	public int getState() {
		return number("state");
	}

	public int getFlags() {
		return number("flags");
	}

	public int getRetryCount() {
		return number("retryCount");
	}

	public int getSequence() {
		return number("sequence");
	}

	public int getSeverityCode() {
		return number("severityCode");
	}

	public int getAckCode() {
		return number("ackCode");
	}

	public int getReportCode() {
		return number("reportCode");
	}

	public int getRank() {
		return number("rank");
	}

	public String getTitle() {
		return text("title");
	}

	public String getLabel() {
		return text("label");
	}

	public String getSource() {
		return text("source");
	}

	public String getAlarmText() {
		return text("alarmText");
	}

	public String getRemark() {
		return text("remark");
	}

	/**
	 * Gets the alarm as XML text.
	 */
	public String getXml() {
		return XmlUtil.load(node);
	}

	public Map<String, String> getAttributes() {
		return map("attributes");
	}

	public Map<String, String> getExtras() {
		return map("extras");
	}

	/**
	 * Keys missing from the details child reach AlarmDetails as null.
	 */
	public AlarmDetails getDetails() {
		Map<String, String> d = map("details");
		return new AlarmDetails(d.get("protocolId"), d.get("moduleName"), d.get("alarmGroup"), d.get("alarmTypeName"),
				d.get("alarmSeverity"), d.get("alarmCategory"), d.get("alarmCause"), d.get("probableCause"),
				d.get("specificProblem"), d.get("additionalInfo"));
	}

	/**
	 * Only element children of items count, so whitespace text between them is skipped; an absent
	 * items child gives an empty list.
	 */
	public List<AlarmItem> getItems() {
		List<AlarmItem> items = new ArrayList<AlarmItem>();
		Node list = child("items");
		if (list != null) {
			NodeList children = list.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				Node item = children.item(i);
				if (item.getNodeType() == Node.ELEMENT_NODE) {
					items.add(new AlarmItem(childInt(item, "id", -1), childInt(item, "code", -1),
							childInt(item, "value", -1)));
				}
			}
		}
		return items;
	}
}
