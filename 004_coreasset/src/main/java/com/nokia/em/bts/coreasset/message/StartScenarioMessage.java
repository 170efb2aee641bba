/*
 * Builds a targeted scenario start request: body-less, or with a description and a file list,
 * optionally with a pending list as well.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to start a scenario on files.
 */
public class StartScenarioMessage extends BtsMessage {

	public StartScenarioMessage(int id, MessageTarget target) {
		super(id, target);
	}

	public StartScenarioMessage(int id, String description, List<String> files, MessageTarget target) {
		super(id, target);
		put("description", description);
		put("files", files);
	}

	/**
	 * Adds "pending" to the keys of the three-argument form, between description and files.
	 */
	public StartScenarioMessage(int id, String description, List<String> pending, List<String> files, MessageTarget target) {
		super(id, target);
		put("description", description);
		put("pending", pending);
		put("files", files);
	}
}
