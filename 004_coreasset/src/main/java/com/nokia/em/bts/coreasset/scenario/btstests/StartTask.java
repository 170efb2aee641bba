package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Runs the initialization and reset of a test level scenario in the background.
 */
class StartTask extends BackgroundTask {

	private final BtsTestScenario2 scenario;

	StartTask(BtsTestScenario2 scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.initialize();
	}
}
