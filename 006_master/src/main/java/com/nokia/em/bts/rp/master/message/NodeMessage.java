/*
 * Builds a message from an XML DOM document, recording a numeric status code and filling timing,
 * channel and header holders. The DOM constructor finds elements by tag names from a static table.
 * When no action element exists, it reads site and channel children. Otherwise it matches the
 * action element's trimmed text against table entries; each match sets a status code and may read
 * further children. Private readers walk the first matching element's children and copy trimmed
 * text into a holder by node name, which the getters then expose.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NodeMessage extends BaseMessage {

	/**
	 * Each named tag constant is set once in the static initializer, but its number does not
	 * follow the decoded index: tagName01 takes index 5 and tagName21 takes index 0.
	 */
	private static final String tagName01;

	private static final String tagName02;

	private static final String tagName03;

	private static final String tagName04;

	private static final String tagName05;

	private static final String tagName06;

	private static final String tagName07;

	private static final String tagName08;

	private static final String tagName09;

	private static final String tagName10;

	private static final String tagName11;

	private static final String tagName12;

	private static final String tagName13;

	private static final String tagName14;

	private static final String tagName15;

	private static final String tagName16;

	private static final String tagName17;

	private static final String tagName18;

	private static final String tagName19;

	private static final String tagName20;

	private static final String tagName21;

	public static final String tagName22;

	public static final String tagName23;

	public static final String tagName24;

	public static final String tagName25;

	public static final String tagName26;

	public static final String tagName27;

	public static final String tagName28;

	public static final String tagName29;

	public static final String tagName30;

	public static final String tagName31;

	/**
	 * Holds the 30 tag and action strings that the constructor and readers index; they are copied
	 * from decoded positions 31 to 60.
	 */
	private static final String[] lookupTable;

	static {
		// Encoded literals in decoding order: 31 named constants, then the 30 table entries
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] coded = encoded[n].toCharArray();
			for (int codeoffset = 0; codeoffset < coded.length; codeoffset++) {
				char codechar = coded[codeoffset];
				// Each character is XORed with one of five keys chosen by its offset modulo 5, and
				// the cycle restarts for every string. For example, offset 7 gives 7 % 5 = 2 and
				// uses 43, while offset 9 falls to default and uses 119.
				switch (codeoffset % 5) {
					case 0:
						codechar = (char) (codechar ^ 42);
						break;
					case 1:
						codechar = (char) (codechar ^ 78);
						break;
					case 2:
						codechar = (char) (codechar ^ 43);
						break;
					case 3:
						codechar = (char) (codechar ^ 61);
						break;
					default:
						codechar = (char) (codechar ^ 119);
						break;
				}
				coded[codeoffset] = codechar;
			}
			// Interning makes equal decoded strings share one instance; the comparisons below
			// still use equals or compareTo.
			decoded[n] = (new String(coded)).intern();
		}
		// The decoded array is split by position, so inserting or reordering an encoded literal
		// shifts every assignment below and every lookupTable index.
		tagName21 = decoded[0];
		tagName23 = decoded[1];
		tagName24 = decoded[2];
		tagName26 = decoded[3];
		tagName03 = decoded[4];
		tagName01 = decoded[5];
		tagName06 = decoded[6];
		tagName08 = decoded[7];
		tagName30 = decoded[8];
		tagName19 = decoded[9];
		tagName09 = decoded[10];
		tagName10 = decoded[11];
		tagName31 = decoded[12];
		tagName17 = decoded[13];
		tagName20 = decoded[14];
		tagName12 = decoded[15];
		tagName29 = decoded[16];
		tagName13 = decoded[17];
		tagName15 = decoded[18];
		tagName02 = decoded[19];
		tagName27 = decoded[20];
		tagName18 = decoded[21];
		tagName04 = decoded[22];
		tagName14 = decoded[23];
		tagName22 = decoded[24];
		tagName25 = decoded[25];
		tagName28 = decoded[26];
		tagName11 = decoded[27];
		tagName16 = decoded[28];
		tagName05 = decoded[29];
		tagName07 = decoded[30];
		String[] strtable = new String[30];
		// Offset 31 skips the entries already consumed by the named constants.
		System.arraycopy(decoded, 31, strtable, 0, 30);
		lookupTable = strtable;
	}

	/**
	 * Stays -1 until a constructor sets it; the int constructor stores the caller's value
	 * unchecked.
	 */
	private int statusCode = -1;

	/**
	 * The holders are created with the object, and the readers only fill them, so the getters
	 * return these same instances.
	 */
	private HeaderInfo headerInfo = new HeaderInfo();

	private TimingInfo timingInfo = new TimingInfo();

	private ChannelInfo channelInfo = new ChannelInfo();

	/**
	 * Builds a message without parsing, so all three holders stay empty.
	 */
	public NodeMessage(int messageType, int statusCode) {
		super(messageType);
		this.statusCode = statusCode;
	}

	// Unless BaseMessage.fallThrough is set, the first matching action ends parsing
	public NodeMessage(int messageType, Node node) throws Exception {
		super(messageType);
		// Searches the whole owner document, not just the subtree under the given node.
		NodeList nodeList = node.getOwnerDocument().getElementsByTagName(
				lookupTable[18]);
		if (nodeList.getLength() == 0) {
			// With no action element, the status is 34 and the document is read for site and
			// channel data instead.
			statusCode = 34;
			NodeList nodeList2 = node.getOwnerDocument()
					.getElementsByTagName(lookupTable[14]);
			if (nodeList2.getLength() > 0) {
				readSiteNodes(nodeList2);
			}
			nodeList = node.getOwnerDocument().getElementsByTagName(
					lookupTable[8]);
			if (nodeList.getLength() <= 0) {
				// With no channel element, the message keeps status 34 and any timing data already
				// read.
				return;
			}
			readChannelNodes(nodeList);
			if (!BaseMessage.fallThrough) {
				return;
			}
		}
		// The action is the trimmed text of the first element's first child; compareTo == 0 means
		// an exact, case-sensitive match.
		String action = nodeList.item(0).getFirstChild().getNodeValue().trim();
		if (action.compareTo(lookupTable[9]) == 0) {
			statusCode = 75;
			if (!BaseMessage.fallThrough) {
				return;
			}
		}
		if (action.compareTo(lookupTable[4]) == 0) {
			statusCode = 30;
			if (!BaseMessage.fallThrough) {
				return;
			}
		}
		if (action.compareTo(lookupTable[5]) == 0) {
			statusCode = 76;
			if (!BaseMessage.fallThrough) {
				return;
			}
		}
		if (action.compareTo(lookupTable[3]) == 0) {
			// The status is set before the header check, so the message still carries 116 with an
			// empty header unless exactly one header element exists; zero or two such elements
			// both return here.
			statusCode = 116;
			NodeList nodeList2 = node.getOwnerDocument().getElementsByTagName(
					lookupTable[13]);
			if (nodeList2.getLength() != 1) {
				return;
			}
			readHeaderNodes(nodeList2);
			if (!BaseMessage.fallThrough) {
				return;
			}
		}
		if (action.compareTo(lookupTable[12]) == 0) {
			// This branch fills timing info from the element at lookupTable[2], while the
			// no-action path uses lookupTable[14].
			statusCode = 140;
			NodeList nodeList2 = node.getOwnerDocument().getElementsByTagName(
					lookupTable[2]);
			if (nodeList2.getLength() <= 0) {
				return;
			}
			readSiteNodes(nodeList2);
			if (!BaseMessage.fallThrough) {
				return;
			}
		}
		if (action.compareTo(lookupTable[16]) == 0
				|| action.compareTo(lookupTable[7]) == 0) {
			// Two different action strings map to the same status 118.
			statusCode = 118;
			if (!BaseMessage.fallThrough) {
				return;
			}
		}
		if (action.compareTo(lookupTable[10]) == 0) {
			statusCode = 141;
			if (!BaseMessage.fallThrough) {
				return;
			}
		}
		if (action.compareTo(lookupTable[6]) == 0) {
			statusCode = 142;
			if (!BaseMessage.fallThrough) {
				return;
			}
		}
		if (action.compareTo(lookupTable[19]) == 0) {
			statusCode = 147;
			if (!BaseMessage.fallThrough) {
				return;
			}
		}
		if (action.compareTo(lookupTable[15]) == 0) {
			statusCode = 148;
			if (!BaseMessage.fallThrough) {
				return;
			}
		}
		if (action.compareTo(lookupTable[11]) == 0) {
			statusCode = 149;
			if (!BaseMessage.fallThrough) {
				return;
			}
		}
		// An action matching no entry fails construction, with the exception message formed from
		// lookupTable[17] followed by the raw trimmed action.
		throw new InstantiationException(new StringBuilder(lookupTable[17])
				.append(action).toString());
	}

	/**
	 * Reads only the direct children of the first element and matches node names exactly; if a
	 * name repeats, the last occurrence overwrites earlier values.
	 */
	private void readSiteNodes(NodeList nodeList) {
		Node node = nodeList.item(0);
		NodeList siteNodes = node.getChildNodes();
		Node tchnology;
		for (int i = 0; (i == 0 && BaseMessage.fallThrough)
				|| i < siteNodes.getLength(); i++) {
			tchnology = siteNodes.item(i);
			if (lookupTable[25].equals(tchnology.getNodeName())) {
				if (!tchnology.hasChildNodes()) {
					continue;
				}
				// Enabled becomes true only when the text equals lookupTable[21] ignoring case; a
				// child with no content is skipped, leaving the previous setting.
				timingInfo.setEnabled(lookupTable[21].equalsIgnoreCase(tchnology
						.getFirstChild().getNodeValue()));
				if (!BaseMessage.fallThrough) {
					continue;
				}
			}
			if (lookupTable[22].equals(tchnology.getNodeName())) {
				timingInfo.setName(tchnology.getFirstChild().getNodeValue().trim());
				if (!BaseMessage.fallThrough) {
					continue;
				}
			}
			if (lookupTable[24].equals(tchnology.getNodeName())) {
				timingInfo.setType(tchnology.getFirstChild().getNodeValue().trim());
				if (!BaseMessage.fallThrough) {
					continue;
				}
			}
			if (lookupTable[23].equals(tchnology.getNodeName())) {
				timingInfo.setId(tchnology.getFirstChild().getNodeValue().trim());
				if (!BaseMessage.fallThrough) {
					continue;
				}
			}
			if (lookupTable[20].equals(tchnology.getNodeName())) {
				timingInfo.setValue(tchnology.getFirstChild().getNodeValue().trim());
			}
		}
	}

	/**
	 * Applies the same name-to-setter matching as readSiteNodes, but stores the values in
	 * channelInfo.
	 */
	private void readChannelNodes(NodeList nodeList) {
		Node node = nodeList.item(0);
		NodeList tchChildNodes = node.getChildNodes();
		for (int i = 0; (i == 0 && BaseMessage.fallThrough)
				|| i < tchChildNodes.getLength(); i++) {
			Node currentNode = tchChildNodes.item(i);

			if (lookupTable[27].equals(currentNode.getNodeName())) {
				channelInfo.setId(currentNode.getFirstChild().getNodeValue().trim());
				if (!BaseMessage.fallThrough) {
					continue;
				}
			}
			if (lookupTable[26].equals(currentNode.getNodeName())) {
				channelInfo.setName(currentNode.getFirstChild().getNodeValue().trim());
				if (!BaseMessage.fallThrough) {
					continue;
				}
			}
			if (lookupTable[28].equals(currentNode.getNodeName())) {
				channelInfo.setType(currentNode.getFirstChild().getNodeValue().trim());
				if (!BaseMessage.fallThrough) {
					continue;
				}
			}
			if (lookupTable[29].equals(currentNode.getNodeName())) {
				channelInfo.setValue(currentNode.getFirstChild().getNodeValue().trim());
			}
		}
	}

	private void readHeaderNodes(NodeList faultNodeList) {
		Node currentNode = faultNodeList.item(0);
		NodeList childNodes = currentNode.getChildNodes();
		for (int i = 0; (i == 0 && BaseMessage.fallThrough)
				|| i < childNodes.getLength(); i++) {
			currentNode = childNodes.item(i);
			// Skips children without a text value, such as whitespace text nodes between elements
			// or empty elements, so only populated child elements reach the setters.
			if (currentNode != null && currentNode.getFirstChild() != null
					&& currentNode.getFirstChild().getNodeValue() != null) {
				if (currentNode.getNodeName().equals(lookupTable[1])) {
					headerInfo.setName(currentNode.getFirstChild().getNodeValue()
							.trim());
					if (!BaseMessage.fallThrough) {
						continue;
					}
				}
				if (currentNode.getNodeName().equals(lookupTable[0])) {
					headerInfo.setId(currentNode.getFirstChild().getNodeValue()
							.trim());
				}
			}
		}
	}

	/**
	 * Returns 34 for the no-action path or the code of the matched action; a message built with
	 * the int constructor returns the value it was given.
	 */
	public final int getStatusCode() {
		return statusCode;
	}

	public final TimingInfo getTimingInfo() {
		return timingInfo;
	}

	public final ChannelInfo getChannelInfo() {
		return channelInfo;
	}

	public HeaderInfo getHeaderInfo() {
		return headerInfo;
	}
}
