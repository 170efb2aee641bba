/*
 * Reads the data child of a VSWR report as a string for getData.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;

/**
 * VSWR values of the monitored antennas.
 */
public class VswrMonitoringReport extends BaseMessage {

	private final String data;

	public VswrMonitoringReport(int id, Node node) {
		super(id);
		String dataText = childText(node, "data");
		// A missing data text becomes an empty string, never null.
		data = dataText == null ? "" : dataText;
	}

	public String getData() {
		return data;
	}
}
