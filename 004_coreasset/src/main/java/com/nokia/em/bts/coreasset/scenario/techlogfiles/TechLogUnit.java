package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;

/**
 * Receives the status and files of a tech log generation.
 */
public interface TechLogUnit {

	void resultReceived(int code);

	void statusReceived(int status);

	void statusReceived(List<TechLogFile> files);
}
