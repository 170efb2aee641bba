package com.nokia.em.bts.coreasset.scenario.btstests;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import com.nokia.em.bts.coreasset.message.CompleteMessage;
import com.nokia.em.bts.coreasset.message.ScenarioXmlEntry;
import com.nokia.em.bts.coreasset.scenario.btstests.TestControl.TestState;

/**
 * The state of the BTS test of this program: its step, its name, the result of each test level, its end and the
 * position of the test level that runs.
 */
public final class StatusTracker {

	private static final StatusTracker INSTANCE = new StatusTracker();

	private TestState state = TestState.NOT_STARTED;
	private String scenarioName = "";
	private final Map<Integer, ScenarioXmlEntry> testLevels = new LinkedHashMap<Integer, ScenarioXmlEntry>();
	private CompleteMessage completeMessage;
	private int runningPriority;

	private StatusTracker() {
	}

	public static StatusTracker getInstance() {
		return INSTANCE;
	}

	public synchronized void setState(TestState state) {
		this.state = state;
	}

	public synchronized TestState getState() {
		return state;
	}

	/**
	 * Starts the records of a new test of the given name.
	 */
	public synchronized void setScenarioName(String scenarioName) {
		this.scenarioName = scenarioName;
		testLevels.clear();
		completeMessage = null;
		runningPriority = 0;
	}

	public synchronized String getScenarioName() {
		return scenarioName;
	}

	/**
	 * Records the result of a test level; it replaces an earlier one of the same level.
	 */
	public synchronized void record(ScenarioXmlEntry entry) {
		testLevels.put(entry.getTestLevel(), entry);
		runningPriority = entry.getIndex();
	}

	public synchronized void record(CompleteMessage message) {
		completeMessage = message;
	}

	public synchronized Collection<ScenarioXmlEntry> getTestLevels() {
		return new ArrayList<ScenarioXmlEntry>(testLevels.values());
	}

	public synchronized CompleteMessage getCompleteMessage() {
		return completeMessage;
	}

	public synchronized int getRunningPriority() {
		return runningPriority;
	}
}
