package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Runs a BTS test in the background, then releases its BTS scenario.
 */
class BackgroundRunner extends BackgroundTask {

	private final BtsTestScenario scenario;

	BackgroundRunner(BtsTestScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.execute();
	}

	@Override
	protected void finish() {
		scenario.connection.deleteScenario(scenario.scenarioId);
		scenario.running = false;
	}
}
