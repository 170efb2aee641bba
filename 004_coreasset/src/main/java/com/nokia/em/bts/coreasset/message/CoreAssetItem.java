/*
 * Mutable holder for one software item of a BTS list. Every field is kept as a String, including
 * size, checksum and date, and each has only a setter.
 */
package com.nokia.em.bts.coreasset.message;

/**
 * One core asset (software item) of a BTS list.
 */
public class CoreAssetItem {

	/**
	 * Every field stays null until its setter is called.
	 */
	private String id;
	private String name;
	private String type;
	private String version;
	private String build;
	private String fileName;
	/**
	 * The size is kept as raw text, so the setter does no numeric parsing or range check.
	 */
	private String fileSize;
	private String checksum;
	private String date;
	private String location;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setBuild(String build) {
		this.build = build;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
