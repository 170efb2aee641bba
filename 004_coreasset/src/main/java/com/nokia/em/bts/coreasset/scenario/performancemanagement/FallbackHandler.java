package com.nokia.em.bts.coreasset.scenario.performancemanagement;

/**
 * Handles a performance transfer that could not be done.
 */
public interface FallbackHandler {

	void handle();
}
