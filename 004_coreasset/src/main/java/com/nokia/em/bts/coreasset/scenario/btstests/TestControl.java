package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * Follows a BTS test through its initializing, resetting and testing, with the results of each test level.
 */
public interface TestControl {

	void startInitializing();

	void completeInitializing();

	void setInitializingError(int code);

	void startResetting();

	void setResettingError(int code);

	void prepare();

	void beginTesting();

	void updateProgress(int index, int count);

	void addTestLevel(int testLevel, int result);

	void complete(int result);

	void setCompleteResult(int result);

	void fail(int code);

	void finishTesting();

	void stopTesting();

	void reportError(int code);

	void restoreState(String scenarioName, TestState state, int runningPriority);

	void prepareSnapshot();

	/**
	 * Level of the measurements that a test asks from the BTS.
	 */
	enum TestLevel {
		OFF;

		public String getTestLevelString() {
			return name();
		}

		public int getTestLevel() {
			return ordinal();
		}

		public long getParamValue() {
			return ordinal();
		}
	}

	/**
	 * Step that a BTS test has reached.
	 */
	enum TestState {
		NOT_STARTED, INITIALIZING_STARTED, INITIALIZING_STOPPED, INITIALIZING_FAILED, INITIALIZING_COMPLETED,
		RESETTING_STARTED, RESETTING_STOPPED, RESETTING_FAILED, RESETTING_COMPLETED, TESTING_STARTED, TESTING_FAILED,
		TESTING_STOPPED, TESTING_COMPLETED, REST_OR_ATION_FAILED
	}
}
