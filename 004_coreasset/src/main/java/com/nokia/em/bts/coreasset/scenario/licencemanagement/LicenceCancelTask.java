package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/**
 * The listener of a stopped licence scenario: the results that still come in are dropped.
 */
class LicenceCancelTask implements LicenceListener {

	private final LicenceScenario scenario;

	LicenceCancelTask(LicenceScenario scenario) {
		this.scenario = scenario;
	}

	@Override
	public void licencesReceived(Licence[] licences) {
		scenario.logger.debug("licences dropped");
	}

	@Override
	public void failed(int code) {
	}

	@Override
	public void onStatusChanged(String path, int status) {
	}

	@Override
	public void onSuccess(String path) {
	}

	@Override
	public void onRejected(String path) {
	}

	@Override
	public void onCompleted(String path) {
	}
}
