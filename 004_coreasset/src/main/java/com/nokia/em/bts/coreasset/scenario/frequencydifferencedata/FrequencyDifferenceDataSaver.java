/*
 * Collects measurement record files for one scenario and hands the parsed records to a
 * FrequencyDifferenceSource callback. runScenario either parses files already stored in a local
 * directory, when snapshots are enabled, or asks the BTS connection for a file list, transfers and
 * acknowledges each file, converts it to XML and parses its records. As a snapshot observer, save
 * copies the files recorded in fileNames into the snapshot folder on a background task and reports
 * status and completion to the SnapshotProcess. The fileNames and pendingFiles maps and the
 * cancelled flag are shared between these paths, so a copy depends on a scenario run having filled
 * one of the maps first.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.coreasset.message.ScenarioRequest;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferService;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.snapshot.SnapshotObserver;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProcess;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.bts.rp.master.tool.XmlUtil;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.snapshot.access.SnapshotAccess;
import com.nokia.em.poseidon.util.NumberUtil;
import com.nokia.em.poseidon.util.TempFileProtectService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TimeZone;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Scenario that transfers data files from the BTS, parses them and saves them to snapshots.
 */
public class FrequencyDifferenceDataSaver implements Scenario, SnapshotObserver {
	
	/** Decoded string table. */
	private static final String[] STRINGS;
    static {
        // Decoded once at class load; code elsewhere reads entries by fixed index up to 58, the
        // last of the 59 entries, so entries must keep their positions.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        // Each decoded entry lands at the same index as its encoded source.
        STRINGS = new String[encoded.length];
        for (int idx = 0; idx < encoded.length; idx++) {
            STRINGS[idx] = decode(encoded[idx]);
        }
    }
	
	/**
	 * Used to create, message, interrupt and delete scenarios on the BTS side.
	 */
	private BtsConnection connection;
	/**
	 * Stays -1 until runScenario creates a scenario; the finally block in runScenario deletes a
	 * scenario only when the id is above -1.
	 */
	private int scenarioId = -1;
	boolean running = false;
	/**
	 * Set by stop and checked in runScenario after the first response and after each file
	 * acknowledgement; start and a non-AVAILABLE_DATA copy reset it.
	 */
	private boolean cancelled = false;
	/**
	 * Maps each transferred local file to the bare file name it is copied under in the snapshot;
	 * cleared at the start of each BTS run.
	 */
	private Map<File, String> fileNames = new HashMap<>();
	/**
	 * Receives onLoadingStarted, onRecordsLoaded and numeric onError codes from the loading paths.
	 */
	private FrequencyDifferenceSource callback;
	/**
	 * Passed to each FileTransfer.transfer call as the service that performs the transfer.
	 */
	private FileTransferService fileTransfer;
	private static final SimpleDateFormat dateFormat;
    static {
        // Parses the time field in parseRecords; as a static field it is shared by every instance.
        dateFormat = new SimpleDateFormat(STRINGS[58]);
        dateFormat.setTimeZone(TimeZone.getTimeZone(decode("")));
    }
	/**
	 * Passed to setProgress as the progress value when a copy begins.
	 */
	private static final int PROGRESS_MAX = 10000;
	/**
	 * Sent in the ScenarioRequest; the shorter constructors leave it at BTS.
	 */
	private MessageTarget targetType = MessageTarget.BTS;
	/** Logger. */
    private Logger logger;
    /** Map of pending files, waiting for snapshot. */
    private Map<File, String> pendingFiles = new HashMap<>();
    /** Synchronization object. */
    private Object lock = new Object();
	/**
	 * Sent as the request parameter; stays null when either shorter constructor is used.
	 */
	private String parameter;
	/**
	 * Empty by default; selects the description in describe and, with spaces removed, the folder
	 * suffix in getFolderName.
	 */
	private String folderLabel = "";
	
	/**
	 * While this stays 0, constructing an instance leaves CoreAssetFactory.scenarioCounter
	 * unchanged.
	 */
	public static int counter = 0;
	
	public FrequencyDifferenceDataSaver(final BtsConnection connection, final FileTransferService fileTransfer,
            final FrequencyDifferenceSource callback) {
        // The logger is named after the runtime class, so a subclass logs under its own name.
        this.logger = Logger.getLogger(this.getClass());
        
        this.callback = callback;
        this.connection = connection;
        this.fileTransfer = fileTransfer;
        // Each construction increments the shared CoreAssetFactory.scenarioCounter only while
        // counter is non-zero.
        if (counter != 0) {
            CoreAssetFactory.scenarioCounter++;
        }
     }
	
	public FrequencyDifferenceDataSaver(final BtsConnection connection, final FileTransferService fileTransfer,
			final FrequencyDifferenceSource callback, final MessageTarget targetType) {
		// Delegates the shared setup, then overrides the default BTS target.
		this(connection, fileTransfer, callback);
		this.targetType = targetType;
	}
	
	public FrequencyDifferenceDataSaver(final BtsConnection connection, final FileTransferService fileTransfer,
            final FrequencyDifferenceSource callback, final MessageTarget targetType, final String parameter, final  String folderLabel) {
		// Delegates, then stores the request parameter and the folder label used for naming and
		// paths.
		this(connection, fileTransfer, callback, targetType);
		this.parameter = parameter;
		this.folderLabel = folderLabel;
	}
	
	/**
	 * XOR decoding of the string table entries.
	 */
	private static String decode(final String encoded) {
        // Each character is XORed with one of five keys picked by its index modulo 5, so the key
        // sequence repeats every five characters; the result is interned.
        char[] chars = encoded.toCharArray();
        for (int idx = 0; idx < chars.length; idx++) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 42;
                    break;
            }
            chars[idx] = (char) (chars[idx] ^ key);
        }
        return new String(chars).intern();
    }
	
	/**
	 * Builds the directory from the server URL file part, the service name, a separator entry and
	 * getFolderName, the same folder suffix buildTargetPath uses. Each file is converted to XML
	 * and parsed; a failing file is logged and skipped so the rest still load, and all records
	 * reach the callback in one onRecordsLoaded call. A null listing, meaning the path is missing
	 * or not a directory, gives onError(1) instead.
	 */
	private void loadFromDirectory() {
        File[] dir = new File(CoreAssetFactory.getServerUrl().getFile()+CoreAssetFactory.SERVICE_NAME+STRINGS[43]+CoreAssetFactory.SERVICE_NAME + getFolderName()).listFiles();
        List<FileRecord> records = new ArrayList<>();
        if (dir != null) {
            logger.debug(STRINGS[42] + dir.length + STRINGS[39]);
            for(File file : dir) {
                try {
                    File xml = XmlUtil.toXmlFile(file);
                    Element list = XmlUtil.parseFile(xml.getAbsolutePath());
                    records.addAll(parseRecords(list));
                    logger.debug(STRINGS[41] + xml.getName());
                } catch(Exception exc) {
                    logger.error(STRINGS[44], exc);
                }
            }
            logger.debug(STRINGS[45]);
            callback.onRecordsLoaded(records.toArray(new FileRecord[]{}));
            return;
        }
        logger.debug(STRINGS[40]);
        callback.onError(1);
    }
	
	/**
	 * A null root yields an empty list. Each matching record element is scanned child by child:
	 * integer fields default to -1, floats to null and the time to the current moment, so a
	 * missing field keeps its default. An exception inside one record element drops only that
	 * record.
	 */
	protected List<FileRecord> parseRecords(Element root) {
        if(root == null) {
            logger.error(STRINGS[34]);
            return new ArrayList<>();
        }
       
        List<FileRecord> recordList = new ArrayList<>();
        NodeList list = root.getElementsByTagName(STRINGS[28]);

        for( int idx = 0; idx < list.getLength(); idx++ ) {            
            NodeList childNodes = null;
            try {
                Float samplingPeriod = null;
                int zeroPosition = -1;
                int numOfSamples = -1;
                Float period = null;
                int measurementType = -1;
                int measurementStatus = -1;
                Date time = new Date();
                Float power = null;
                Map<String, Integer> userLabels = new LinkedHashMap<>();
                childNodes = list.item(idx).getChildNodes();
                for (int childIdx = 0; childIdx < childNodes.getLength(); childIdx++) {
                    Node child = childNodes.item(childIdx);
                    // Skipping childless nodes, such as whitespace text or empty elements, ensures
                    // getFirstChild below is not null.
                    if (!child.hasChildNodes())
                        continue;
                    
                    String fieldName = child.getNodeName();
                    // Only the first child's text is read, so an element with mixed content yields
                    // just its leading text.
                    String fieldValue = child.getFirstChild().getNodeValue();
                    
                    if (fieldName.equalsIgnoreCase(STRINGS[16])) {
                        try {
                        	// A bad sampling period is ignored and leaves the field null.
                        	samplingPeriod = Float.parseFloat(fieldValue);
                        } catch(Exception exc) {
                        }
                    } else if (fieldName.equalsIgnoreCase(STRINGS[19])) {
                        try {
                        	zeroPosition = Integer.parseInt(fieldValue);
                        } catch(Exception exc) {
                            logger.error(STRINGS[33]);
                        	// -2 marks a present but unparsable zero position, distinct from -1
                        	// for an absent one.
                        	zeroPosition = -2;
                        }
                    } else if (fieldName.equalsIgnoreCase(STRINGS[20])) {
                        try {
                        	// On a parse failure numOfSamples keeps -1.
                        	numOfSamples = Integer.parseInt(fieldValue);
                        } catch(Exception exc) {
                            logger.error(STRINGS[18]);
                        }
                    } else if (fieldName.equalsIgnoreCase(STRINGS[29])) {
                        try {
                        	// On a parse failure the record keeps the current time set above.
                        	time = dateFormat.parse(fieldValue);
                        } catch(Exception exc) {
                            logger.error(STRINGS[24], exc);
                        }
                    } else if (fieldName.equalsIgnoreCase(STRINGS[21])) {
                        try {
                        	period = Float.parseFloat(fieldValue);
						} catch (Exception exc) {
							logger.error(STRINGS[38]);
						}
                    } else if (fieldName.equalsIgnoreCase(STRINGS[35])) {
                        // Three accepted text values map to types 3, 2 and 1; any other value
                        // leaves -1.
                        if (STRINGS[27].equalsIgnoreCase(fieldValue)) {
                            measurementType = 3;
                        } else if (STRINGS[23].equalsIgnoreCase(fieldValue)) {
                            measurementType = 2;
                        } else if(STRINGS[37].equalsIgnoreCase(fieldValue)) {
                            measurementType = 1;
                        } 
                    } else if (fieldName.equalsIgnoreCase(STRINGS[14])) {
                        // Two text values map to status 5, two more to 4 and 7; anything else
                        // leaves -1.
                        if (STRINGS[26].equalsIgnoreCase(fieldValue) || STRINGS[36].equalsIgnoreCase(fieldValue)) {
                            measurementStatus = 5;
                        } else if (STRINGS[17].equalsIgnoreCase(fieldValue)) {
                            measurementStatus = 4;
                        } else if (STRINGS[25].equalsIgnoreCase(fieldValue)) {
                            measurementStatus = 7;
                        } 
                    } else if (fieldName.equalsIgnoreCase(STRINGS[22])) {
                    	// A non-numeric value becomes NaN rather than failing the record.
                    	power = NumberUtil.isNumber(fieldValue) ? Float.parseFloat(fieldValue) : Float.NaN;
                    } else if (fieldName.equalsIgnoreCase(STRINGS[31])) {
                        NodeList userLabelNodes = child.getChildNodes();
                        // Only children that have content and a name attribute become labels; the
                        // LinkedHashMap keeps document order and a repeated name overwrites the
                        // earlier value.
                        for (int idx2 = 0; idx2 < userLabelNodes.getLength(); idx2++) {
                            Node userLabel = userLabelNodes.item(idx2);
                            if(!userLabel.hasChildNodes()) {
                                continue;
                            }
                            
                            Node nameNode = userLabel.getAttributes().getNamedItem(STRINGS[15]);
                            if(nameNode == null) {
                                continue;
                            }
                            
                            try {
                                String name = nameNode.getNodeValue();
                                // A non-integer label value throws, is logged and skips just that
                                // label.
                                Integer value = Integer.valueOf(userLabel.getFirstChild().getNodeValue());
                                // A name matching either of the two prefixes has its first
                                // character replaced before it is stored; other names are stored
                                // unchanged.
                                if(name.startsWith("")) {
                                	name = "" + name.substring(1);
                                	userLabels.put(name, value);
                                } else if(name.startsWith("")) {
                                	name = "" + name.substring(1);
                                	userLabels.put(name, value);
                                } else {
                               	 userLabels.put(name, value);
                                }
                            } catch(Exception exc) {
                                logger.error(STRINGS[32], exc);
                            }
                        }
                    }
                }
                // A record is added even when fields were absent, carrying the defaults set above.
                recordList.add(new ParsedFileRecord(samplingPeriod, zeroPosition, numOfSamples, time, period, measurementType, measurementStatus, power, userLabels));
            } catch(Exception exc) {
                logger.error(STRINGS[30], exc);
            }
        }
        return recordList;
    }
	
	@Override
    public void start() {
        // The check and set of running happen under one lock, so a second start throws
        // IllegalStateException instead of launching a second task.
        synchronized (lock) {
            if (running) {
                throw new IllegalStateException(STRINGS[3]);
            }
            running = true;
            cancelled = false;
        }
        // The task is started outside the lock so the lock is held only for the state change.
        new SavingTask(this).start();
    }
	
	@Override
	public boolean stop() {
		// Setting cancelled lets runScenario stop at its next check; interruptScenario targets the
		// scenario id currently held. Always returns true.
		cancelled = true;
        // stop scenario
        connection.interruptScenario(scenarioId);
        return true;
	}
	
	 /** 
     * Returns task names 
     */
    @Override
    public Collection getSavingTasks(final SnapshotAccess level) {
    	// Returns a single task named by describe; the level argument is not used.
    	String task = describe();
        List<String> taskList = new ArrayList<String>();
        taskList.add(task); 
    	return taskList;
    	
    }

    /** 
     * Returns description of scenario
     */
    private String describe() {
        // With no folder label the plain description is used, otherwise the label is formatted
        // into the second template.
        if(folderLabel.isEmpty()){
            return STRINGS[1];
        }else{
		return MessageFormat.format(STRINGS[2], folderLabel);
        }

    }

    @Override
    public boolean isLocalisationRequired() {
        return true;
    }

    /** 
     * Saves the transferred files to the snapshot directory in the background
     */
    @Override 
    public void save(final String url, final SnapshotAccess level, final SnapshotProcess sp) {
    	// The copy runs off the caller's thread; copyFilesTo reports completion to the snapshot
    	// process itself.
    	new BackgroundTask(){
    		@SuppressWarnings("unused")
			protected Object runTask(){
    			return copyFilesTo(url, level, sp);
    		}
    	}.start();
    }

    /**
     * Copies the transferred files under the given snapshot url.
     */
    protected Object copyFilesTo(final String url, final SnapshotAccess level, final SnapshotProcess sp){
		// At AVAILABLE_DATA level the files kept in pendingFiles from an earlier forced run are
		// reused; at other levels the scenario runs again without forcing. Each path ends with
		// sp.taskCompleted(this), status 4 marks failures and status 8 marks successful copies.
		try {
			if (SnapshotAccess.AVAILABLE_DATA == level) {
                fileNames.clear();
                // pendingFiles is filled only by runScenario(true), and that loop clears it before
                // each put, so it holds at most the last transferred file.
                fileNames.putAll(pendingFiles);
            } else {
                cancelled = false;
                // A failed run reports status 4 and completes the task at once, without copying
                // anything.
                if (!runScenario(false)) {
                    sp.setStatus(describe(), 4, isLocalisationRequired());
                    logger.error(STRINGS[9]);
                    sp.taskCompleted(this);
                    return null;

                }
            }

            sp.setProgress(describe(), 7, PROGRESS_MAX, isLocalisationRequired());
            for (File src : fileNames.keySet()) {
                // The target name is the last path component recorded at transfer time, e.g. a BTS
                // path a/b/x.xml is copied as x.xml under buildTargetPath(url).
                Path target = Paths.get(buildTargetPath(url), fileNames.get(src));
                // Copy only in case the target dir exists or can be created
                Optional<String> parentDir = getParentDir(target);
                // A file is skipped without any status when its parent directory is absent and
                // cannot be created.
                if (parentDir.isPresent()) {
                    File dir = new File(parentDir.get());
                    if (dir.isDirectory() || dir.mkdirs()) {
                        File copy = new File(target.toString());
                        FileInputStream input = null;
                        FileOutputStream output = null;
                        try {
                            input = new FileInputStream(src);
                            // Opening with append false overwrites any earlier copy of the same
                            // name.
                            output = new FileOutputStream(copy, false);
                            int read = 0;
                            byte[] data = new byte[4096];
                            // Copies in 4096-byte chunks until read returns zero or less at end of
                            // stream.
                            while ((read = input.read(data)) > 0) {
                                output.write(data, 0, read);
                            }
                            sp.setStatus(describe(), 8, isLocalisationRequired());
                            logger.debug(STRINGS[6] + src.getName() + STRINGS[13]);
                        } catch (Exception exc) {
                            sp.setStatus(describe(), 4, isLocalisationRequired());
                            logger.error(STRINGS[12] + src.getName());
                        } finally {
                            if (output != null) {
                                output.close();
                            }
                            if (input != null) {
                                input.close();
                            }
                        }
                    }
                }
            }
            // An empty file map still reports status 8, so the snapshot process sees the task
            // finish normally.
            if (fileNames.isEmpty()) {
                sp.setStatus(describe(), 8, isLocalisationRequired());
                logger.debug(STRINGS[4]);
            }
        } catch (Exception exc) {
            sp.setStatus(describe(), 4, isLocalisationRequired());
            logger.error(STRINGS[7], exc);
        }
        sp.taskCompleted(this);
        return null;

    }
    
    private Optional<String> getParentDir(final Path target) {
        // Empty when the target path has no parent, which makes copyFilesTo skip that file.
        return Optional.ofNullable(target.getParent()).map(p -> p.toString());
    }

    /**
     * Builds the path based on the passed value.
     * 
     * @param url the snapshot url
     * @return the target path under the url parameter
     */
    private String buildTargetPath(final String url) {
        String testUrl = url.replaceFirst("", "");
        // Joins the adjusted url, a separator entry, the service name and the folder suffix, so
        // copies land beside the layout loadFromDirectory reads.
        return testUrl + STRINGS[0] + CoreAssetFactory.SERVICE_NAME + getFolderName();
    }
    private String getFolderName(){
        // Removes every space from the label, e.g. "Cell A 1" becomes "CellA1"; an empty label
        // gives an empty suffix.
        String folder = "";
        if(folderLabel.isEmpty()){
            folder = folderLabel;
        }
        else{
        folder = folderLabel.replace(" ", "");
        }
        return folder;
    }
    
    @Override
    public void cancel(final SnapshotProcess sp) {
        // Stops the running scenario, drops the snapshot subscription, then reports the
        // cancellation so the process does not wait on this task.
        stop();
        unregister();
        sp.taskCancelled(this);
    }

    @Override
    public int getSavingPriority() {
        // Fixed priority value reported to the snapshot process.
        return 2;
    }

    @Override
    public void stopProcess(final int status) {
        // Do nothing.
    }
    
    /**
     * Returns true only after records are delivered or when the local snapshot directory path is
     * taken. Error codes: 0 unexpected message, 1 no files or a missing file, 2 cancelled or no
     * message, 3 transfer failure, 5 rejection or XML conversion failure with forcing, 6 error
     * message. With forceRunning true, transferred files are also kept in pendingFiles for a later
     * AVAILABLE_DATA copy.
     */
    public Boolean runScenario(boolean forceRunning) {
    	if(CoreAssetFactory.isSnapshotEnabled()){
    		logger.debug(STRINGS[51]);
            // Returns true even when loading reports an error through the callback.
            loadFromDirectory();
            return true;
    	}
    	try {
		    
            // The id is stored in the field so stop can interrupt this scenario and the finally
            // block can delete it.
            scenarioId = connection.createScenario();
            // request the file list from BTS
            ScenarioRequest startScenario = new ScenarioRequest(scenarioId, targetType, this.parameter);
            connection.sendToBTS(startScenario);
            // receive the response from BTS
            BtsMessage btsMessage = connection.receiveFromBTS(scenarioId, 60000L);
            // Clearing here means a run that fails afterwards leaves fileNames empty for the copy
            // step.
            this.fileNames.clear();
            boolean busyNotified = false;
            // A cancellation that arrives during the wait ends the run; the finally block still
            // deletes the scenario.
            if(cancelled)
            	return false;
            if(btsMessage instanceof ErrorResponse) {
                // Server rejected scenario.
                ErrorResponse errorMsg = (ErrorResponse) btsMessage;
                // A busy reply notifies the callback and waits up to 60 seconds more; the second
                // message then goes through the same checks below, and busyNotified stops a second
                // onLoadingStarted call.
                if(errorMsg.isBusy()) {
                	// busy response: notify and wait for the next message
                    callback.onLoadingStarted();
                    busyNotified = true;
                    btsMessage = connection.receiveFromBTS(scenarioId, 60000L);
                } else {
                    callback.onError(5);
                    logger.error(STRINGS[48] + errorMsg.getErrorText());
                    return false;
                }
            } 
            if (btsMessage instanceof ErrorMessage) {
                logger.error(STRINGS[50]);
                callback.onError(6);
                // Only a forced run clears pendingFiles, so a later AVAILABLE_DATA copy has
                // nothing stale to copy.
                if (forceRunning) {
                    this.pendingFiles.clear();
                }
                return false;
            }
            // Start by parsing file list from BTS and set up callback
            if(btsMessage instanceof CoreAssetMessage) {
                CoreAssetMessage coreAssetMessage = (CoreAssetMessage) btsMessage;
                List<FileTransferInfo> files = coreAssetMessage.getEntries();
                // Every file must transfer, convert and parse in order; the first failure returns
                // false and records from earlier files are not delivered.
                if (files.size() > 0) {
                    if(!busyNotified){
                        callback.onLoadingStarted();
                    }
                    List<FileRecord>tempRecords = new ArrayList<FileRecord>();
                    logger.debug(STRINGS[49] + files.size() + STRINGS[53]);
                    for(FileTransferInfo info : files) {
                    	FileTransfer fileTransfer = connection.getFileTransferFactory().createFileTransfer();
                    	fileTransfer.setFileInfo(info);
                    	logger.debug(STRINGS[54] + info.getPath());
                    	try {
                    		File file = fileTransfer.transfer(this.fileTransfer);
                    		if(file != null && info.getPath() != null) {
                    			
                    			fileNames.put(file, new File(info.getPath()).getName());
                                // The transferred file is protected only when the runtime provides
                                // a TempFileProtectService.
                                TempFileProtectService tempFileProtectService = (TempFileProtectService) PoseidonRuntime.getInstance().getService(TempFileProtectService.class);
                                if (tempFileProtectService != null) {
                                    tempFileProtectService.protect(file);
                                }
                                if(forceRunning){
                                    pendingFiles.clear();
                                	pendingFiles.put(file, new File(info.getPath()).getName());
                                }
	                            // Each file is acknowledged to the BTS right after transfer,
	                            // before the cancel check, so a cancelled run still confirms the
	                            // file it received.
	                            FileListMessage recievedFileMessage = new FileListMessage(scenarioId, new String[]{info.getPath()});
					           	connection.sendToBTS(recievedFileMessage);
					           	if(cancelled) { 
					           		callback.onError(2);
					           		return false;
					           }
                                File xml = XmlUtil.toXmlFile(file);
                                if (xml == null){
                                	// A failed XML conversion ends the run, but only a forced run
                                	// reports it to the callback.
                                	if(forceRunning) callback.onError(5);
                                    return false;
                                }
                                else{
                                	tempRecords.addAll(parseRecords(XmlUtil.parseFile(xml.getAbsolutePath())));
                                	logger.debug(STRINGS[47] + info.getPath());
                                }
                                
                            } else {
                                // A null file or path ends the run with error 1 without
                                // acknowledging the file.
                                callback.onError(1);
                                return false;
                            }
                        } catch(FileTransferException exc) {
                            logger.error(STRINGS[55] + info.getPath() + STRINGS[57], exc);
                            // A failed transfer is still acknowledged before error 3 is reported.
                            FileListMessage recievedFileMessage = new FileListMessage(scenarioId, new String[]{info.getPath()});
				           	connection.sendToBTS(recievedFileMessage);
			                callback.onError(3);
			                return false;
                        }
                    }
                    // All records from every file are delivered in one call once the loop
                    // completes.
                    callback.onRecordsLoaded(tempRecords.toArray(new FileRecord[]{}));
                    logger.debug(STRINGS[52] + tempRecords.size() + STRINGS[56]);
                    return true;
                } else {
                	// An empty list is acknowledged with an empty file array before reporting
                	// error 1.
                	FileListMessage recievedFileMessage = new FileListMessage(scenarioId, new String[0]);
		           	connection.sendToBTS(recievedFileMessage);
                    callback.onError(1);
                    return false;
                }
    		} else if (btsMessage == null) {
                callback.onError(2);
            } else {
                logger.error(STRINGS[46]);
                callback.onError(0);
            }
     } 
     finally {
         // Runs on every exit, including early returns and exceptions, so a created scenario is
         // always deleted.
         if(scenarioId > -1) {
             connection.deleteScenario(scenarioId);
         }
     }
    // Reached after a null or unexpected message, both already reported to the callback.
    return false;
    }
    
    // Removes the snapshot subscription
    public void unregister() {
        CoreAssetFactory.removeSnapshotListener(this);
    }
    
    // Subscribes to snapshot notifications
    public void register() {
        CoreAssetFactory.addSnapshotListener(this);
    }
    
    public MessageTarget getTargetType() {
        return this.targetType;
    }

    public void setTargetType(MessageTarget targetType) {
        this.targetType = targetType;
    }

    public Map<File, String> getFileNames() {
        // Returns the live map, so callers see and can change the entries copyFilesTo uses.
        return fileNames;
    }
    
}
