/*
 * Calls a ScenarioTest's runScenario on a background task and returns its result as the task's
 * result. Unlike the other runners, it overrides no finishing step.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Runs a scenario test in the background.
 */
class ScenarioTestStarter extends BackgroundTask {

	private final ScenarioTest scenario;

	ScenarioTestStarter(ScenarioTest scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.runScenario();
	}
}
