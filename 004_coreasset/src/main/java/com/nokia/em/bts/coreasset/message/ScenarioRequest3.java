/*
 * Builds a targeted scenario request from log entries, sending the getValues result of each entry.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;
import java.util.stream.Collectors;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.LogEntry;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to run the scenario on log entries.
 */
public class ScenarioRequest3 extends BtsMessage {

	public ScenarioRequest3(int id, List<LogEntry> entries, MessageTarget target) {
		super(id, target);
		// Entries keep their list order; a null list throws NullPointerException.
		put("entries", entries.stream().map(LogEntry::getValues).collect(Collectors.toList()));
	}
}
