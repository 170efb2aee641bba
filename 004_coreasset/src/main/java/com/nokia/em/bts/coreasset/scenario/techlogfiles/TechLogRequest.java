package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;

/**
 * Receives the technical log files that a tech-log request produced.
 */
public interface TechLogRequest {

	void onFiles(List<TechLogFile> files);

	void onError(int code);
}
