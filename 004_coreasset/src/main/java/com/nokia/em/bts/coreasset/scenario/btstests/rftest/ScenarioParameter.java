package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

/**
 * A parameter of a runtime flags scenario: its name and value; -1 marks a value that is not given.
 */
public interface ScenarioParameter {

	String getName();

	Object getValue();

	int getIntValue();

	float getFloatValue();
}
