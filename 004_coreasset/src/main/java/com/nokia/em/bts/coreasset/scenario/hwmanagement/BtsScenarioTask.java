/*
 * Wraps a BtsTaskScenario as a background task: execute returns whatever runScenario returns, and
 * finish clears the scenario's started flag without deleting any BTS scenario id.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Runs a BTS task start in the background.
 */
class BtsScenarioTask extends BackgroundTask {

	private final BtsTaskScenario scenario;

	BtsScenarioTask(BtsTaskScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.runScenario();
	}

	@Override
	protected void finish() {
		scenario.started = false;
	}
}
