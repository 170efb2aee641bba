package com.nokia.em.bts.coreasset.scenario.antennamanagement;

/**
 * Receives the outcome of an antenna tilt: success, or the error code of the BTS.
 */
public abstract class TiltEventListener implements AntennaScenarioCallback {

	/**
	 * The BTS set the tilt; tells {@link #onFinished()} unless overridden.
	 */
	public void onSuccess() {
		onFinished();
	}

	/**
	 * The tilt scenario ended without an error.
	 */
	public void onFinished() {
	}

	public abstract void onError(int code);

	@Override
	public void paramDone() {
		onSuccess();
	}

	@Override
	public void paramResult(int code) {
		onError(code);
	}

	@Override
	public void paramStatus(int code) {
		onError(code);
	}

	@Override
	public void calibrationDone() {
		onSuccess();
	}

	@Override
	public void calibrationResult(int code) {
		onError(code);
	}
}
