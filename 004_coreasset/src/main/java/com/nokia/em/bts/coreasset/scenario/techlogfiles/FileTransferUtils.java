package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.File;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.message.ProgressMessage;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.FileListMessage;

/**
 * The replies a PC sends the BTS about the files it fetches from it.
 */
public final class FileTransferUtils {

	private static final Logger logger = Logger.getLogger(FileTransferUtils.class);

	/** Code of a file that could not be fetched. */
	static final int FILE_FAILED = 37;

	private FileTransferUtils() {
	}

	/**
	 * Gets the name a fetched file is stored under: the last part of its BTS path.
	 */
	static String normalize(String fileName) {
		return new File(fileName.trim()).getName();
	}

	/**
	 * Tells the BTS that the named file has been taken.
	 */
	public static FileListMessage buildFileList(int scenarioId, String fileName) {
		return new FileListMessage(scenarioId, new String[] { fileName });
	}

	/**
	 * Logs a failed fetch and keeps the scenario of the BTS waiting for the next try.
	 */
	static void reportFailure(BtsConnection connection, int scenarioId, String fileName, Exception cause) {
		logger.warn(fileName, cause);
		connection.sendToBTS(new ProgressMessage(scenarioId));
	}

	/**
	 * Tells the BTS that the fetch of the named file ends unfinished.
	 */
	static void finish(BtsConnection connection, int scenarioId, String fileName) {
		FileListMessage fileList = buildFileList(scenarioId, fileName);
		fileList.setCode(FILE_FAILED);
		connection.sendToBTS(fileList);
	}
}
