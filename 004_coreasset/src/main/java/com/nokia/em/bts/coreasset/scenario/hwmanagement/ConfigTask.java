package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Runs a HW configuration message in the background.
 */
class ConfigTask extends BackgroundTask {

	private final ConfigScenario scenario;

	ConfigTask(ConfigScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.runScenario();
	}
}
