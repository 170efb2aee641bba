package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import java.util.List;

/**
 * A scenario of a runtime flags request: its parameters, name and values; -1 and the not-set text mark a value that is not given.
 */
public interface ScenarioRecord {

	List<ScenarioParameter> getEntries();

	String getName();

	int getIntValue();

	float getFloatValue();

	String getStringValue();
}
