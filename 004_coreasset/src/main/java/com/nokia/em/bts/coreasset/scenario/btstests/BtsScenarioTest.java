package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.CoreAssetConstants;
import com.nokia.em.bts.coreasset.message.StopScenarioMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage3;
import com.nokia.em.bts.coreasset.message.CoreAssetTypeMessage;
import com.nokia.em.bts.coreasset.message.CompleteMessage;
import com.nokia.em.bts.coreasset.message.ScenarioProgressMessage;
import com.nokia.em.bts.coreasset.message.FileTransferSettingsMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Scenario that executes a test in the BTS.
 */
public class BtsScenarioTest implements Scenario {

    /** connection for receiving and sending messages */
    BtsConnection connection;
    /** reporter of test status */
    ResultReporter statusReporter;
    /** register running test cases */
    BtsTestRegistry scenarioRegistry;
    /** id of this scenario, when running */
    int scenarioId;
    /** is the scenario running */
    boolean running = false;
    String parameters;
    private String sourceName;
    private int mode;
    /** how long to wait before timeout when waiting for execution */
    int timeoutMillis;
    /** scenario name, used for creating test */
    String scenarioName;
    /** logger instance */
    Logger logger;
    /** lock for waiting on result */
    Object lock;
    /** listener fired when the test times out */
    ActionListener timeoutListener = null;
    /** did the test succeed or fail */
    private boolean succeeded = false;
    /** has the test finished execution */
    boolean finished = false;
    /** progress value that marks the end of the test */
    private static final int STATUS_TIMEOUT = 100;
    private ActionListener waitListener;
    /** target of run */
    MessageTarget target = MessageTarget.BTS;
    /** encoded texts used in messages and logs */
    private static final String[] strings;

    static {
	String[] encoded = {
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", ""
	};
	strings = new String[encoded.length];
	for (int index = 0; index < encoded.length; index++) {
	    strings[index] = decode(encoded[index]);
	}
    }

    /**
     * Restores an encoded text by a cyclic character mask.
     */
    private static String decode(String encoded) {
	char[] chars = encoded.toCharArray();
	for (int index = 0; index < chars.length; index++) {
	    int mask;
	    switch (index % 5) {
	    case 0:
		mask = 28;
		break;
	    case 1:
		mask = 68;
		break;
	    case 2:
		mask = 13;
		break;
	    case 3:
		mask = 100;
		break;
	    default:
		mask = 107;
		break;
	    }
	    chars[index] = (char) (chars[index] ^ mask);
	}
	return new String(chars).intern();
    }

    /**
     * Test using frequency and several configuration lists.
     *
     * @param connection	connection to BTS
     * @param logger		reporter of test status
     * @param count		number of time slots
     * @param signalFreq	signal frequency
     * @param configHops	list of hop configurations
     * @param configTx		list of transmitter configurations
     * @param configRx		list of receiver configurations
     * @param tsc			list of training sequences
     * @param paraList		list of parameters
     * @param stopOnError	stop on first error
     * @param sourceName	source file name
     * @param mode			mode of operation
     * @param testTimeout	how long this test will be executed
     */
    public BtsScenarioTest(BtsConnection connection, ResultReporter logger,
	    int count, float signalFreq, Vector configHops,
	    Vector configTx, Vector configRx, 
	    Vector tsc, Vector paraList, 
	    boolean stopOnError, String sourceName, int mode, int testTimeout) {

	this.logger = Logger.getLogger(getClass());  
	initialize(connection, logger, sourceName, mode, testTimeout, strings[35]);
	StringBuffer params = new StringBuffer();
	params.append(strings[32] + count + strings[29]);
	params.append(strings[39] + signalFreq + strings[34]);
	params.append(formatList(configHops, strings[36], strings[37]));
	params.append(formatList(configTx, strings[30], strings[26]));
	params.append(formatList(configRx, strings[33], strings[24]));
	params.append(formatList(tsc, strings[27], strings[38]));
	params.append(formatList(paraList, strings[28], strings[40]));
	params.append(strings[25] + stopOnError + strings[31]);
	this.parameters = params.toString();
    }

    /**
     * Test using frequency and several configuration lists.
     *
     * @param connection	connection to BTS
     * @param logger		reporter of test status
     * @param count			number of time slots
     * @param signalFreq	signal frequency
     * @param configHops	list of hop configurations
     * @param configTx		list of transmitter configurations
     * @param configRx		list of receiver configurations
     * @param tsc			list of training sequences
     * @param paraList		list of parameters
     * @param stopOnError	stop on first error
     * @param sourceName	source file name
     * @param mode			mode of operation
     * @param testTimeout	how long this test will be executed
     * @param destination	target of the test run
     */
    public BtsScenarioTest(BtsConnection connection, ResultReporter logger, 
	    int count, float signalFreq, Vector configHops,
	    Vector configTx, Vector configRx, Vector tsc, 
	    Vector paraList, boolean stopOnError, String sourceName, 
	    int mode, int testTimeout, MessageTarget destination) {

	this(connection, logger, count, signalFreq, configHops, 
		configTx, configRx, tsc, paraList, stopOnError, sourceName, 
		mode, testTimeout);
	this.target = destination;
    }
    
    /**
     * Scenario using frequency and one configuration list.
     * 
     * @param connection		connection to BTS
     * @param logger			reporter of test status
     * @param count				number slots
     * @param signalFreq		signal frequency
     * @param configHops		list of configurations
     * @param stopOnError		stop testing, if error occured
     * @param sourceName		source file name
     * @param mode				mode of operation
     * @param testTimeout		how long to keep test running
     * @param scenarioName		name identification string
     */
    public BtsScenarioTest(BtsConnection connection, ResultReporter logger, 
	    int count, float signalFreq, Vector configHops, 
	    boolean stopOnError, String sourceName,
	    int mode, int testTimeout, String scenarioName) {

	this.logger = Logger.getLogger(getClass());  
	initialize(connection, logger, sourceName, mode, testTimeout, scenarioName);
	StringBuffer params = new StringBuffer();
	params.append(strings[14] + count + strings[11]);
	params.append(strings[10] + signalFreq + strings[13]);
	params.append(formatList(configHops, strings[12], strings[16]));
	params.append(strings[15] + stopOnError + strings[17]);
	this.parameters = params.toString();
    }
    /**
     * Scenario using frequency and one configuration list.
     * 
     * @param connection		connection to BTS
     * @param logger			reporter of test status
     * @param count						number slots
     * @param signalFreq			signal frequency
     * @param configHops		list of configurations
     * @param stopOnError			stop testing, if error occured
     * @param sourceName				source file name
     * @param mode					mode of operation
     * @param testTimeout			how long to keep test running
     * @param scenarioName			name identification string
     * @param target 			identifies the target of run
     */
    public BtsScenarioTest(BtsConnection connection, ResultReporter logger, 
	    int count, float signalFreq, Vector configHops, 
	    boolean stopOnError, String sourceName,
	    int mode, int testTimeout, String scenarioName, MessageTarget target) {
	this(connection, logger, count, signalFreq, configHops, 
		stopOnError, sourceName, mode, testTimeout, scenarioName);
	this.target = target;
    }

    /**
     * Test using one configuration list.
     * 
     * @param connection			connection to BTS
     * @param logger				reporter of test status
     * @param count					number slots
     * @param configHops			list of configurations
     * @param stopOnError			stop testing, if error occured
     * @param sourceName			source file name
     * @param mode					mode of operation
     * @param testTimeout			how long to keep test running
     * @param scenarioName			name identification string
     */
    public BtsScenarioTest(BtsConnection connection, ResultReporter logger, 
	    int count, Vector configHops, boolean stopOnError, 
	    String sourceName, int mode, int testTimeout, String scenarioName) {
	this.logger = Logger.getLogger(getClass());  
	initialize(connection, logger, sourceName, mode, testTimeout, scenarioName);
	StringBuffer params = new StringBuffer();
	params.append(strings[51] + count + strings[47]);
	params.append(formatList(configHops, strings[48], strings[46]));
	params.append(strings[49] + stopOnError + strings[50]);
	this.parameters = params.toString();
    }

    /**
     * Test using one configuration list.
     *
     * @param connection				connection to BTS
     * @param logger					reporter of test status
     * @param count						number slots
     * @param configHops				list of configurations
     * @param stopOnError				stop testing, if error occured
     * @param sourceName				source file name
     * @param mode						mode of operation
     * @param testTimeout				how long to keep test running
     * @param scenarioName				name identification string
     * @param destination 				identifies the target of run
     */
    public BtsScenarioTest(BtsConnection connection, ResultReporter logger, 
	    int count, Vector configHops, boolean stopOnError, 
	    String sourceName, int mode, int testTimeout, String scenarioName,
	    MessageTarget destination) {
	this(connection, logger, count, configHops, stopOnError, sourceName,
		mode, testTimeout, scenarioName);
	this.target = destination;
    }

    /**
     * Test using transmitter configurations.
     * 
     * @param connection				connection to BTS
     * @param logger					reporter of test status
     * @param count						number of time slots
     * @param configTx					transmitter parameters
     * @param sourceName				source file name
     * @param mode						mode of operation
     * @param testTimeout				how long this test will be executed
     * @param scenarioName				name identification string
     */
    public BtsScenarioTest(BtsConnection connection, ResultReporter logger, 
	    int count, Vector configTx, String sourceName, 
	    int mode, int testTimeout, String scenarioName) {
	this.logger = Logger.getLogger(getClass());  
	initialize(connection, logger, sourceName, mode, testTimeout, scenarioName);
	StringBuffer params = new StringBuffer();
	params.append(strings[52] + count + strings[55]);
	params.append(formatList(configTx, strings[53], strings[54]));
	this.parameters = params.toString();
    }
    
    /**
     * Test using transmitter configurations.
     * 
     * @param connection				connection to BTS
     * @param logger					reporter of test status
     * @param count						number of time slots
     * @param configTx					transmitter parameters
     * @param sourceName				source file name
     * @param mode						mode of operation
     * @param testTimeout				how long this test will be executed
     * @param scenarioName				name identification string
     * @param target 				identifies the target of run
     */
    public BtsScenarioTest(BtsConnection connection, ResultReporter logger, 
	    int count, Vector configTx, String sourceName, int mode,
	    int testTimeout, String scenarioName, MessageTarget target) {
	this(connection, logger, count, configTx, sourceName, mode,
		testTimeout, scenarioName);
	this.target = target;
    }

    /**
     * Test using mode configurations.
     * 
     * @param connection				connection to BTS
     * @param logger					reporter of test status
     * @param modeParameters			mode configurations
     * @param count						count written to the parameters
     * @param sourceName				source file name
     * @param mode						mode of operation
     * @param testTimeout				how long this test will be executed
     * @param scenarioName				name identification string
     */
    public BtsScenarioTest(BtsConnection connection, ResultReporter logger, 
	    Vector modeParameters, int count, String sourceName, int mode,
	    int testTimeout, String scenarioName) {
	this.logger = Logger.getLogger(getClass());  
	initialize(connection, logger, sourceName, mode, testTimeout, scenarioName);

	StringBuffer params = new StringBuffer();
	params.append(strings[23] + count + strings[21]);
	params.append(formatList(modeParameters, strings[22], strings[19]));
	params.append(strings[18] + testTimeout + strings[20]);
	this.parameters = params.toString();
    }

    /**
     * Test using mode configurations.
     * 
     * @param connection				connection to BTS
     * @param logger					reporter of test status
     * @param modeParameters			mode configurations
     * @param count						count written to the parameters
     * @param sourceName				source file name
     * @param mode						mode of operation
     * @param testTimeout				how long this test will be executed
     * @param scenarioName				name identification string
     * @param target 				identifies the target of run
     */
    public BtsScenarioTest(BtsConnection connection, ResultReporter logger, 
	    Vector modeParameters, int count, String sourceName, int mode,
	    int testTimeout, String scenarioName, MessageTarget target) {
	this(connection, logger, modeParameters, count, sourceName, mode, 
		testTimeout, scenarioName);
	this.target = target;
    }

    private void initialize(BtsConnection connection, ResultReporter logger, String sourceName, int mode, int testTimeout, String scenarioName) {

	this.connection = connection;
	this.statusReporter = logger;
	this.sourceName = sourceName;
	this.mode = mode;
	this.timeoutMillis = testTimeout;
	this.scenarioRegistry = BtsTestRegistry.getInstance();
	this.scenarioName = scenarioName;
	this.lock = new Object();
	waitListener = new WaitTimeoutListener(this);
	timeoutListener = new ScenarioTimeoutListener(this);
    }
    
    /**
     * Creates a formatted list of input strings.
     * @param list							List to format; an empty list gives an empty string.
     * @param listBoundTag		Text used in surrounding.
     * @param listElement		Text used for surrounding each list element.
     * @return								Formatted list.
     */
    private String formatList(Vector list, String listBoundTag, String listElement) {
	StringBuffer params = new StringBuffer();
	if (list.isEmpty()) {
	    return params.toString();
	}
	if (((String) list.firstElement()).equalsIgnoreCase(strings[2])) {
	    params.append("" + listBoundTag + strings[4] + listBoundTag + "");
	} else {
	    params.append("" + listBoundTag + "");
	    for(Enumeration e = list.elements(); e.hasMoreElements();){
		params.append("" + listElement + "" + e.nextElement() + strings[3] + listElement + "");
	    }
	    params.append(strings[1] + listBoundTag + "");
	}
	return params.toString();
    }

    @Override
    public void start() {
	if (running) {
	    throw new IllegalStateException(strings[56]);
	}
	running = true;
	(new ScenarioThread(this)).start();
    }
    
    void dispatchMessage(BtsMessage message) {
	if (message == null) {
	    logger.error(strings[41]);
	    running = false;
	    return;
	}
	if (message instanceof ScenarioProgressMessage) {
	    handleStatusUpdate(message);
	} else if (message instanceof CompleteMessage) {
	    handleResponse(message);
	} else if (message instanceof CoreAssetTypeMessage) {
	    handleModeChange(message);
	} else if (message instanceof FileTransferSettingsMessage) {
	    handleFileRequest(message);
	} else {
	    logger.error(strings[42]+ message.getClass() + strings[43]);
	    statusReporter.reportStatus(28);
	}
    }
    
    private void handleStatusUpdate(BtsMessage message) {
	ScenarioProgressMessage statusMessage = (ScenarioProgressMessage) message;
	if (statusMessage.getProgress() < STATUS_TIMEOUT) {
	    statusReporter.reportProgress(statusMessage.getProgress());
	} else if (statusMessage.getProgress() == STATUS_TIMEOUT) {
		statusReporter.reportProgress(statusMessage.getProgress());
		TimerService.getInstance().stopTimer(timeoutListener);			
	}
    }

    /**
     * handles response
     */
    private void handleResponse(BtsMessage message) {
	TimerService.getInstance().stopTimer(timeoutListener);
	scenarioRegistry.remove(scenarioId);
	CompleteMessage coreAssetMessage = (CompleteMessage) message;
	statusReporter.reportResult(coreAssetMessage.getResult());
	if (!running) {
	    signalCompletion();
	    return;
	}
	CreateScenarioMessage3 startMessage = new CreateScenarioMessage3(scenarioId, sourceName, mode, target);
	connection.sendToBTS(startMessage);
    }

    /**
     * handle file request
     */
    private void handleFileRequest(BtsMessage message){
	if (!running) {
	    throw new IllegalStateException(strings[7]);
	}
	FileTransferSettingsMessage msg = (FileTransferSettingsMessage) message;
	File desiredFile = null;
	connection.deleteScenario(scenarioId);
	if (msg.getStatus() == 0x22) {
	    try {
		FileTransferInfo fileInfo = msg.getFileInfo();
		if (fileInfo == null ||
			fileInfo.getFileName().equals(strings[8]) ||
			fileInfo.getSource().equals(strings[6])) {

		    fileInfo = ScenarioFactoryImpl.getFileTransferConfig();
		    fileInfo.setSource(sourceName);
		    FileTransfer fileTransfer = connection.getFileTransferFactory().createFileTransfer();
		    fileTransfer.setFileInfo(fileInfo);
		    desiredFile = fileTransfer.getFile();
		} else {
		    FileTransfer fileTransfer = connection.getFileTransferFactory().createFileTransfer(); 
		    fileTransfer.setFileInfo(fileInfo);
		    desiredFile = fileTransfer.getFile();
		    FileListMessage fileListMessage = new FileListMessage(scenarioId, new String[]{fileInfo.getFileName()});
		    connection.sendToBTS(fileListMessage);
		}
	    } catch (Exception exception) {
		logger.error(strings[5], exception);
	    }

	    if (desiredFile != null) {
		statusReporter.reportFile(desiredFile);
	    } else {
		logger.error(strings[9]);
		statusReporter.reportStatus(7);
		return;
	    }
	} else {
	    switch (msg.getStatus()) {
	    case 41:
		statusReporter.reportStatus(5);
		break;
	    case 42:
		statusReporter.reportStatus(8);		
		break;
	    default:
		statusReporter.reportStatus(-1);
	    }
	}
	running = false;
	signalCompletion();
    }

    private void handleModeChange(BtsMessage message) {
	CoreAssetTypeMessage typeMessage = (CoreAssetTypeMessage) message;
	if (typeMessage.getStatus() == 0x22) {
	    statusReporter.reportResult(1);
	    succeeded = true;
	} else if (typeMessage.getStatus() == 0x27) {
	    statusReporter.reportResult(2);
	    succeeded = false;
	} else if (typeMessage.getStatus() == 0x28) {
	    statusReporter.reportResult(3);
	    succeeded = false;
	} else {
	    statusReporter.reportResult(-1);
	    succeeded = false;
	}
    }

    final void sendStatusQuery() {
	StopScenarioMessage statusQuery = new StopScenarioMessage(scenarioId, target);
	connection.sendToBTS(statusQuery);
    }

    final void signalCompletion() {
	synchronized (lock) {
	    running = false;
	    finished = true;
	    lock.notify();
	}
	logger.debug(strings[0]);
	connection.interruptScenario(scenarioId);
    }

    @Override
    public boolean stop() {
	running = false;
	if (connection != null) {
	    CoreAssetConstants scenarioMsg = new CoreAssetConstants(scenarioId, scenarioName, target);
	    connection.sendToBTS(scenarioMsg);
	}
	return true;
    }

    public boolean waitForCompletion(long timeout) {
	running = false;
	if (connection != null) {
	    CoreAssetConstants scenarioMsg = new CoreAssetConstants(scenarioId, scenarioName, target);
	    connection.sendToBTS(scenarioMsg);
	    synchronized (lock) {
		try {
		    if(!finished) {
			logger.debug(strings[45]);		
			TimerService.getInstance().startRepeatedTimer(waitListener, timeout, 1);
			lock.wait();
		    }
		} catch (InterruptedException e) {
		    logger.error(e);
		}
	    }
	    logger.debug(strings[44]);
	    connection.interruptScenario(scenarioId);
	}
	return succeeded;
    }

    public MessageTarget getMode() {
	return target;
    }

    public void setMode(MessageTarget mode) {
	this.target = mode;
    }
}
