/*
 * Runs HwQueryScenario.execute as a background task; it overrides no finish, so it resets no flag
 * and deletes no scenario id here.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Runs a HW query in the background.
 */
class QueryTask extends BackgroundTask {

	private final HwQueryScenario scenario;

	QueryTask(HwQueryScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.execute();
	}
}
