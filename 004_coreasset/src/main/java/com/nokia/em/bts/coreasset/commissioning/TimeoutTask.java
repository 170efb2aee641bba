package com.nokia.em.bts.coreasset.commissioning;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

/**
 * Ends the wait of an upload task for the answer of the BTS when it is too late.
 */
class TimeoutTask implements ActionListener {

	private static final Logger logger = Logger.getLogger(TimeoutTask.class);

	private final FileUploadTask task;
	private final int scenarioId;

	TimeoutTask(FileUploadTask task, int scenarioId) {
		this.task = task;
		this.scenarioId = scenarioId;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		logger.debug("no answer in scenario " + scenarioId);
		task.interrupt();
	}
}
