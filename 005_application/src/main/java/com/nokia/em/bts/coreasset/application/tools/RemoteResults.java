package com.nokia.em.bts.coreasset.application.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of a remote command server run: the client sessions it served, with their durations.
 */
public class RemoteResults extends OperationResult {

	private final List<String> sessions = new ArrayList<>();

	public void addSession(String address, String duration) {
		sessions.add(address + " " + duration);
	}

	/**
	 * Lists the sessions served.
	 */
	@Override
	public String getMessage() {
		return String.join(", ", sessions);
	}
}
