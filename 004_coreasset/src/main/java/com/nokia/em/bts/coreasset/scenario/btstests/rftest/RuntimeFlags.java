package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

/**
 * Receives the outcome of setting the runtime flags of RF test scenarios.
 */
public interface RuntimeFlags {

	/**
	 * Whether the scenarios run or not.
	 */
	enum Flags {
		ENABLED, DISABLED
	}

	void onSuccess();

	void onError(int code);
}
