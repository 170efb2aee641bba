package com.nokia.em.bts.coreasset.scenario.techlogfiles;

/**
 * The caller's helper that a tech log transfer hands on to its worker thread.
 */
public interface ScenarioHelper {
}
