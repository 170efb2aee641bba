package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.rp.master.connection.BtsConnection;

/**
 * Lets the BTS remove the tech log files it prepared and the PC no longer takes.
 */
final class TechLogCleaner {

	private TechLogCleaner() {
	}

	/**
	 * Tells the BTS that the transfer ends with the named file (none when empty), so that it clears the rest.
	 */
	static void clean(BtsConnection connection, int scenarioId, String fileName) {
		connection.sendToBTS(FileTransferUtils.buildFileList(scenarioId, fileName));
	}
}
