package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Loads the frequency difference records of the BTS in the background.
 */
class SavingTask extends BackgroundTask {

	private final FrequencyDifferenceDataSaver scenario;

	SavingTask(FrequencyDifferenceDataSaver scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.runScenario(true);
	}

	@Override
	protected void finish() {
		scenario.running = false;
	}
}
