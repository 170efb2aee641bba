package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;

/**
 * A request for the tech logs of the BTS: where their progress goes, what to ask for and which files to take.
 */
public interface TechLogSource {

	ScenarioHelper getHelper();

	MessageSender getMessenger();

	String getDescription();

	String getLabel();

	List<String> getPending();

	List<String> getFileNames();

	boolean isStopped();
}
