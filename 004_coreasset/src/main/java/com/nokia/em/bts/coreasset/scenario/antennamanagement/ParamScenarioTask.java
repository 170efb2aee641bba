package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Runs an antenna parameter scenario in the background, then releases its BTS scenario.
 */
class ParamScenarioTask extends BackgroundTask {

	private final AntennaParamScenario scenario;

	ParamScenarioTask(AntennaParamScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.executeScenario();
	}

	@Override
	protected void finished() {
		scenario.connection.deleteScenario(scenario.scenarioId);
		scenario.started = false;
	}
}
