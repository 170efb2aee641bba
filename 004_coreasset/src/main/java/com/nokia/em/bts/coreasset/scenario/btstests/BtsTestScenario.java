/*
 * Runs one BTS test scenario over a BtsConnection. The constructors build a type string and a
 * readable description, and start launches a BackgroundRunner for this object. execute creates the
 * scenario on the BTS, registers the run with BtsTestRegistry and ScenarioTracker, then loops on
 * incoming messages until the run ends. Cell parameter and report messages go to TestParameters,
 * and status and events go to ResultReporter. The flags waitingForReply and pending are shared by
 * execute, retry and the message handlers; they decide when a fresh request is sent and when a
 * CoreAssetTypeMessage is accepted as its answer, while timers drive the repeat, the delayed retry
 * and the reply wait.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CellParamsMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetMessage2;
import com.nokia.em.bts.coreasset.message.CoreAssetTypeMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage2;
import com.nokia.em.bts.coreasset.message.ErrorMessage;
import com.nokia.em.bts.coreasset.message.ResultMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequest;
import com.nokia.em.bts.coreasset.message.ScenarioRequestWithId;
import com.nokia.em.bts.coreasset.message.StopMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.Timer;

import org.apache.log4j.Logger;

public class BtsTestScenario implements Scenario, Cancellable {
	private final String description;
	private TestParameters controller;
	final String scenarioType;
    int scenarioId;
    /**
     * Set by start, which refuses a second call while it is true; retry also reads it to choose
     * between only logging and reporting an end event.
     */
    boolean running = false;
    private int repeatSeconds = 0;
    private ScenarioTracker listener;
    /**
     * Repeat listener created in init and scheduled by execute when repeatSeconds is positive; it
     * is removed on cancel, on an accepted reply and on a null message so it stops firing.
     */
    ActionListener timeoutListener = null;
    private ActionListener retryListener = null;
    private Logger logger;
    int btsId;
    /**
     * Most constructors pass -1; only a positive value makes execute schedule the delayed
     * RetryListener.
     */
    private int delaySeconds = -1;
    private BtsTestRegistry registry;
    private static final int MILLIS_PER_SECOND = 1000;
	BtsConnection connection;
    ResultReporter reporter;
    /**
     * True between sendAndWait and the matching CoreAssetTypeMessage; while false, execute's loop
     * does not treat such messages as replies.
     */
    boolean waitingForReply = false;
    /**
     * Set by retry when it sends a result or stop message; the next CellParamsMessage or
     * CoreAssetMessage2 handled while no reply is awaited then triggers sendAndWait and clears it.
     */
    private boolean pending = false;
    private boolean retryEnabled = true;
    private Timer timeoutTimer;
    /**
     * Serves as the receive timeout for the create reply and as the Swing wait-timer delay, where
     * it means 200000 ms, that is 200 s.
     */
    private static final int TIMEOUT = 200000;
    /**
     * Defaults to BTS; constructors that take a mode overwrite it after delegating, and it travels
     * in the create message.
     */
    private BtsMessage.MessageTarget btsMode = BtsMessage.MessageTarget.BTS;
    /**
     * Decides in sendAndWait whether the request carries the BTS id.
     */
    private boolean active = false;
    
    public static final String LABEL_C = decode("");
    public static final String LABEL_I = decode("");
    public static final String LABEL_D = decode("");
    public static final String LABEL_B = decode("");
    public static final String LABEL_G = decode("");
    public static final String LABEL_E = decode("");
    public static final String LABEL_H = decode("");
    public static final String LABEL_F = decode("");
    public static final String LABEL_A = decode("");
    private static final String label = decode("");

    /**
     * Looked up by fixed index throughout this class; it has 101 entries and indices 0 to 100 are
     * in use, so reordering or removing entries changes messages and type comparisons.
     */
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode("")
    };

	/**
	 * Test-set form: delaySeconds stays -1, so no delayed retry is ever scheduled for it.
	 */
	public BtsTestScenario(BtsConnection connection, ResultReporter reporter, TestParameters controller,
    		int testSetId, int btsId, String description, int repeatSeconds) {
    	init(connection, reporter, controller, btsId, repeatSeconds, -1);
    	scenarioType = STRINGS[72];
        final StringBuffer statusText = new StringBuffer();
        statusText.append(STRINGS[68] + testSetId + STRINGS[67]);
        statusText.append(STRINGS[71] + btsId + STRINGS[69]);
        statusText.append(STRINGS[70] + description + STRINGS[66]);
        this.description = statusText.toString();
    }

    /**
     * Delegates first, then overrides btsMode; the mode is not part of the description.
     */
    public BtsTestScenario(BtsConnection connection, ResultReporter reporter, TestParameters controller, 
    		int btsId, int testId, int delaySeconds, long responseTimeout, int repeatSeconds,
    		BtsMessage.MessageTarget btsMode) {
    	this(connection, reporter, controller, btsId, testId, delaySeconds, responseTimeout, repeatSeconds);
    	this.btsMode = btsMode;
    }
    
    /**
     * Only this form passes delaySeconds through to init; responseTimeout is written into the
     * description but is not stored or used as a timeout.
     */
    public BtsTestScenario(BtsConnection connection, ResultReporter reporter, TestParameters controller, 
    		int btsId, int testId, int delaySeconds, long responseTimeout, int repeatSeconds) {
    	init(connection, reporter, controller, btsId, repeatSeconds, delaySeconds);
    	scenarioType = STRINGS[18];
        final StringBuffer statusText = new StringBuffer();
        statusText.append(STRINGS[22] + btsId + STRINGS[17]);
        statusText.append(STRINGS[20] + testId + STRINGS[19]);
        statusText.append(STRINGS[14] + delaySeconds + STRINGS[16]);
        statusText.append(STRINGS[15] + responseTimeout + STRINGS[21]);
        description = statusText.toString();
    }
    
	public BtsTestScenario(BtsConnection connection, ResultReporter reporter, TestParameters controller, 
    		int btsId, String relId, int testId, int repeatSeconds) {
    	    this(connection, reporter, controller, btsId, relId, testId, repeatSeconds, -1);
    }
	
    public BtsTestScenario(BtsConnection connection, ResultReporter reporter, TestParameters controller, 
    		int btsId, String relId, int testId, int repeatSeconds,
    		BtsMessage.MessageTarget btsMode){
    	this(connection, reporter, controller, btsId, relId, testId, repeatSeconds, -1);
    	this.btsMode = btsMode;
    }
    /**
     * Segments are appended in a fixed order; the unscSeconds segment appears only when the value
     * is not -1, so the shorter constructors, which pass -1, never show it.
     */
    public BtsTestScenario(BtsConnection connection, ResultReporter reporter, TestParameters controller, 
    		int btsId, String relId, int testId, int repeatSeconds, int unscSeconds) {
    	init(connection, reporter, controller, btsId, repeatSeconds, -1);
    	scenarioType = STRINGS[4];

        final StringBuffer statusText = new StringBuffer();
        try {
            statusText.append(STRINGS[3] + btsId + STRINGS[11]);
            statusText.append(STRINGS[12] + relId + STRINGS[6]);
            statusText.append(STRINGS[10] + testId + STRINGS[9]);
            statusText.append(STRINGS[2] + repeatSeconds + STRINGS[8]);
            if(unscSeconds != -1) {
                statusText.append(STRINGS[7] + unscSeconds + STRINGS[5]);
            }
        } catch (IllegalStateException e) {
            throw e;
        }
        description = statusText.toString();
        registry = BtsTestRegistry.getInstance();
    }

    /**
     * Reads every setting from the map by fixed keys; each Integer entry must be present, because
     * casting a missing value to int unboxes null and throws NullPointerException. The delay and
     * snapshot values only reach the description, and init still receives -1 as the delay.
     */
    public BtsTestScenario(BtsConnection connection, Map<String, Object> parameters) {
        // Sampled before init so the later check sees the registry counter as it was on entry.
        int counter = BtsTestRegistry.counter;
        final ResultReporter rep = (ResultReporter) parameters.get(STRINGS[55]);
        final TestParameters par = (TestParameters) parameters.get(STRINGS[42]);
        final int btsId = (Integer) parameters.get(STRINGS[63]);
        final String relId = (String) parameters.get(STRINGS[45]);
        final int testId = (Integer) parameters.get(STRINGS[56]);
        final int repeatSeconds = (Integer) parameters.get(STRINGS[57]);
        int unscSeconds = (Integer) parameters.get(STRINGS[48]);
        final int delaySeconds = (Integer) parameters.get(STRINGS[41]);
        final int snapshot = (Integer) parameters.get(STRINGS[43]);
        
        init(connection, rep, par, btsId, repeatSeconds, -1);
        scenarioType = STRINGS[49];
        final StringBuffer statusText = new StringBuffer();
        try {
            statusText.append(STRINGS[46] + btsId + STRINGS[47]);
            statusText.append(STRINGS[44] + relId + STRINGS[51]);
            statusText.append(STRINGS[60] + testId + STRINGS[62]);
            statusText.append(STRINGS[59] + repeatSeconds + STRINGS[54]);
            statusText.append(STRINGS[58] + delaySeconds + STRINGS[40]);
            statusText.append(STRINGS[53] + snapshot + STRINGS[52]);
            if(unscSeconds != -1) {
                statusText.append(STRINGS[50] + unscSeconds + STRINGS[61]);
            }
        } catch (IllegalStateException e) {
            throw e;
        }
        description = statusText.toString();
        registry = BtsTestRegistry.getInstance();
        // Bumps the factory-wide scenario counter only when the registry counter was already
        // nonzero on entry.
        if(counter != 0)
        	CoreAssetFactory.scenarioCounter++;
    }
    
    public BtsTestScenario(BtsConnection connection, ResultReporter reporter, TestParameters controller, 
    		int btsId, String relId, int testId, int repeatSeconds, int unscSeconds,
    		BtsMessage.MessageTarget btsMode) {
    	this(connection, reporter, controller, btsId, relId, testId, repeatSeconds, unscSeconds);
    	this.btsMode = btsMode;
    }

    /**
     * Extended form: the segments after repeatSeconds are described only for one specific relId
     * value, and profile is appended unless it equals a fixed value.
     */
    public BtsTestScenario(BtsConnection connection, ResultReporter reporter, TestParameters parameters, int btsId,
            String relId, int testId, int repeatSeconds, int unscSeconds, boolean include, int gain,
            int deadline, int interval, int imsi, String profile) {
        int counter = BtsTestRegistry.counter;
        init(connection, reporter, parameters, btsId, repeatSeconds, -1);
        scenarioType = STRINGS[99];
        StringBuffer statusText = new StringBuffer();
        try {
            statusText.append(STRINGS[98] + btsId + STRINGS[96]);
            statusText.append(STRINGS[80] + relId + STRINGS[81]);
            statusText.append(STRINGS[79] + testId + STRINGS[76]);
            statusText.append(STRINGS[92] + repeatSeconds + STRINGS[90]);
            // relId must not be null here, because equals is called on it.
            if(relId.equals(STRINGS[100])){
            	statusText.append(STRINGS[85] + unscSeconds + STRINGS[88]);
            	statusText.append(STRINGS[86] + include + STRINGS[82]);
            	statusText.append(STRINGS[97] + gain + STRINGS[77]);
            	statusText.append(STRINGS[87] + deadline + STRINGS[93]);
            	statusText.append(STRINGS[94] + interval + STRINGS[95]);
            	statusText.append(STRINGS[78] + imsi + STRINGS[83]);
            }
        } catch (IllegalStateException e) {
            throw e;
        }
        try{
        if(!STRINGS[91].equals(profile))
        	statusText.append(STRINGS[84] + profile + STRINGS[89]);
        } catch (IllegalStateException e) {
            throw e;
        }
        try{
        description = statusText.toString();
        registry = BtsTestRegistry.getInstance();
        // Raises the registry counter from its sampled value only once the factory counter is
        // nonzero, so the two shared counters feed each other across constructors.
        if(CoreAssetFactory.scenarioCounter != 0) {
        	counter++;
        	BtsTestRegistry.counter = counter;
        }
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    public BtsTestScenario(BtsConnection connection, ResultReporter reporter, TestParameters parameters, int btsId,
            String relId, int testId, int repeatSeconds, int unscSeconds, boolean include, int gain,
            int deadline, int interval, int imsi, String profile,
            BtsMessage.MessageTarget btsMode) {
        this(connection, reporter, parameters, btsId, relId, testId, repeatSeconds, unscSeconds, include, gain,deadline,interval, imsi,profile);
        this.btsMode = btsMode;
    }

    /**
     * Called by every constructor; it gives each instance its own TimeoutListener and takes
     * registry and listener from their singletons.
     */
    private void init(BtsConnection connection, ResultReporter reporter, TestParameters controller, int btsId, int repeatSeconds, int delaySeconds) {
        logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.reporter = reporter;
        this.controller = controller;
        this.repeatSeconds = repeatSeconds;
        this.btsId = btsId;
        this.delaySeconds = delaySeconds;
        this.registry = BtsTestRegistry.getInstance();
        this.listener = ScenarioTracker.getInstance();
        timeoutListener = new TimeoutListener (this);
    }

    @Override
    public void start() {
        try {
		// Makes start single-use: running is set below and never cleared in this class, so a
		// second call throws.
		if (running) {
			throw new IllegalStateException(STRINGS[13]);
		}
        } catch (IllegalStateException e) {
            throw e;
        }

        running = true;
		// start returns as soon as the BackgroundRunner built for this object has been launched.
		BackgroundTask r = new BackgroundRunner(this);
        r.start();
	}

    /**
     * Ends or re-requests the registered run for this BTS and type, using that run's stored id
     * rather than scenarioId. With retry enabled it sends a ResultMessage or StopMessage and
     * leaves pending set, so the new request waits for the next incoming data message. With retry
     * disabled it sends the request at once through sendAndWait.
     */
    final void retry() {
        if (registry.find(btsId, scenarioType) != null) {
            BtsTestRun existing = registry.find(btsId, scenarioType);
            if (existing == null) {
                return;
            }
            int stored = existing.getId();
            try {
                if (retryEnabled) {
                    // Clearing this lets the next handled data message flush the pending request.
                    waitingForReply = false;
                    pending = true;
                    try {
                        if (scenarioType.equals(STRINGS[32])||scenarioType.equals(STRINGS[35])) {
                            logger.debug(STRINGS[34]);
                        	connection.sendToBTS(new ResultMessage(stored));
                        } else {
                            logger.debug(STRINGS[36]);
                            connection.sendToBTS(new StopMessage(stored));
                        }
                    } catch (IllegalStateException e) {
                        throw e;
                    }
    			} else {
    				sendAndWait(stored);
    			}
                } catch (IllegalStateException e) {
                    throw e;
                }
    		} else {
        		try {
        			// With no registered run, a still-running scenario only logs an error;
        			// otherwise the end event is reported first, where code 34 maps to reporter
        			// event 1.
        			if (running) {
        				logger.error(STRINGS[39] + btsId + STRINGS[38] + scenarioId);
    				} else {
    					reportEvent(34);
    					logger.error(STRINGS[33] + btsId + STRINGS[37] + scenarioId);
    				}
                } catch (IllegalStateException e) {
                    throw e;
                }
        }
        
    }
    
    /**
     * Returns Boolean true when the run ended normally or snapshots are enabled, and false when
     * the BTS rejected the create request or the reply was unexpected.
     */
    protected Object execute() {
        try {
            // With snapshots enabled no scenario is created on the BTS; status 85 is reported and
            // true is returned at once.
            if (CoreAssetFactory.isSnapshotEnabled()) {
                logger.debug(STRINGS[24]);
                reporter.reportStatus(scenarioType, btsId, 85);
                return Boolean.valueOf(true);
            }
        } catch (IllegalStateException e) {
            throw e;
        }
    // A new id from the connection; every later receive and the registry entry are keyed by it.
    scenarioId = connection.createScenario();
    CreateScenarioMessage2 useMsg = new CreateScenarioMessage2(scenarioId, scenarioType, description, btsMode);
    connection.sendToBTS(useMsg);
    long i = TIMEOUT;

    BtsMessage reply = connection.receiveFromBTS(scenarioId, i);
    // An ErrorMessage with code 34 is the accepted path here. Any other code is mapped by
    // reportStatus and ends the run with false; for example, code 105 is reported as status 15.
    if ((reply instanceof ErrorMessage)) {

        ErrorMessage errReport = (ErrorMessage) reply;
        if (errReport.getErrorCode() != 34) {
            reportStatus(errReport.getErrorCode());
            return Boolean.valueOf(false);
        }
        
        // Registration happens before any timer is scheduled, so retry and cancel can already find
        // the run.
        listener.register(this, scenarioId);
        BtsTestRun run = new BtsTestRun(scenarioType, scenarioId, true, btsId);
        try {
            registry.add(run);
            reporter.reportStatus(scenarioType, btsId, 1);
    
        // Only a positive delay arms the delayed retry; the -1 default skips it.
        if (delaySeconds > 0) {
            scheduleTimeout();
        }

        } catch (IllegalStateException e) {
            throw e;
        }

        try {
    // Converts seconds to milliseconds by multiplying by 1000, so 30 gives 30000; the timer is
    // skipped when retry is disabled, and values above 2147483 overflow int.
    if (repeatSeconds > 0) {
        if(retryEnabled){
            TimerService.getInstance().schedule(System.currentTimeMillis(), timeoutListener, repeatSeconds*1000, false, 0, true);
        }
    } else {
        	logger.debug(STRINGS[26] + btsId + STRINGS[31] + repeatSeconds);
    }
        } catch (IllegalStateException e) {
            throw e;
        }
    

    // Blocking receive loop with no timeout; its only normal exits are an ending
    // CoreAssetTypeMessage and a null message.
    for (;;) {
        BtsMessage message = connection.receiveFromBTS(scenarioId);
        // A CoreAssetTypeMessage counts as a reply only while a request is awaited; otherwise it
        // falls through to the other type checks.
        if (((message instanceof CoreAssetTypeMessage)) && 
            (waitingForReply)) {
            logger.debug(STRINGS[29]);
            CoreAssetTypeMessage response = (CoreAssetTypeMessage) message;

            try {
    
            if (timeoutListener != null) {
                TimerService.getInstance().remove(timeoutListener);
            }

            } catch (IllegalStateException e) {
                throw e;
            }

            try {
    
            // Stops the Swing wait timer started by sendAndWait so WaitListener does not fire for
            // a request that was answered.
            timeoutTimer.stop();
            reportEvent(response.getMessageType());
            
            listener.update(scenarioId, response.getMessageType());
            // Types 34 and 39 end the run, which is removed from the registry before execute
            // returns true. Any other type keeps the run registered and clears waitingForReply, so
            // the next CoreAssetTypeMessage is accepted only after another sendAndWait.
            if ((response.getMessageType() != 34) && (response.getMessageType() != 39)
            		) {
                logger.debug(STRINGS[25] + btsId + STRINGS[28] + scenarioId);
                registry.add(run);
                waitingForReply = false;
            } else {
                logger.debug(STRINGS[30] + btsId + STRINGS[23] + scenarioId);
                registry.remove(scenarioId);
                return Boolean.valueOf(true);
            }
            } catch (IllegalStateException e) {
                throw e;
            }
        } else if ((message instanceof CellParamsMessage)) {
            try {
                handleReply((CellParamsMessage) message);
            } catch (IllegalStateException e) {
                throw e;
            }
        } else if ((message instanceof CoreAssetMessage2)) {
            try {
                handleReport((CoreAssetMessage2) message);
            } catch (IllegalStateException e) {
                throw e;
            }
        } else if (message == null) {
            try {
                if (timeoutListener != null) {
                    TimerService.getInstance().remove(timeoutListener);
                }
            } catch (IllegalStateException e) {
                throw e;
            }
            registry.remove(scenarioId);
            reporter.reportEvent(btsId, 1);
            return Boolean.valueOf(true);
        }
    }
    }
        
	// Reached only when the create reply was not the core-asset ErrorMessage. A connection-level
	// ErrorMessage gives status 68, and anything else, including no reply, gives status 28.
	if ((reply instanceof com.nokia.em.bts.rp.master.message.ErrorMessage)) {
        reporter.reportStatus(scenarioType, btsId, 68);
    } else {
        logger.error(STRINGS[27]);
        reporter.reportStatus(scenarioType, btsId, 28);
    }
    return Boolean.valueOf(false);
    }
    
    /**
     * Removes the repeat listener first so it cannot fire again, then lets retry end or re-request
     * the run; it always returns true.
     */
    @Override
    public boolean cancel() {
        try{    
        if (timeoutListener != null) {
            TimerService.getInstance().remove(timeoutListener);
        }
        } catch (IllegalStateException e) {
            throw e;
        }
        retry();
        return true;
    }
    
    /**
     * Maps BTS error codes to reporter status codes, with any unlisted code giving -1; for
     * example, 60 becomes 12 and 99 becomes -1.
     */
    private void reportStatus(int status) {
        switch (status) {
        case 42:
            reporter.reportStatus(scenarioType, btsId, 6);
            break;
        case 58:
            reporter.reportStatus(scenarioType, btsId, 10);
            break;
        case 59:
            reporter.reportStatus(scenarioType, btsId, 11);
            break;
        case 105:
            reporter.reportStatus(scenarioType, btsId, 15);
            break;
        case 106:
            reporter.reportStatus(scenarioType, btsId, 16);
            break;
        case 107:
            reporter.reportStatus(scenarioType, btsId, 17);
            break;
        case 108:
            reporter.reportStatus(scenarioType, btsId, 18);
            break;
        case 60:
            reporter.reportStatus(scenarioType, btsId, 12);
            break;
        case 61:
            reporter.reportStatus(scenarioType, btsId, 13);
            break;
        case 62:
            reporter.reportStatus(scenarioType, btsId, 14);
            break;
        default:
            reporter.reportStatus(scenarioType, btsId, -1);
            break;
        }
    }

    /**
     * Unlisted types, for example 40, are reported as event -1; 34 and 39 are also the types that
     * end the run in execute.
     */
    private void reportEvent(int messageType) {
        switch (messageType) {
        case 34:
            reporter.reportEvent(btsId, 1);
            break;
        case 39:
            reporter.reportEvent(btsId, 2);
            break;
        case 58:
            reporter.reportEvent(btsId, 10);
            break;
        case 59:
            reporter.reportEvent(btsId, 11);
            break;
        default:
            reporter.reportEvent(btsId, -1);
        }
    }
    
    /**
     * Arms a RetryListener after delaySeconds converted to milliseconds, so 5 gives 5000; each
     * call replaces the stored listener reference.
     */
    private void scheduleTimeout() {
    retryListener = new RetryListener (this);
    TimerService.getInstance().schedule(retryListener, delaySeconds*MILLIS_PER_SECOND, 1);
    }


    /**
     * Read by execute before scheduling the repeat timer, and by retry to choose the deferred or
     * the immediate path, so a change after start only affects later decisions.
     */
    public void setRetryEnabled(boolean enabled) {
        this.retryEnabled = enabled;
    }

    /**
     * Forwards cell parameters to TestParameters for two scenario types only: an inactive message
     * aborts or finishes this BTS's run, and an active one records its values. Other types ignore
     * the content but still flush a pending request.
     */
    private void handleReply(CellParamsMessage message) {

        try {
        if (scenarioType.equals(STRINGS[65])) {
            if (!message.isActive()) {
                controller.abortRun(btsId);
            } else {
            // The second argument is always -1 on this path.
            controller.recordReply(btsId, -1, message.getScaleFactor(), message.getOffsetFactor(), message.isEnabled(), 
                                   message.getStartTimeMillis(), message.getEndTimeMillis(), message.getPeriodMillis(), message.getIntervalMillis(),message.getTimeoutMillis());
            }
        } else {
            try {
        
            if(scenarioType.equals(STRINGS[64])) {
                if (!message.isActive()) {
                    controller.finishRun(btsId);
                } else {
                controller.recordReplyStatus(btsId, message.getScaleFactor(), 
                                             message.getThreshold(), message.isReset(),
                                             message.getStartTimeMillis(), message. getEndTimeMillis(),        
                                             message.getCount(), message.getLimit());
                }
            }
            
            }catch (IllegalStateException e) {
                throw e;
            }
        }
    } catch (IllegalStateException e) {
        throw e;
    }
            try {
        // Sends the deferred request with the current scenarioId once no reply is awaited, then
        // clears pending so the request goes out once.
        if (pending) {
            if (!waitingForReply)  {
                sendAndWait(scenarioId);
                pending = false;
            }
        }
            } catch (IllegalStateException e) {
                    throw e;
    }
    }

    /**
     * Records report details for two scenario types. Any exception from TestParameters is logged
     * and swallowed so execute's receive loop keeps running; a pending request is then flushed as
     * in handleReply.
     */
    private void handleReport(CoreAssetMessage2 report) {
        try {
        if (scenarioType.equals(STRINGS[73])) {
            controller.recordReport(report.getLabel(), btsId, report.getWeight(), report.getDuration(),
                                    report.getInterval(),report.getStartTime(),report.getEndTime());
        }else{

        if(scenarioType.equals(STRINGS[74])){
        	controller.recordReportDetail(report.getLabel(), btsId, report.getThreshold(), report.getGain(), report.getSequence(), report.getCapacity(), report.getTimeout(), report.getDeadline());
        }
        
        }
        } catch (Exception e) {
            logger.error(STRINGS[75],e);
        }
            try {
        if (pending) {
            if (!waitingForReply) {
                sendAndWait(scenarioId);
                pending = false;
            }
        }
    } catch (IllegalStateException e) {
            throw e;
    }
    }

    /**
     * Includes btsId in the request only when active. The wait timer starts and the flag is set
     * only after the send, so a send that throws leaves waitingForReply unchanged.
     */
    private void sendAndWait(int stored) {
        try {
        if(isActive()) {
            connection.sendToBTS(new ScenarioRequestWithId(stored, scenarioType, btsId));
            logger.debug(STRINGS[1]);
        } else {
            connection.sendToBTS(new ScenarioRequest(stored, scenarioType));
            logger.debug(STRINGS[0]);
        }
        
    } catch (IllegalStateException e) {
        throw e;
}
        startWaitTimer();
        waitingForReply = true;
    }
    
    /**
     * Builds a fresh one-shot Swing timer on each call; after 200 s it notifies WaitListener on
     * the Swing event thread unless execute stops it on a reply.
     */
    private void startWaitTimer() {
        timeoutTimer = new Timer(TIMEOUT, null);
        timeoutTimer.addActionListener(new WaitListener(this));
        timeoutTimer.setRepeats(false);
        timeoutTimer.start();
    }
    
    public BtsMessage.MessageTarget getBtsMode() {
        return btsMode;
    }

    public void setBtsMode(BtsMessage.MessageTarget btsMode) {
        this.btsMode = btsMode;
    }

    /**
     * Takes the same path as cancel.
     */
    @Override
    public boolean stop() {
        return cancel();
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    // Reverses the XOR obfuscation of a string literal.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // The masks repeat every five character positions, and the result is interned, so equal
        // labels share one String instance.
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
            case 0:
                mask = 100;
                break;
            case 1:
                mask = 77;
                break;
            case 2:
                mask = 47;
                break;
            case 3:
                mask = 45;
                break;
            default:
                mask = 120;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
