package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Fetches the results of a remote self test in the background.
 */
class WorkerTask extends BackgroundTask {

	private final RemoteSelfTest scenario;

	WorkerTask(RemoteSelfTest scenario) {
		this.scenario = scenario;
	}

	@Override
	protected Object execute() {
		return scenario.execute();
	}

	@Override
	protected void cleanup() {
		scenario.cleanup();
	}
}
