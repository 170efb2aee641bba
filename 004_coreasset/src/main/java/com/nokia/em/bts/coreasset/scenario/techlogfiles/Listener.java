package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;

/**
 * Receives the log levels of a tech log request.
 */
public interface Listener {

	void onFiles(List<LogEntry> entries);

	void onFilesWithErrors(List<LogEntry> entries);

	void onRejectedWithErrors(List<LogEntry> entries);

	void onSkipped(int code);

	void onError(int code);
}
