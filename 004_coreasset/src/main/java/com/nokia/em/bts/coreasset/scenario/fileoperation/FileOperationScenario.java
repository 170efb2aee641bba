/*
 * Sends one file operation request to a base station on a background task and turns the reply into
 * a result and a status report on the FileOperationRequest. start refuses to run while running is
 * set; the task calls back into execute, which sends a FileOperationMessage with the BTS id, file
 * names and target. It then waits for the reply and classifies it in handleResponse. The task's
 * cleanup releases the scenario id and clears running.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.FileOperationMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.List;

import org.apache.log4j.Logger;

public class FileOperationScenario implements Scenario {

	final Logger log;

	/**
	 * Set by execute and cleared by the task's cleanup; start throws IllegalStateException while
	 * it is set.
	 */
	boolean running = false;

	final BtsConnection connection;

	private FileOperationRequest listener;

	private int btsId;

	protected List<String> fileNames;

	private BtsMessage.MessageTarget btsMode = BtsMessage.MessageTarget.BTS;

	int scenarioId;

	public FileOperationScenario(BtsConnection con,
			FileOperationRequest opListener, int btsID, List<String> fileNames) {
		listener = opListener;
		btsId = btsID;
		log = Logger.getLogger(getClass());
		connection = con;
		this.fileNames = fileNames;
	}

	/**
	 * reV is stored as the BTS id, exactly as in the other constructor.
	 */
	public FileOperationScenario(BtsConnection con,
			FileOperationRequest opListener, int reV, List<String> fileNames,
			BtsMessage.MessageTarget btsMode) {
		this(con, opListener, reV, fileNames);
		this.btsMode = btsMode;
	}

	@Override
	public void start() {
		log.trace(messages[1]);
		if (running) {
			log.debug(messages[2]);
			throw new IllegalStateException(messages[0]);
		}

		new FileOperationTask(this).start();
	}

	protected Object execute() {
		
			// In snapshot mode status 85 is reported and false returned without opening a
			// scenario.
			if (CoreAssetFactory.isSnapshotEnabled()) {
				log.debug(messages[7]);
				listener.reportStatus(85);
				return false;
			}
		

		
		{
			running = true;

			// Kept in a field so the task's cleanup can delete it.
			scenarioId = connection.createScenario();

			FileOperationMessage message = new FileOperationMessage(scenarioId,
					btsId, fileNames, btsMode);

			connection.sendToBTS(message);

			// The 60000L limit is passed to receiveFromBTS as the wait for this scenario's reply.
			return handleResponse(connection.receiveFromBTS(scenarioId, 60000L));
		}
	}

	private Object handleResponse(BtsMessage response) {
		
			if (response instanceof ErrorResponse) {
				ErrorResponse error = (ErrorResponse) response;
				
				
					// On success the operation is reported complete and true is returned, unless
					// FileTransferScenario2.sharedFlag is set; then it falls through and also logs
					// an error and reports the success code.
					if (error.isSuccess()) {
						log.debug(messages[4]);
						listener.operationCompleted();
						if (!FileTransferScenario2.sharedFlag)
							return error.isSuccess();
					}
					log.error(messages[5]);
					listener.reportStatus(error.getErrorCode());
					
				
				return error.isSuccess();			
			} else if (response instanceof ErrorMessage) {
				
					log.debug(messages[3]);
					// instanceof fails for null, so a missing reply falls to the last branch and
					// reports 28, while an ErrorMessage reports 68.
					listener.reportStatus(68);
					return false;
				
			} else {
				
					log.error(messages[6]);
					listener.reportStatus(28);
					return false;
				
			}

	}

	@Override
	public boolean stop() {
		log.debug(messages[8]);
		// Only logs and returns false; the running task is not stopped.
		return false;
	}

	public BtsMessage.MessageTarget getMode() {
		return btsMode;
	}

	/**
	 * Takes effect only if called before execute builds the message.
	 */
	public void setMode(BtsMessage.MessageTarget mode) {
		this.btsMode = mode;
	}

	private static final String[] messages = {
			decode("", 95, 42, 60, 57, 123),
			decode("", 95, 42, 60, 57, 123),
			decode("", 95, 42, 60, 57, 123),
			decode("", 95, 42, 60, 57, 123),
			decode("", 95, 42, 60, 57, 123),
			decode("", 95, 42, 60, 57, 123),
			decode("", 95, 42, 60, 57, 123),
			decode("", 95, 42, 60, 57, 123),
			decode("", 95, 42, 60, 57, 123) };

	// strings are stored XOR-masked with a repeating five-value key
	private static String decode(String encoded, int... key) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		return new String(chars).intern();
	}

	static class FileOperationTask extends BackgroundTask {

		final FileOperationScenario scenario;

		FileOperationTask(FileOperationScenario send) {
			scenario = send;
		}

		protected Object execute() {
			return scenario.execute();
		}

		@Override
		protected void cleanup() {
			scenario.log.debug(cleanupMessage);

			// Releases the id and clears running so start can be called again.
			scenario.connection.deleteScenario(scenario.scenarioId);
			scenario.running = false;
		}

		private static final String cleanupMessage = decode("", 93, 28, 42, 51, 97);
	}

}
