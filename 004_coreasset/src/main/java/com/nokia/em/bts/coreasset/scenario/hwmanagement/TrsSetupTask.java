/*
 * Runs TrsSetupScenario.execute as a background task; finish clears the scenario's started flag
 * and then deletes its BTS scenario id through the connection.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Runs a TRS setup in the background.
 */
class TrsSetupTask extends BackgroundTask {

	private final TrsSetupScenario scenario;

	TrsSetupTask(TrsSetupScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.execute();
	}

	@Override
	protected void finish() {
		scenario.started = false;
		scenario.connection.deleteScenario(scenario.scenarioId);
	}
}
