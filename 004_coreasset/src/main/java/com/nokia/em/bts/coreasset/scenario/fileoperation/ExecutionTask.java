/*
 * Runs a file transfer scenario's execute, using the scenario's own timeout, as a background task.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Runs a download from the BTS in the background.
 */
class ExecutionTask extends BackgroundTask {

	private final FileTransferScenario scenario;

	ExecutionTask(FileTransferScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.execute(scenario.timeout);
	}

	/**
	 * Clears the scenario's running flag when the task finishes.
	 */
	@Override
	protected void finish() {
		scenario.setRunning(false);
	}
}
