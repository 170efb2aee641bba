package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Starts a remote self test in the background, then releases its BTS scenario.
 */
class RemoteSelfTestWorker extends BackgroundTask {

	private final RemoteSelfTestScenario scenario;

	RemoteSelfTestWorker(RemoteSelfTestScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.execute();
	}

	@Override
	protected void finish() {
		scenario.connection.deleteScenario(scenario.getSequence());
		scenario.started = false;
	}
}
