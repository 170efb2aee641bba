/*
 * Turns records into readable event lines by comparing each SFP module's current parameters with
 * their values before the last update. Lines come in record order, the first end before the
 * second, and parameters in enum order.
 */
package com.nokia.em.bts.coreasset.application.sfp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.nokia.em.bts.coreasset.application.sfp.parser.DataBaseRecord;
import com.nokia.em.bts.coreasset.application.sfp.parser.KeyHandler;
import com.nokia.em.bts.coreasset.application.sfp.parser.KeyParameter;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpKeyHandler;

/**
 * Tells the events of SFP records: a record removed, and each key parameter whose value changed.
 */
public class SfpEventBuilder {

	/**
	 * @return one line an event
	 */
	public List<String> buildEvents(Collection<DataBaseRecord> records) {
		List<String> events = new ArrayList<>();
		for (DataBaseRecord record : records) {
			if (record.isDeleted()) {
				events.add(record.getKey() + ": removed");
				continue;
			}
			// An end that is null or not an SfpKeyHandler fails the instanceof test and is
			// skipped.
			for (KeyHandler handler : new KeyHandler[] { record.getFirstKeyHandler(), record.getSecondKeyHandler() }) {
				if (!(handler instanceof SfpKeyHandler)) {
					continue;
				}
				SfpKeyHandler keys = (SfpKeyHandler) handler;
				for (KeyParameter parameter : KeyParameter.values()) {
					String now = keys.getParameter(parameter).orElse(null);
					String before = keys.getPreviousParameter(parameter).orElse(null);
					// A change is told only when a previous value exists and differs. Example:
					// before "A", now unset gives "k n VENDOR: A -> null".
					if (before != null && !before.equals(now)) {
						events.add(record.getKey() + " " + keys.getName() + " " + parameter + ": " + before + " -> " + now);
					}
				}
			}
		}
		return events;
	}
}
