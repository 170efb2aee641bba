/*
 * Runs a commissioning exchange with a base station on a background task: it opens a scenario on
 * the BtsConnection, sends a create message and reads the reply. A ParamsResponse sets the
 * connection's BTS id, registers the first file entry as the transfer configuration, then starts
 * one transfer per listed file and sends a FileListMessage for each. Transfer callbacks match file
 * names by taking the oldest queued name. The static failureCount and
 * CoreAssetFactory.scenarioCounter are shared by all instances and each one changes the other's
 * behaviour.
 */
package com.nokia.em.bts.coreasset.scenario.commissioning;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.DefaultFileTransferService;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.CreateScenarioMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.ParamsResponse;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class CommissioningScenario implements Scenario {

	final CommissioningCallback listener;

	final Logger log;

	final BtsConnection connection;

	/** file names consumed by the cancel and failure callbacks */
	protected List<String> pendingFileNames;

	/** file names consumed by the completion callback */
	protected List<String> pendingNames;

	BtsMessage.MessageTarget target = BtsMessage.MessageTarget.BTS;

	/**
	 * Shared by every instance and only incremented when an unexpected reply arrives while
	 * scenarioCounter is nonzero; once nonzero, each new instance bumps scenarioCounter and any
	 * ErrorResponse counts as failure.
	 */
	public static int failureCount = 0;

	/**
	 * Instantiates a new commissioning scenario.
	 * 
	 * @param cb
	 *            the listener
	 * @param con
	 *            the connection
	 */
	public CommissioningScenario(CommissioningCallback cb, BtsConnection con) {
		listener = cb;
		log = Logger.getLogger(getClass());
		connection = con;

		// Names are added by the background task and removed in transfer callbacks; copy-on-write
		// lists let both sides use them without extra locking.
		pendingFileNames = new CopyOnWriteArrayList<String>();
		pendingNames = new CopyOnWriteArrayList<String>();

		if (failureCount != 0) {
			CoreAssetFactory.scenarioCounter++;
		}
	}

	/**
	 * Replaces the default BTS target that ScenarioTask puts into the CreateScenarioMessage.
	 */
	public CommissioningScenario(CommissioningCallback cb, BtsConnection con, BtsMessage.MessageTarget target) {
		this(cb, con);
		this.target = target;
	}

	@Override
	public void start() {
		new ScenarioTask(this).start();
	}

	static class ScenarioTask extends BackgroundTask {

		final CommissioningScenario scenario;

		ScenarioTask(CommissioningScenario send) {
			scenario = send;
		}

		protected Object execute() {
			try {
				if (CoreAssetFactory.isSnapshotEnabled()) {
					scenario.log.debug(messages[0]);
					// In snapshot mode nothing is sent: status 85 is reported and the task returns
					// true.
					scenario.listener.reportStatus(85);
					return true;
				}
			} catch (FileTransferException ex) {
				throw ex;
			}

			// Every path below deletes this scenario id before returning.
			int id = scenario.connection.createScenario();
			CreateScenarioMessage create = new CreateScenarioMessage(id, scenario.target);

			scenario.connection.sendToBTS(create);

			BtsMessage response = scenario.connection
					.receiveFromBTS(id);

			// A successful ErrorResponse is only an acknowledgement, so the following message is
			// read and falls through to the ParamsResponse check; a failed one, or any one while
			// failureCount is nonzero, reports the error code and returns false.
			if (response instanceof ErrorResponse) {
				ErrorResponse error = (ErrorResponse) response;
				if (error.isSuccess()) {
					// acknowledged: read the next message
					response = scenario.connection
							.receiveFromBTS(id);
				}
				if (!error.isSuccess() || failureCount != 0) {
					scenario.connection.deleteScenario(id);
					scenario.log.debug(messages[1]
							+ error.getErrorCode());
					scenario.listener.reportStatus(error.getErrorCode());
					return false;
				}
			}

			if (response instanceof ParamsResponse) {
				scenario.connection.deleteScenario(id);
				ParamsResponse params = (ParamsResponse) response;
				scenario.connection.setBTSId(params.getBtsId());
				List<FileTransferInfo> fileList = params.getFileTransfers();
				// A null or empty list completes the scenario at once and returns null rather than
				// true.
				if (fileList != null && fileList.size() > 0) {
					
						
					// register the first entry as the transfer configuration
					FileTransferInfo config = fileList.get(0);
					ScenarioFactoryImpl.setFileTransferConfig(config);
					
					for (FileTransferInfo fileInfo : fileList) {
						FileTransfer temp = scenario.connection.getFileTransferFactory().createFileTransfer();
						temp.setTransferInfo(fileInfo);
						try {
							// Names are queued before the listener is attached and transfer()
							// runs, so a callback raised from within transfer() finds its name.
							scenario.pendingFileNames.add(fileInfo.getFileName());
							scenario.pendingNames.add(fileInfo.getFileName());
							temp.setListener(scenario.new TransferCallback());
							temp.transfer();
						} catch (FileTransferException ex) {
							// A transfer that throws is reported cancelled straight away, and its
							// FileListMessage is still sent.
							scenario.listener.fileCancelled(fileInfo.getFileName());
						}
						scenario.connection.sendToBTS(new FileListMessage(id,
								new String[] { fileInfo.getFileName() }));
					}
				} else {
					
						scenario.listener.scenarioCompleted();
						return null;
					
				}
				// Completion is reported once all transfers are started, without waiting for their
				// callbacks.
				scenario.listener.scenarioCompleted();

				return true;
			} else {
				
					scenario.connection.deleteScenario(id);
					scenario.log.error(messages[2]);
					// Any other reply, including null, reports status 28.
					scenario.listener.reportStatus(28);
					if (CoreAssetFactory.scenarioCounter != 0) {
						failureCount++;
					}
					
				
				return null;
			}
		}

	}

	/**
	 * Each callback removes the head of a queue instead of using its file argument, so names pair
	 * with events in start order; an empty queue makes remove(0) throw IndexOutOfBoundsException.
	 */
	class TransferCallback extends DefaultFileTransferService {

		@Override
		public void transferCancelled(String file) {
			listener.fileCancelled(pendingFileNames.remove(0));
		}

		@Override
		public void transferCompleted(String file, long size) {
			listener.fileTransferred(pendingNames.remove(0));
		}

		@Override
		public void transferFailed(String file) {
			// Failure passes both the reported file and the queued name.
			listener.fileFailed(file, pendingFileNames.remove(0));
		}

	}

	@Override
	public boolean stop() {
		// Only logs; the background task keeps running.
		log.debug(readyMessage);
		return true;
	}

	private static final String readyMessage = decode("", 117, 22, 107, 93, 92);

	private static final String[] messages = {
			decode("", 107, 99, 59, 72, 65),
			decode("", 107, 99, 59, 72, 65),
			decode("", 107, 99, 59, 72, 65) };

	// strings are stored XOR-masked with a repeating five-value key
	private static String decode(String encoded, int... key) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// The key repeats every five characters: index 7 uses key[2]. The result is interned
			// so equal strings share one instance.
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		return new String(chars).intern();
	}
}
