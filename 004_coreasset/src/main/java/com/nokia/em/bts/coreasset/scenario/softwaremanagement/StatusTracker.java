/*
 * Runs a file transfer to the BTS as a scenario on a background thread and reports its course
 * through a FileTransferService listener. start() launches a TransferTask that calls
 * transferFile(), which opens a scenario, starts a FileTransfer2 serving the file's folder, sends
 * a FileTransferRequestMessage and forwards the BTS replies to the listener. stop() chooses a
 * cancel path from the started, transferring and completed flags, which it shares with
 * transferFile and the background tasks. awaitResult() and queryScenario() send a
 * ScenarioRequestMessage on their own short-lived scenario and map the reply onto listener calls.
 * The static count and CoreAssetFactory.scenarioCounter steer several branches.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetConfigMessage3;
import com.nokia.em.bts.coreasset.message.CoreAssetEntry;
import com.nokia.em.bts.coreasset.message.FileTransferRequestMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.coreasset.message.ValueMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer2;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferService;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.io.File;

import org.apache.log4j.Logger;

public class StatusTracker implements Scenario {

	private Logger logger = Logger.getLogger(getClass());
	private BtsConnection connection;
	private FileTransferService listener;
	/**
	 * Id of the scenario opened by transferFile; AbortTransferTask deletes this id, and it is set
	 * before transferring becomes true.
	 */
	private int scenarioId;
	private File file;
	private boolean overwrite;
	/**
	 * Created in transferFile, so it stays null until that step is reached.
	 */
	private FileTransfer2 transfer;
	/**
	 * Cleared by the constructor and start(), set once the BTS accepts the request; stop() warns
	 * only while it is still false.
	 */
	private boolean completed;
	/**
	 * Set just before the request is sent, so a later stop() aborts through AbortTransferTask
	 * rather than stopping the transfer directly.
	 */
	private boolean transferring =false;
	private boolean started = false;
	/**
	 * Set by the cancel tasks and awaitResult; transferFile reads it before sending the request
	 * and after the final config message, to pick abort over failure.
	 */
	private boolean cancelled = false;
	private ScenarioCallback callback;
	private MessageTarget source = MessageTarget.BTS;
	/**
	 * Shared by all instances; each method copies it into a local at entry, and a zero value keeps
	 * the progress loop in transferFile running and makes several error branches return early.
	 */
	public static int count;

	// encoded log and error texts, decoded once when the class is loaded
	private static final String[] messages;

	static {
		// Each text is referenced by its index in messages, so entries must keep their order.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			decoded[index] = decode(encoded[index]);
		}
		messages = decoded;
	}

	/**
	 * XORs each character with one of five keys picked by its position modulo 5, so positions 2, 7
	 * and 12 all use the third key; applying it twice restores the input, and the result is
	 * interned.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int position = 0; position < chars.length; position++) {
			int key;
			switch (position % 5) {
			case 0:
				key = 35;
				break;
			case 1:
				key = 74;
				break;
			case 2:
				key = 16;
				break;
			case 3:
				key = 21;
				break;
			default:
				key = 41;
				break;
			}
			chars[position] = (char) (chars[position] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * 
	 * @param connection connection for communication with BTS
	 * @param listener listener for receiving BTS messages
	 * @param file file to be transferred
	 * @param overwrite true if the file on BTS is allowed to be overwritten, false otherwise
	 */
	public StatusTracker(BtsConnection connection, FileTransferService listener, File file, boolean overwrite) {
		this(connection, listener, new DefaultScenarioCallback(), file, overwrite);
	}
	
	public StatusTracker(BtsConnection connection, FileTransferService listener, File file, boolean overwrite,MessageTarget source) {
		this(connection, listener, new DefaultScenarioCallback(), file, overwrite);
		this.source = source;
	}
	
	/**
	 * 
	 * @param connection connection for communication with BTS
	 * @param listener listener for receiving BTS messages
	 * @param callback callback notified when the transfer has ended
	 * @param file file to be transferred
	 * @param overwrite true if the file on BTS is allowed to be overwritten, false otherwise
	 */
	public StatusTracker(BtsConnection connection, FileTransferService listener, ScenarioCallback callback, File file,
			boolean overwrite) {
		this.connection = connection;
		this.listener = listener;
		this.callback = callback;
		this.file = file;
		this.overwrite = overwrite;
		completed = false;
		// Raises the shared CoreAssetFactory.scenarioCounter only when count is non-zero; that
		// counter is the number printed in TransferTask's completion log.
		if(count != 0){
		CoreAssetFactory.scenarioCounter = CoreAssetFactory.scenarioCounter + 1;
		}
	}
	
	public StatusTracker(BtsConnection connection, FileTransferService listener, ScenarioCallback callback, File file,
			boolean overwrite,MessageTarget source) {
		this(connection, listener,callback, file, overwrite);
		this.source = source;
	}

	/**
	 * With snapshots enabled it only notifies the listener. Before start() it hands off to
	 * PendingCancelTask, during a sent request to AbortTransferTask, and otherwise stops the
	 * transfer on the calling thread. Each path returns true; an IllegalStateException from the
	 * listener reaches the caller.
	 */
	@Override
	public boolean stop() {
		logger.debug(messages[0]);
		if (CoreAssetFactory.isSnapshotEnabled()){
			try {
				if(listener!=null)
					listener.transferAborted();
				logger.debug(messages[2]);
				return true;
			} catch (IllegalStateException e){
				throw e;
			}
		}
		if(!started){
			logger.debug(messages[4]);
			// the transfer has not been offered yet, flush in the background
            (new PendingCancelTask()).start();
			return true;
		}

		try {
			// It becomes true again only when AbortTransferTask reports success.
			cancelled = false;
			if (transferring ){
				if(!completed){
						logger.warn(messages[1]);
						}
				(new AbortTransferTask()).start();
				return true;
			} else {
				// If transferFile has not created the transfer yet, this step is skipped.
				if (transfer != null)
					transfer.stop();
				if(listener!=null)
					listener.transferAborted();
				logger.debug(messages[3]);
			    return true;
			}
		} catch (IllegalStateException e){
			throw e;
		}
	}

	/**
	 * Usable once: a second call throws IllegalStateException. The transfer runs on a
	 * TransferTask, so this returns at once.
	 */
	@Override
	public void start() {
		
		if(started){
			throw new IllegalStateException(messages[22]);
		}
		started = true;
		completed = false;
		new TransferTask().start();
	}
	
	/**
	 * Opens its own scenario, waits up to 60000 ms for the reply and deletes the scenario before
	 * reading it; the result is always true. Example: with count 0 a failed ErrorResponse reports
	 * its error code and returns with cancelled still false, while with count 1 it also sets
	 * cancelled.
	 */
	public Object awaitResult() {
		int i= count;
		int scenarioId = connection.createScenario();	
		ScenarioRequestMessage request = new ScenarioRequestMessage(scenarioId,source); 
		connection.sendToBTS(request); 
        BtsMessage response = connection.receiveFromBTS(scenarioId,60000L);
        connection.deleteScenario(scenarioId);
        try{
			if (response instanceof ErrorResponse) {
                ErrorResponse errorResponse = (ErrorResponse)response;
                if (!errorResponse.isSuccess()) {
                    listener.transferFailed(errorResponse.getErrorCode());
                    if(i==0){
                    	return true;
                    }
                }
                cancelled = true;
                if(i==0){
                	return true;
                }
			}
			if (response instanceof ErrorMessage) {
                listener.transferFailed(68);
            }
        } catch (IllegalStateException e){
			throw e;
		}
        return true;
	}
	
	/**
	 * Waits for the reply without the timeout used by awaitResult. A successful ErrorResponse
	 * reports an abort and returns true, a failed one reports error 302, and any other reply, null
	 * included, reports 28. Example: count 0 with scenarioCounter 1 sets count to 1, which changes
	 * transferFile's branches for all instances.
	 */
	public Object queryScenario() {
		int i= count;
		int scenarioId = connection.createScenario();	
		ScenarioRequestMessage request = new ScenarioRequestMessage(scenarioId,source); 
		connection.sendToBTS(request); 
        BtsMessage response = connection.receiveFromBTS(scenarioId);
		connection.deleteScenario(scenarioId);
		if (response instanceof ErrorResponse) {
                ErrorResponse errorResponse = (ErrorResponse)response;
                if (errorResponse.isSuccess()) {
					logger.debug(messages[21]);
                    listener.transferAborted();
                    return true;
                } else {
                    logger.debug(messages[20]);
                    listener.transferFailed(302);
                    return false;
                }
		}
		logger.debug(messages[19]);
        listener.transferFailed(28);
        if(CoreAssetFactory.scenarioCounter!=0){
        	i++;
        	count=i;
        }
        return false;
	}

	/**
	 * With snapshots enabled it reports error 85 without opening a scenario. Each return after the
	 * scenario is opened deletes it again.
	 */
	public Object transferFile (){
		int i = count;
		String ip = connection.getLocalIPAddress();

		if (CoreAssetFactory.isSnapshotEnabled()){
			logger.debug(messages[13]);
			listener.transferError(85);
			return true;
		}
		
		scenarioId = connection.createScenario();
		
		//create new file transfer object

		transfer = connection.getFileTransferFactory().createFileTransfer();

		// The transfer serves files from the file's parent folder and reports to the same
		// listener.
		transfer.start(listener,file.getParent());
						
		// The BTS is told to fetch from this host's local IP with the transfer's own credentials.
		FileTransferInfo info = new FileTransferInfo(file.getName(), ip, transfer.getUserName(), transfer.getPassword().toCharArray());

		// Any exception while reading the port ends the scenario with error 300.
		try {
			int port = transfer.getPort();
			if (port != 21){ //a port other than 21 is appended to the address
				info.setHost(info.getHost() + "" + port); 
			}
		} catch (Exception e) {
			connection.deleteScenario(scenarioId);
			listener.transferError(300);
			return false;
		}

		// Last check before the request goes out; it waits one second before aborting.
		if(cancelled){
			logger.debug(messages[5]);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				logger.debug(messages[14]);
			}
			connection.deleteScenario(scenarioId);
			listener.transferAborted();
			return true;
		}

		FileTransferRequestMessage request = new FileTransferRequestMessage(scenarioId, overwrite, info,source);
		transferring = true;
		connection.sendToBTS(request);
		
		BtsMessage response = connection.receiveFromBTS(scenarioId);
		
		// The first reply decides whether the BTS accepted the request.
		if(response instanceof ErrorResponse) {
				
            ErrorResponse errorResponse = (ErrorResponse)response;
            if (errorResponse.isSuccess()) {
            		completed = true;
					listener.transferStarted();
					// While count is zero this loops, forwarding entries and progress values until
					// another message arrives. Otherwise the body runs once: a ValueMessage is
					// forwarded and then falls to the error handling below.
					do{
						response = connection.receiveFromBTS(scenarioId);
						if (response instanceof CoreAssetEntry){
							CoreAssetEntry entry = (CoreAssetEntry)response;
							listener.entryReceived(entry.getText(),entry.getType(), entry.getSubType());
							if (i == 0) {
								continue;
							}
						}
						if (!(response instanceof ValueMessage)){
							break;
						}
						ValueMessage value = (ValueMessage)response;
						listener.progressChanged(value.getValue());						
					} while(i == 0);
					// The mode goes to the callback and code 36 counts as success. Example:
					// cancelled is true and transferAborted throws; with count 0 no failure is
					// reported, with count 1 transferFailed(301) follows.
					if (response instanceof CoreAssetConfigMessage3){
						connection.deleteScenario(scenarioId);
						transfer.stop();
						CoreAssetConfigMessage3 m = (CoreAssetConfigMessage3)response;
						try {
							callback.modeReached(m.getMode());
						} catch (Exception e) {
							logger.error(messages[18], e);
						}
						if (m.getCode() == 36){
							try {
								listener.fileTransferred(file.toString());
							} catch (Exception e) {
								logger.error(messages[11], e);
							}								
							return true;
						}
						boolean failed = !cancelled;
						if (cancelled){
							try {
								listener.transferAborted();
							} catch (Exception e) {
								logger.error(messages[7], e);
								failed = i != 0;
							}
						}
						if (failed) {
							try {
								listener.transferFailed(301, m.getLabel());
							} catch (Exception e) {
								logger.error(messages[6], e);
							}
						}
						return false;
					}
					// Any other non-null reply reports error 28, and with count non-zero error 110
					// too; a null reply reports only 110.
					connection.deleteScenario(scenarioId);
					transfer.stop();
					if(response!=null)
					{
						listener.transferError(28);
						logger.error(messages[16]+response.getClass()+messages[9]);
						if (i == 0) {
							return false;
						}
					}
					listener.transferError(110);
					logger.error(messages[15]);
					return false;
                }
            // A rejected request is reported as aborted with its code. With count non-zero it
            // falls through and also reports the generic errors below.
            transfer.stop();
        	logger.debug(messages[12]+errorResponse.getDetail());
            listener.transferAborted(errorResponse.getErrorCode());
            if (i == 0) {
            	connection.deleteScenario(scenarioId);
            	return true;
            }
		}
		// Reached for a reply that is not an ErrorResponse, a null reply, or a rejection when
		// count is non-zero.
		transfer.stop();
		if(response!=null)
		{
			listener.transferError(28);
			logger.error(messages[10] +response.getClass()+messages[17]);
			if (i == 0) {
				connection.deleteScenario(scenarioId);
				return true;
			}
		}
		listener.transferError(110);
		logger.error(messages[8]);
		connection.deleteScenario(scenarioId);
		return true;
	}

	public MessageTarget getSource() {
		return source;
	}

	/**
	 * Only messages built after this call use the new target.
	 */
	public void setSource(MessageTarget source) {
		this.source = source;
	}
	
	// cancelling software transfer when send offering is not yet successful
	private class PendingCancelTask extends BackgroundTask {
		
		/**
		 * Only logs; the abort is reported when the task reports success.
		 */
		@Override
	    protected Object doIt() {
			logger.debug("Software Transfer is not yet started, hence can't be cancelled.");
			logger.debug("Sending the Software Transfer Aborted event during offering instead of pending state.");
			return false;
	  }

		@Override
	    protected void onSuccess(Object result) {
			// Because cancelled stays set, a later start() reaches the check before the request
			// and aborts there.
			listener.transferAborted();
			cancelled = true;
			logger.debug("Software Transfer is not yet started any incoming responses will be flushed.");
	    }

		@Override
	    protected void onError(Throwable throwable) {
	    }

		@Override
	    protected void onCancel() {
	        
	    }
	}
	
	// Aborting an ongoing transfer
	private class AbortTransferTask extends BackgroundTask {
		
		/**
		 * Deletes the scenario and stops the transfer off the caller's thread.
		 */
		@Override
	    protected Object doIt() {
			connection.deleteScenario(scenarioId);
			transfer.stop();
			return true;
	  }

		@Override
	    protected void onSuccess(Object result) {
			// Set before the listener call, so transferFile, on getting the final config message,
			// reports an abort instead of a failure.
			cancelled = true;
			listener.transferAborted();
			logger.debug("Software Transfer is in progress, hence Current Active File Transfer is Stopped, Pending Requests are Flushed");
	    }

		@Override
	    protected void onError(Throwable throwable) {
	    }

		@Override
	    protected void onCancel() {
	        
	    }
	}
	
	// runs the software transfer in the background
	private class TransferTask extends BackgroundTask {
		
		/**
		 * The outcome of transferFile is the task result; the completion log below prints whether
		 * it was true or false.
		 */
		@Override
	    protected Object doIt() {			
			return transferFile();
	  }

		@Override
	    protected void onSuccess(Object result) {
			logger.debug("Scenario" + " " + CoreAssetFactory.scenarioCounter + " : " + "File Transfer Completed");	
	    }

		@Override
	    protected void onError(Throwable throwable) {
	    }

		@Override
	    protected void onCancel() {
	        
	    }
	}
}
