package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

/**
 * Receives the outcome of a frequency difference measurement setup.
 */
public interface FrequencyDifferenceSetup {

	/**
	 * Whether the measurement starts or stops.
	 */
	enum Mode {
		START, STOP
	}

	/**
	 * The reference the frequency is compared with.
	 */
	enum Input {
		INTERNAL, EXTERNAL
	}

	/**
	 * Where the measured differences go.
	 */
	enum Output {
		FILE, REPORT
	}

	void onSuccess();

	void onError(int code);
}
