package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

/**
 * Receives the result of a software activation.
 */
public interface SoftwareManagementCallback {

	void scenarioCompleted();

	void scenarioFailed(int code);

	void scenarioFailedWithText(int code, String text);

	void scenarioRejected(int code);
}
