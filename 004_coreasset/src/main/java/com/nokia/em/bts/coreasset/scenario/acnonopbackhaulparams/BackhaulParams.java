/*
 * Holds backhaul configuration values keyed by the BackhaulParam enum and renders them back as
 * tagged text. Values come either from a copied map or from the child elements of a DOM node. Each
 * child whose name matches an enum node name contributes its first child's text. Every getter and
 * both renderers go through getValue, which turns an absent entry into an empty string. The static
 * debugMode flag changes parsing and rendering for all instances.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BackhaulParams {

	/**
	 * Returns the live internal map, so changes made through it alter the getters, the XML output,
	 * equals and hashCode.
	 */
	public Map<BackhaulParam, String> getParams() {
		return params;
	}

	private Map<BackhaulParam, String> params;

	private Logger log;

	/**
	 * Static and public, so setting it affects every instance, including ones already built.
	 */
	public static boolean debugMode = false;

	private static final String[] STRINGS;

	// Decodes the string constants.
	static {
		String[] encoded = { "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			while (pos < chars.length) {
				int key;
				switch (pos % 5) {
					case 0:
						key = 126;
						break;
					case 1:
						key = 75;
						break;
					case 2:
						key = 113;
						break;
					case 3:
						key = 111;
						break;
					default:
						key = 20;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			}
			decoded[index] = new String(chars).intern();
		}
		STRINGS = decoded;
	}

	/**
	 * Copies the entries with putAll, so later changes to the caller's map do not reach this
	 * object. log stays null on this path, and only parseNode, reached from the Node constructor,
	 * uses it.
	 */
	public BackhaulParams(Map<BackhaulParam, String> params) {
		this.params = new HashMap<BackhaulParam, String>();
		this.params.putAll(params);
	}

	public BackhaulParams(Node btsMessageElement) {
		log = Logger.getLogger(this.getClass());
		params = new HashMap<BackhaulParam, String>();
		parseChildren(btsMessageElement);
	}

	private void parseChildren(Node btsMessageElement) {
		NodeList childNodes = btsMessageElement.getChildNodes();
		int i = 0;
		// In debug mode the first child is parsed before the length is checked.
		if (debugMode) {
			parseNode(childNodes.item(i));
			i++;
		}
		for(; i < childNodes.getLength(); i++) {
			parseNode(childNodes.item(i));
		}
	}

	private void parseNode(Node node) {
		String nodeName = node.getNodeName();
		// Scans the constants in declaration order and stores the first match, so a name repeated
		// among siblings overwrites the earlier value. A matching element with no child is not
		// stored; it falls through to the debug log and later reads as an empty string.
		for (BackhaulParam param : BackhaulParam.values()) {
			if (nodeName.equals(param.getNodeName()) && node.getFirstChild() != null) {
				String textContent = node.getFirstChild().getTextContent();
				params.put(param, textContent);
				return;
			}
		}
		log.debug(STRINGS[3] + nodeName);
	}

	public String getMplaneIpAddress() {
		return getValue(BackhaulParam.MPLANE_IP_ADDRESS_PERFERENCE);
	}

	public String getPrimaryIomsIpAddress() {
		return getValue(BackhaulParam.PRIMARY_IOMS_IP_ADDRESS);
	}

	public String getPrimaryIomsFqdn() {
		return getValue(BackhaulParam.PRIMARY_IOMS_FQDN);
	}

	public String getSecondaryIomsIpAddress() {
		return getValue(BackhaulParam.SECONDARY_IOMS_IP_ADDRESS);
	}

	public String getSecondaryIomsFqdn() {
		return getValue(BackhaulParam.SECONDARY_IOMS_FQDN);
	}

	public String getPrimaryInitSegwIpAddress() {
		return getValue(BackhaulParam.PRIMARY_INITSEGW_IP_ADDRESS);
	}

	public String getPrimaryInitSegwFqdn() {
		return getValue(BackhaulParam.PRIMARY_INITSEGW_FQDN);
	}

	public String getSecondaryInitSegwIpAddress() {
		return getValue(BackhaulParam.SECONDARY_INITSEGW_IP_ADDRESS);
	}

	public String getSecondaryInitSegwFqdn() {
		return getValue(BackhaulParam.SECONDARY_INITSEGW_FQDN);
	}

	public String getPrimarySrvSegwIpAddress() {
		return getValue(BackhaulParam.PRIMARY_SRVSEGW_IP_ADDRESS);
	}

	public String getPrimarySrvSegwFqdn() {
		return getValue(BackhaulParam.PRIMARY_SRVSEGW_FQDN);
	}

	public String getSecondarySrvSegwIpAddress() {
		return getValue(BackhaulParam.SECONDARY_SRVSEGW_IP_ADDRESS);
	}

	public String getSecondarySrvSegwFqdn() {
		return getValue(BackhaulParam.SECONDARY_SRVSEGW_FQDN);
	}

	public String getCmpServerIpAddress() {
		return getValue(BackhaulParam.CMP_SERVER_IP_ADDRESS);
	}

	public String getCmpServerFqdn() {
		return getValue(BackhaulParam.CMP_SERVER_FQDN);
	}

	public String getCmpServerPort() {
		return getValue(BackhaulParam.CMP_SERVER_PORT);
	}

	public String getCmpDirectory() {
		return getValue(BackhaulParam.CMP_DIRECTORY);
	}

	public String getCaSubjectName() {
		return getValue(BackhaulParam.CA_SUBJECT_NAME);
	}

	public String getNumberOfAlternativeBts() {
		return getValue(BackhaulParam.NUMBER_OF_ALTERNATIVE_BTS);
	}

	public String getDomainOfAlternativeBts() {
		return getValue(BackhaulParam.DOMAIN_OF_ALTERNATIVE_BTS);
	}

	public String toXml() {
		StringBuilder xml = new StringBuilder();
		for (BackhaulParam param : BackhaulParam.values()) {
			String value = getValue(param);

			// The mplane preference element is left out when its value is empty or absent, unless
			// debugMode is set. Every other element is always written.
			boolean mplaneIpPrefIsEmpty = param.equals(BackhaulParam.MPLANE_IP_ADDRESS_PERFERENCE) && value.isEmpty();
			if(!mplaneIpPrefIsEmpty || debugMode) {
				xml.append("" + param.getNodeName() + "");
				xml.append(value);
				xml.append(STRINGS[0] + param.getNodeName() + "");
			}
		}
		return xml.toString();
	}

	/**
	 * Same traversal as toXml, but it writes every element, including an empty mplane preference.
	 */
	public String toXmlAll() {
		StringBuilder xml = new StringBuilder();
		for (BackhaulParam param : BackhaulParam.values()) {
			xml.append("" + param.getNodeName() + "");				
			xml.append(getValue(param));
			xml.append(STRINGS[1] + param.getNodeName() + STRINGS[2]);
		}
		return xml.toString();
	}

	private String getValue(BackhaulParam param) {
		String value = params.get(param);
		// Absent keys and keys mapped to an empty string both yield an empty string, so callers
		// cannot tell them apart.
		return value == null ? "" : value;
	}

	@Override
	public boolean equals(Object other) {
		if(other == this)
			return true;

		if(!(other instanceof BackhaulParams))
			return false;

		BackhaulParams otherbh = (BackhaulParams)other;
		return this.params.equals(otherbh.params);
	}

	@Override
	public int hashCode() {
		final int prime = 541;
		int result = 1;
		// Worked case: an empty map has hashCode 0, so the result is 541 * 1 + 0 = 541. Equal maps
		// give equal hashes, which matches equals.
		result = prime * result + ((params == null) ? 0 : params.hashCode());
		return result;
	}
}
