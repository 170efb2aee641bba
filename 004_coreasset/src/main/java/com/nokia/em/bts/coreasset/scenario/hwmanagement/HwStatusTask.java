package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Runs a HW status request in the background.
 */
class HwStatusTask extends BackgroundTask {

	private final HwStatusScenario scenario;

	HwStatusTask(HwStatusScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.execute();
	}
}
