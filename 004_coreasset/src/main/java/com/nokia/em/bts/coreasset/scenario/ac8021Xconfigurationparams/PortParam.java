package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An 802.1X parameter of a port, by the name of its element; one instance a name.
 */
public final class PortParam {

	private static final Map<String, PortParam> PARAMS = new ConcurrentHashMap<String, PortParam>();

	/** The state of the port's 802.1X client, which the BTS reports and is not set. */
	public static final PortParam PORT_NETWORK_ACCESS_SECURITY_CLIENT_STATUS = of("PORT_NETWORK_ACCESS_SECURITY_CLIENT_STATUS");

	private final String nodeName;

	private PortParam(String nodeName) {
		this.nodeName = nodeName;
	}

	/**
	 * Gets the parameter of the element name.
	 */
	public static PortParam of(String nodeName) {
		return PARAMS.computeIfAbsent(nodeName, PortParam::new);
	}

	public String getNodeName() {
		return nodeName;
	}
}
