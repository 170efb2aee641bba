package com.nokia.em.bts.rp.master.message;

/**
 * Channel of a node report: id, name, type and value.
 */
public class ChannelInfo extends HeaderInfo {

	private String type;
	private String value;

	public void setType(String type) {
		this.type = type;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
