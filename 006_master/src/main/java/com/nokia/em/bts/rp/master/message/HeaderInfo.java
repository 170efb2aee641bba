package com.nokia.em.bts.rp.master.message;

/**
 * Header of a node report: id and name.
 */
public class HeaderInfo {

	private String id;
	private String name;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
