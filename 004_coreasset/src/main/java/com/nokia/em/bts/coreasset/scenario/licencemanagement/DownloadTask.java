/*
 * Runs one licence download as a background job. Unless snapshot mode is on, it opens a file
 * transfer that serves the licence file's directory and sends the BTS a FileTransferMessage naming
 * the file. It then reads up to two replies on a freshly created scenario id. The first reply must
 * be a successful ErrorResponse, and the second, a TechLogTypeMessage, has its type mapped to a
 * listener status. Each outcome goes to the scenario's listener and logger, and true is returned
 * only in snapshot mode or on type 36.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.FileTransferMessage;
import com.nokia.em.bts.coreasset.message.TechLogTypeMessage;
import com.nokia.em.bts.rp.master.filetransfer.DefaultFileTransferService;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer2;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.io.File;

class DownloadTask extends BackgroundTask {

	/**
	 * Stays -1 until execute creates a scenario, so cleanup receives -1 if execute returned or
	 * failed before createScenario.
	 */
	int scenarioId = -1;
	final LicenceDownloadScenario scenario;

	DownloadTask(LicenceDownloadScenario scenario) {
		this.scenario = scenario;
	}
	
	@Override
	protected Object execute() {
		boolean debug = LicenceScenario.debugEnabled;
		
		// In snapshot mode nothing is sent to the BTS; the listener gets status 10 and the task
		// reports success.
		if (CoreAssetFactory.isSnapshotEnabled()) {
			scenario.logger.debug(messages[8]);
			
			scenario.listener.onStatusChanged(scenario.filePath, 10);
			return true;
		}

		FileTransfer2 ft = null;
		try {
			String localAddress = scenario.connection.getLocalIPAddress();
			File f = new File(scenario.filePath);
			// receiveFromBTS later filters replies by this id, so it must be created before the
			// message is built.
			scenarioId = scenario.connection.createScenario();
			
			
			//setup file transfer
			ft = scenario.connection.getFileTransferFactory().createFileTransfer();
			// The transfer serves the file's parent directory, and only the bare file name goes
			// into the FileTransferInfo; File.getParent returns null when filePath has no
			// directory part.
			ft.start(new DefaultFileTransferService(), f.getParent());
			
			// SEND: FILE_TRANSFER
			FileTransferInfo fti = new FileTransferInfo(f.getName(), localAddress, ft.getUserName(), ft.getPassword().toCharArray());
			
			try {
				int status = ft.getPort();
			
				if (status != 21) {
					fti.setHost(fti.getHost() + "" + status);
				}
			} catch (Exception e) {
				// A failure reading the port ends the task with status 6 before anything is sent
				// to the BTS.
				scenario.listener.onStatusChanged(scenario.filePath, 6);
	    		scenario.logger.error(messages[7], e);
	    		return false;	
	    	}
			
			
			FileTransferMessage ftm = new FileTransferMessage(scenarioId, fti, scenario.target);
			scenario.connection.sendToBTS(ftm);
			
			//RECEIVE: ANY
			BtsMessage m = scenario.connection.receiveFromBTS(scenarioId);
			// Any first reply that is not an ErrorResponse, including null, ends with status 5.
			if (m instanceof ErrorResponse) {
				ErrorResponse err = (ErrorResponse)m;
				if (err.isSuccess()) {
					scenario.listener.onSuccess(scenario.filePath);
					
					if (debug) {
						scenario.listener.onRejected(scenario.filePath);
						scenario.logger.debug(messages[6] + err.getReason());
						return false;
					}
					
					
					// A successful first reply only accepts the request; the transfer outcome
					// arrives as a second reply on the same scenario id.
					m = scenario.connection.receiveFromBTS(scenarioId);

					if (m instanceof TechLogTypeMessage) {
						// Type 36 completes the download; types 77, 79, 80, 82, 83 and 139 give
						// statuses 1, 3, 4, 7, 8 and 12; any other type is logged and gives status
						// 5. Every non-36 type stops the transfer and returns false.
						int type = ((TechLogTypeMessage)m).getType();

						// map the BTS result code to the listener status code
						if (type == 36) {
							// SUCCESS
							scenario.listener.onCompleted(scenario.filePath);
		    				ft.stop();
		    				return true;
						} else if (type == 77) {
							// fail
		    				scenario.listener.onStatusChanged(scenario.filePath, 1);
						} else if (type == 79)  {
		    				scenario.listener.onStatusChanged(scenario.filePath, 3);
						} else if (type == 80)  {
		    				scenario.listener.onStatusChanged(scenario.filePath, 4);
						} else if (type == 82)  {
		    				scenario.listener.onStatusChanged(scenario.filePath, 7);
						} else if (type == 83)  {
		    				scenario.listener.onStatusChanged(scenario.filePath, 8);
						} else if (type == 139)  {
		    				scenario.listener.onStatusChanged(scenario.filePath, 12);
						} else {
							scenario.logger.debug(messages[1] + type + messages[4]);
							scenario.listener.onStatusChanged(scenario.filePath, 5);
						}
						ft.stop();
						return false;
						
					}  else {
						// A second reply of any other class, or null, also gives status 5, and its
						// class is logged.
						scenario.listener.onStatusChanged(scenario.filePath, 5);
						scenario.logger.debug(messages[2] + (m == null ? null : m.getClass()) + messages[3]);
						ft.stop();
						return false;
					}
					
					
				} else {
					// EXCEPTION
					scenario.listener.onRejected(scenario.filePath);
					// The reason reported by the BTS is logged after the listener is told of the
					// rejection.
					scenario.logger.debug(messages[6] + err.getReason());
					return false;
				}
			} else {
				// Unprecedented state!
				scenario.logger.error(messages[0]);
				scenario.listener.onStatusChanged(scenario.filePath, 5);
				return false;
			}
			
		} catch (Exception e) {
			// Any exception from connection or transfer setup is reported as status 9, and control
			// falls through to the final false.
			scenario.logger.error(messages[5] + e.getMessage());
			scenario.listener.onStatusChanged(scenario.filePath, 9);
		}
		
		return false;
	}

	@Override
	protected void cleanup() {
		// Deletes the scenario id stored by execute; see scenarioId for the value used when none
		// was created.
		scenario.connection.deleteScenario(scenarioId);
	}

	// stored XOR-encoded, decoded once at class load
	private static final String[] messages = {        
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
	};

	/**
	 * XORs each character with one of five keys chosen by position modulo 5, so index 7 uses the
	 * case 2 key; applying it twice restores the input, and the result is interned.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 35;
					break;
				case 1:
					key = 18;
					break;
				case 2:
					key = 11;
					break;
				case 3:
					key = 40;
					break;
				default:
					key = 91;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
