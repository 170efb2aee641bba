/*
 * Runs HwRequestScenario.execute as a background task, and in finish clears the scenario's started
 * flag without deleting any scenario id.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Runs a HW request in the background.
 */
class HwRequestTask extends BackgroundTask {

	private final HwRequestScenario scenario;

	HwRequestTask(HwRequestScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.execute();
	}

	@Override
	protected void finish() {
		scenario.started = false;
	}
}
