package com.nokia.em.bts.coreasset.scenario.gpsmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Runs a GPS request in the background, then releases its BTS scenario.
 */
class ScenarioTask extends BackgroundTask {

	private final GpsScenario scenario;

	ScenarioTask(GpsScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.runScenario();
	}

	@Override
	protected void finish() {
		scenario.connection.deleteScenario(scenario.scenarioId);
		scenario.started = false;
	}
}
