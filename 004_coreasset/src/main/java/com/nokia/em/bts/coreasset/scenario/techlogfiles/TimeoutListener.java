package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stops a tech log transfer whose BTS has not answered in time, telling the error 68.
 */
class TimeoutListener implements ActionListener {

	private final TechLogFileTask task;

	TimeoutListener(TechLogFileTask task) {
		this.task = task;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		task.messenger.reportError(68);
		task.stop();
	}
}
