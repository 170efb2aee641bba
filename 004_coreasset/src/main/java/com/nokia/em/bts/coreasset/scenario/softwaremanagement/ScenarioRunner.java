package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Runs a software activation in the background, then releases its BTS scenario.
 */
class ScenarioRunner extends BackgroundTask {

	private final SoftwareManagementScenario scenario;

	ScenarioRunner(SoftwareManagementScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.execute();
	}

	@Override
	protected void finish() {
		scenario.connection.deleteScenario(scenario.scenarioId);
		scenario.started = false;
	}
}
