package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.FileTransferMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.DefaultFileTransferService;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.ScenarioRequest;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class FileTransferScenario implements Scenario {

	protected List<String> pendingNames;
	protected List<String> transferredNames;
    private final Logger log; 
    private final BtsConnection connection;
    private FileTransferRequest listener;
    private int btsId;
    private String fileName=null;
    private int transferMode=-1;
    private File localDir=null;
   	private List<FileTransfer> transfers;
    private int scenarioId;
    private int resultCode;
	private boolean multiPart;
	private BtsMessage.MessageTarget target=BtsMessage.MessageTarget.BTS;
	private int maxRetries;
	private int retryCount;
	private int retryDelay;
	int timeout=-1;

	private static final String[] STRINGS;

	// string table decoded once when the class loads
	static {
		String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			STRINGS[index] = decode(encoded[index]);
		}
	}

	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 42;
					break;
				case 1:
					key = 24;
					break;
				case 2:
					key = 124;
					break;
				case 3:
					key = 103;
					break;
				default:
					key = 1;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	public void setMultiPart(boolean isMulti) {
		this.multiPart=isMulti;
	}

    
	/**
	 * Constructor
	 *  
	 * @param connection connection used to send messages
	 * @param listener listener for the progress of this scenario
	 */
	public FileTransferScenario(BtsConnection connection,FileTransferRequest listener,int btsId) {
		this.listener = listener;
		this.btsId=btsId;
		log = Logger.getLogger(getClass());
		this.connection= connection;
		pendingNames = new CopyOnWriteArrayList<String>();
		transferredNames = new CopyOnWriteArrayList<String>();
		transfers = new CopyOnWriteArrayList<FileTransfer>();
		if(FileTransferScenario2.sharedFlag){
			CoreAssetFactory.scenarioCounter++;
		}
	}

	/**
	 * Constructor
	 * 
	 * @param connection connection used to send messages
	 * @param listener listener for the progress of this scenario
	 * @param target target from where transfer files
	 */
	public FileTransferScenario(BtsConnection connection,FileTransferRequest listener,int btsId,MessageTarget target) {
		this(connection,listener,btsId);
		this.target=target;
	}
	
	/*
	 * Constructor 
	 * 
	 * @param connection connection used to send messages
	 * 
	 * @param listener listener for the progress of this scenario
	 * 
	 * @param maxRetries maximum retries allowed to attempt transfers
	 * 
	 * @param retryDelay that much time will be given to delay between retries
	 * 
	 */
	public FileTransferScenario(BtsConnection connection,FileTransferRequest listener,int btsId,MessageTarget target,int maxRetries,int retryDelay){

		this(connection,listener,btsId,target);
		this.maxRetries=maxRetries;
		this.retryDelay=retryDelay;

	}
	/**
	 * Constructor to set the time-out value
	 * @param timeout time-out used when waiting for the BTS response
	 *  
	 * @param connection connection used to send messages
	 * @param listener listener for the progress of this scenario
	 * @param target target from where transfer files
	 */
		public FileTransferScenario(BtsConnection connection,FileTransferRequest listener,int btsId,int timeout,MessageTarget target) {
			this(connection,listener,btsId,target);
			this.timeout=timeout;
		}
	
	/**
	 * Constructor
	 *  
	 * @param connection connection used to send messages
	 * @param listener listener for the progress of this scenario
	 * @param fileName name of file to be transfered
	 */
	public FileTransferScenario(BtsConnection connection,FileTransferRequest listener,int btsId,String fileName) {
		this(connection,listener,btsId);
		this.fileName=fileName;
	}
		/**
	 * Constructor
	 * 
	 * @param connection connection used to send messages
	 * @param listener listener for the progress of this scenario
	 * @param fileName name of file to be transfered
	 * @param target target from where transfer files
	 */
	public FileTransferScenario(BtsConnection connection,FileTransferRequest listener,int btsId, String fileName,MessageTarget target) {
		this(connection,listener,btsId,fileName);
		this.target=target;
	}
	
	/**
	 * Constructor
	 *  
	 * @param connection connection used to send messages
	 * @param listener listener for the progress of this scenario
	 * @param fileName name of file to be downloaded
	 * @param localDir the directory in which store downloaded file
	 */
	public FileTransferScenario(BtsConnection connection,FileTransferRequest listener,int btsId, String fileName,File localDir) {
		this(connection,listener,btsId,fileName);
		this.localDir=localDir;
	}

	/**
	 * Constructor
	 *  @param transferMode transfer coniguration
	 *  @param connection connection used to send messages
	 *  @param listener listener for the progress of this scenario
	 *  @param fileName name of file to be transfered
	 */
	public FileTransferScenario(BtsConnection connection,FileTransferRequest listener,int btsId, String fileName,int transferMode,int timeout) {
		this(connection,listener,btsId,fileName);
		this.transferMode=transferMode;
		this.timeout=timeout;
	}

	/**
	 * Start up the BTS Scenario. This is asynchronous operation and
	 * after returning from this method output have to be checked
	 * from the listener.
	 * @throws IllegalStateException when this scenario is already running
	 */
	@Override
	public void start() {
		if (isRunning()) {
			log.debug(STRINGS[7]);
			throw new IllegalStateException(
					STRINGS[8]);
		}
		setRunning(true);
		BackgroundTask executionTask = new ExecutionTask(this);
		executionTask.start();
	}
	/**
	 * This method sets default listener and sends interrupt scenario message to BTS.
	 * 
	 * @return always true
	 */
	@Override
	public boolean stop(){
		// adding default listener
		listener = new DefaultFileTransferListener();
		if(connection != null){
			log.debug(STRINGS[2]);
			connection.interruptScenario(scenarioId);
		}
		if(!transfers.isEmpty()){
			log.debug(STRINGS[1]);
			for(FileTransfer transfer: transfers){
				transfer.interrupt();
			}
		}
		log.debug(STRINGS[0]);
		return true;
	}
	
    /**
	 * Set running state of this scenario.
	 * @param running
	 */
	void setRunning(boolean running) {
		this.running = running;
	}

	protected boolean isRunning() {
		return running;
	}
	// flag to identify the current running scenario
	private boolean running = false;
    /**
     * Returns field value.
     * @return field value
    */
    public BtsMessage.MessageTarget getTarget() {
        return this.target;
    }
    /**
     * Sets field value.
     * @param target field value to set
     */
    public void setTarget(BtsMessage.MessageTarget target) {
        this.target = target;
    }
    
	protected Object execute(int time) {
		if(CoreAssetFactory.isSnapshotEnabled()){
			log.debug(STRINGS[5]);
			listener.onStatus(85);
			return true;
		}
		retryCount++;
		scenarioId = connection.createScenario();
		 BtsMessage request;
		 if(transferMode!=-1)
			request =new FileTransferMessage(scenarioId,btsId,fileName, transferMode,target);
		else
			request =new FileTransferMessage(scenarioId,btsId,fileName,target);
		if (!connection.sendToBTS(request)) {
			// error sending message to BTS
			log.error(STRINGS[4]);
			listener.onStatus(37);
			connection.deleteScenario(scenarioId);
			return null;
		}

		BtsMessage response = (time>0)?connection.receiveFromBTS(scenarioId,time):connection.receiveFromBTS(scenarioId);

		if(response instanceof ErrorMessage){
			log.debug(STRINGS[6]);
			connection.deleteScenario(scenarioId);
			listener.onStatus(68);
			return false;
		}
		if (response instanceof ScenarioRequest) {
			return handleResponse(response);
		} else {
			log.error(STRINGS[3]);
			if(connection.isBTSConnected()){
				listener.onStatus(28);
			}else{
				listener.onStatus(87);
			}

		}
		connection.deleteScenario(scenarioId);
		return null;
	}
	
    private Object handleResponse(BtsMessage message) {

        ScenarioRequest fileTransferMessage =(ScenarioRequest)message;
        resultCode=fileTransferMessage.getResultCode();
		List<FileTransferInfo> list=fileTransferMessage.getFileInfos();
		
		if(list.size()>0){
			ScenarioFactoryImpl.setFileTransferConfig(list.get(0));
			Iterator<FileTransferInfo> it=list.iterator();
			List<String> names= new ArrayList<String>();
			while(it.hasNext()){
				FileTransferInfo info = it.next();
				String srcSubsystem = new String(info.getSubsystem());

				if(info.getSourceType().equalsIgnoreCase(STRINGS[9])||
						info.getSourcePath().equalsIgnoreCase(STRINGS[12])||srcSubsystem.equalsIgnoreCase(STRINGS[15])||
						info.getFileName().equalsIgnoreCase(STRINGS[14])){//such files are reported without being transferred
					listener.onFileHandled(info.getFileName());
					continue;
				}
				
				FileTransfer transfer = connection.getFileTransferFactory().createFileTransfer();
				transfer.setInfo(info);
				// if a local directory is set, store the file there
				if( localDir != null) {
					File file = new File(info.getFileName());
					file = new File(localDir, file.getName());
					transfer.setLocalPath(file.getPath());
				}
				try{
					pendingNames.add(info.getFileName());
					transferredNames.add(info.getFileName());
					transfers.add(transfer);
					transfer.execute(new TransferListener());
					//if execution comes out from above statement it means that transfer request has finished
					transfers.remove(transfer);
					names.add(info.getFileName());
				}catch (FileTransferException ex) {
					if(ex.getErrorCode() != 404) {
						listener.onFileHandled(info.getFileName());
					}
					continue;
				}
			}
			// Sending return message
	
			try{
				if(this.multiPart) {

					this.connection.sendToBTS(new FileListMessage(scenarioId,names,this.btsId));
				}
				else {
					this.connection.sendToBTS(new FileListMessage(scenarioId,names));
				}		

			}catch (FileTransferException e) {
				throw e;
			}
			// Waiting for acknowledge
			connection.receiveFromBTS(scenarioId, 3000L);
			connection.deleteScenario(scenarioId);
			listener.onCompleted();
			return true;
		
		}
		else {
			connection.deleteScenario(scenarioId);
			if(resultCode==27&&retryCount<maxRetries){
				try{
					log.debug(STRINGS[10]+retryDelay+STRINGS[16]+retryCount);
					synchronized(this){
					wait(retryDelay*1000);
					}
				}catch (InterruptedException e) {
					log.error(STRINGS[11]+btsId);
				}
				return execute(timeout);
			}
			log.error(STRINGS[13]);
			listener.onStatus(66);
			return false;
		}
	}
    
    
    private class TransferListener extends DefaultFileTransferService {

    	@Override
    	public void onStatus(int number){
			listener.onStatus(number);
		}
    	@Override
    	public void onFileHandled(String fileName){
			listener.onFileHandled(pendingNames.remove(0));
		}
		@Override
		public void onFileTransferred(String fileName, long fileSize) {
			listener.onFileTransferred(transferredNames.remove(0));
		}

    	@Override
    	public void onFileError(String errorMessage){
    		if(resultCode==36){
    			listener.onFileError(errorMessage,pendingNames.remove(0));
    			return;
    		}
			listener.onFileError(errorMessage,pendingNames.remove(0),resultCode);
    	}
		
	}

}
