package com.nokia.em.bts.rp.master.connection;

/**
 * A document received from the BTS, with the HTTP status it came with.
 */
public class ReceivedMessage {

	private final String content;
	private final int statusCode;

	public ReceivedMessage(String content, int statusCode) {
		this.content = content;
		this.statusCode = statusCode;
	}

	public String getContent() {
		return content;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
