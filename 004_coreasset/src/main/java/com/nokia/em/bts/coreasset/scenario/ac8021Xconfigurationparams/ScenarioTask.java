package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Reads the 802.1X configuration parameters in the background, then releases the BTS scenario.
 */
class ScenarioTask extends BackgroundTask {

	private final AcConfigurationScenario scenario;

	ScenarioTask(AcConfigurationScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() throws InterruptedException {
		scenario.execute();
		return Boolean.TRUE;
	}

	@Override
	protected void finish() {
		scenario.connection.deleteScenario(scenario.scenarioId);
		scenario.started = false;
	}
}
