package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.nokia.em.bts.coreasset.message.ProgressMessage;

/**
 * Tells the BTS that a tech log transfer is still going on.
 */
class PollListener implements ActionListener {

	private final TechLogFileTask task;

	PollListener(TechLogFileTask task) {
		this.task = task;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		task.connection.sendToBTS(new ProgressMessage(task.scenarioId));
	}
}
