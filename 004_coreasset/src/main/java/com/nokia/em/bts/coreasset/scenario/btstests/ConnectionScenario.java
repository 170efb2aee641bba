/*
 * Runs one BTS test scenario over a BtsConnection and reports its progress to a ResultReporter.
 * Each constructor folds its arguments into a tagged description string and calls initialize,
 * which wires the reporter, tracker, timeout listener and a two-party barrier. start launches a
 * background task that gets a handle, sends the creation message and, on a reply with code 34,
 * registers the run and then blocks at the barrier. sendScenarioRequest sends the run request and,
 * the first time, starts a second task that reads status replies. That task, the timer or cancel
 * reaches finishScenario, which cleans up and joins the barrier, releasing the creation task.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage2;
import com.nokia.em.bts.coreasset.message.CoreAssetConstants;
import com.nokia.em.bts.coreasset.message.ScenarioRequestWithId;
import com.nokia.em.bts.coreasset.message.ErrorMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetTypeMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.ConnectionInfoAdapter;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

import org.apache.log4j.Logger;

public class ConnectionScenario
    extends ConnectionInfoAdapter
  implements Scenario, Cancellable
{

	public static final long DEFAULT_TIMEOUT_MS = 3;
	
	/**
	 * Each label is assigned by decode in the static initializer, so none has a value until class
	 * initialization finishes.
	 */
	public static final String LABEL_INDEX;
	public static final String LABEL_KIND;
	public static final String LABEL_LENGTH;
	public static final String LABEL_MODE;
	public static final String LABEL_NUMBER;
	public static final String LABEL_OFFSET;
	public static final String LABEL_PRIORITY;
	public static final String LABEL_QUALITY;
	public static final String LABEL_RATE;
	public static final String LABEL_SLOT;
	public static final String LABEL_TIMING;
	public static final String LABEL_UNIT;
	public static final String LABEL_WIDTH;
	public static final String LABEL_ZONE;
	public static final String LABEL_CARRIER;
	public static final String LABEL_ADDRESS;
	public static final String LABEL_JITTER;
	public static final String LABEL_GAIN;
        public static final String LABEL_FREQUENCY;
        public static final String LABEL_POWER;
        public static final String LABEL_CELL_ID;
        public static final String LABEL_YIELD;
	
	public static final String LABEL_CELL_TYPE;
	public static final String LABEL_VALUE;
	public static final String LABEL_EXTRA;
	
	/**
	 * Multiplies timeoutSeconds into the delay passed to TimerService.schedule, so a timeout of 30
	 * becomes 30000.
	 */
	private static final int MILLIS_PER_SECOND = 1000;


	//Message connection
	BtsConnection connection;
	private ResultReporter reporter;
	private String scenarioName;
	/**
	 * Numeric id sent with every status and event, and paired with scenarioName as the registry
	 * lookup key in sendScenarioRequest.
	 */
	private int scenarioIdNum;
	/**
	 * Tagged description built once in the constructor, sent in the creation message and returned
	 * by getDescription.
	 */
	private String scenarioId;
	/**
	 * Shared registry, set at the end of each non-delegating constructor body rather than in
	 * initialize; onScenarioCreated adds to it, sendScenarioRequest reads it and finishScenario
	 * removes from it.
	 */
	private BtsTestRegistry scenarioStore;
	ActionListener timeoutListener = null;
	/**
	 * Zero or less means no timer is scheduled; -1 is what constructors pass when they take no
	 * timeout argument.
	 */
	private int timeoutSeconds = -1;



    /**
     * Unlike the other constructors, ind2 becomes the numeric id here, ind1 only appears in the
     * description, and the timeout is fixed at -1 so no timer runs.
     */
    public ConnectionScenario (
        final BtsConnection connection,
        final ResultReporter reporter, final String name,
        final int ind1, final int ind2) {

    	initialize(connection,reporter,name,ind2,-1);
    	StringBuffer scenarioIdBuffer = new StringBuffer();
    	scenarioIdBuffer.append(formatParam(strings[20], ind1));
    	scenarioIdBuffer.append(formatParam(strings[22], ind2));
    	scenarioIdBuffer.append(formatParam(strings[19], strings[21]));
    	scenarioId = scenarioIdBuffer.toString();
		scenarioStore = BtsTestRegistry.getInstance();
    }

    /**
     * method to construct the scenario object with target of destination
     * 
     */
    public ConnectionScenario (
        final BtsConnection connection,
        final ResultReporter reporter, final String name,
        final int ind1, final int ind2, final MessageTarget target) {
    	this(connection, reporter, name, ind1, ind2);
        // The delegated constructor runs in full first, so this assignment replaces the BTS
        // default from the field initializer.
        this.target = target;
    }

    public ConnectionScenario (
        final BtsConnection connection,
        final ResultReporter reporter, final String name,
        final int ind1, final int ind2, final int ind3, final long startTime,
        final long stopTime, final Boolean enable) {
    	// Here and in every constructor that passes ind3 to initialize, ind1 is the numeric id and
    	// ind3 is the timeout in seconds.
    	initialize(connection,reporter,name,ind1,ind3);
    	StringBuffer scenarioIdBuffer = new StringBuffer();
    	scenarioIdBuffer.append(formatParam(strings[52], ind1));
    	scenarioIdBuffer.append(formatParam(strings[51], ind2));
    	scenarioIdBuffer.append(formatParam(strings[50], ind3));
    	scenarioIdBuffer.append(formatParam(strings[49], startTime));
    	scenarioIdBuffer.append(formatParam(strings[53], stopTime));
    	// A null enable adds no piece, because formatFlag yields an empty result for null.
    	scenarioIdBuffer.append(formatFlag(enable));
    	scenarioId = scenarioIdBuffer.toString();
		scenarioStore = BtsTestRegistry.getInstance();
    }

    /**
     * Method to construct the scenario object with target of destination
     * 
     */
    public ConnectionScenario (
        final BtsConnection connection,
        final ResultReporter reporter, final String name,
        final int ind1, final int ind2, final int ind3, final long startTime,
        final long stopTime, final Boolean enable, final MessageTarget target) {
    	this(connection, reporter, name, ind1, ind2, ind3, startTime, stopTime, enable);
        this.target = target;
    }

    public ConnectionScenario (
        final BtsConnection connection,
        final ResultReporter reporter, final String name,
        final int ind1, final int ind2, final int ind3, final long startTime,
        final long stopTime, final float jitter, final long gain,
        final Boolean enable) {
    	initialize(connection,reporter,name,ind1,ind3);
    	StringBuffer scenarioIdBuffer = new StringBuffer();
    	scenarioIdBuffer.append(formatParam(strings[46], ind1));
    	scenarioIdBuffer.append(formatParam(strings[43], ind2));
    	scenarioIdBuffer.append(formatParam(strings[41], ind3));
    	scenarioIdBuffer.append(formatParam(strings[44], startTime));
    	scenarioIdBuffer.append(formatParam(strings[40], stopTime));
    	// strings[48] and strings[45] are appended bare, without formatParam, around the jitter
    	// and gain pieces.
    	scenarioIdBuffer.append(strings[48]);
    	scenarioIdBuffer.append(formatParam(strings[42], jitter));
    	scenarioIdBuffer.append(formatParam(strings[47], gain));
    	scenarioIdBuffer.append(strings[45]);
    	scenarioIdBuffer.append(formatFlag(enable));
    	scenarioId = scenarioIdBuffer.toString();
		scenarioStore = BtsTestRegistry.getInstance();
    }

    /**
     * Method to construct the scenario object with target of destination
     * 
     */
    public ConnectionScenario (
        final BtsConnection connection,
        final ResultReporter reporter, final String name,
        final int ind1, final int ind2, final int ind3, final long startTime,
        final long stopTime, final float jitter, final long gain,
        final Boolean enable, final MessageTarget target) {
    	this(connection, reporter, name, ind1, ind2, ind3, startTime, stopTime, jitter, gain, enable);
        this.target = target;
    }

    /**
     * Name comes last in this parameter list and no enable flag is taken, so the description has
     * exactly five pieces.
     */
    public ConnectionScenario (
        final BtsConnection connection,
        final ResultReporter reporter, final int ind1, final int ind2,
        final int ind3, final long startTime, final long stopTime,
        final String name) {
    	initialize(connection,reporter,name,ind1,ind3);
    	StringBuffer scenarioIdBuffer = new StringBuffer();
    	scenarioIdBuffer.append(formatParam(strings[9], ind1));
    	scenarioIdBuffer.append(formatParam(strings[11], ind2));
    	scenarioIdBuffer.append(formatParam(strings[10], ind3));
    	scenarioIdBuffer.append(formatParam(strings[7], startTime));
    	scenarioIdBuffer.append(formatParam(strings[8], stopTime));
    	scenarioId = scenarioIdBuffer.toString();
		scenarioStore = BtsTestRegistry.getInstance();
    }
    
    /**
     * Method to construct the scenario object with target of destination
     * 
     */
    public ConnectionScenario (
        final BtsConnection connection,
        final ResultReporter reporter, final int ind1, final int ind2,
        final int ind3, final long startTime, final long stopTime,
        final String name, final MessageTarget target) {
    	this(connection, reporter, ind1, ind2, ind3, startTime, stopTime, name);
        this.target = target;
    }
    
    public ConnectionScenario (
        final BtsConnection connection,
        final ResultReporter reporter, final String name,
        final int ind1, final int ind2, final int ind3, final long startTime,
        final long stopTime, final long jitter, final Boolean enable) {
    	// Differs from the float-jitter form by arity: jitter is a long and no gain is taken, so
    	// there is one fewer piece.
    	initialize(connection,reporter,name,ind1,ind3);
    	StringBuffer scenarioIdBuffer = new StringBuffer();
    	scenarioIdBuffer.append(formatParam(strings[34], ind1));
    	scenarioIdBuffer.append(formatParam(strings[38], ind2));
    	scenarioIdBuffer.append(formatParam(strings[36], ind3));
    	scenarioIdBuffer.append(formatParam(strings[35], startTime));
    	scenarioIdBuffer.append(formatParam(strings[39], stopTime));
    	scenarioIdBuffer.append(formatParam(strings[37], jitter));
    	scenarioIdBuffer.append(formatFlag(enable));
    	scenarioId = scenarioIdBuffer.toString();
		scenarioStore = BtsTestRegistry.getInstance();
    }

    /**
     * Method to construct the scenario object with target of destination
     * 
     */
    public ConnectionScenario (
        final BtsConnection connection,
        final ResultReporter reporter, final String name,
        final int ind1, final int ind2, final int ind3, final long startTime,
        final long stopTime, final long jitter, final Boolean enable,
        final MessageTarget target) {
    	this(connection, reporter, name, ind1, ind2, ind3, startTime, stopTime, jitter, enable );
        this.target = target;
    }

    public ConnectionScenario (
        final BtsConnection connection,
        final ResultReporter reporter, final String name, final int scenarioId,
        final String index) {

        // Passing -1 as ind3 leaves that piece out of the description.
        this(connection, reporter, name, scenarioId, index, -1);
    }

    /**
     * Method to construct the scenario object with target of destination
     * 
     */
    public ConnectionScenario (
        final BtsConnection connection,
        final ResultReporter reporter, final String name, final int scenarioId,
        final String index, final MessageTarget target) {
    	this(connection, reporter, name, scenarioId, index);
        this.target = target;
    }

    public ConnectionScenario (
        final BtsConnection connection,
        final ResultReporter reporter, final String name, final int ind1,
        final String ind2, final int ind3) {

        // -1 and null mark ind4 and ind5 as absent, so only the ind1, ind2 and any ind3 pieces
        // appear.
        this(connection, reporter, name, ind1, ind2, ind3, -1, null);
    }
    
    /**
     * Method to construct the scenario object with target of destination
     * 
     */
    public ConnectionScenario (
        final BtsConnection connection,
        final ResultReporter reporter, final String name, final int ind1,
        final String ind2, final int ind3, final MessageTarget target) {
    	this(connection, reporter, name, ind1, ind2, ind3);
        this.target = target;
    }
    
    public ConnectionScenario (
        final BtsConnection connection,
        final ResultReporter reporter, final String name, final int ind1,
        final String ind2, final int ind3, final int ind4, final String ind5) {
    	
        
    	// The timeout is fixed at -1 here, so scenarios built through this chain never schedule a
    	// timer; ind3 only shapes the description.
    	initialize(connection,reporter,name,ind1,-1);
    	StringBuffer scenarioIdBuffer = new StringBuffer();
    	
    
    	try {
	    	scenarioIdBuffer.append(formatParam(strings[6], ind1));
	    	scenarioIdBuffer.append(formatParam(strings[4], ind2));
	    	// -1 is the absence marker: ind3 = 4 adds a piece, ind3 = -1 adds none.
	    	if (ind3 !=-1){
	    		scenarioIdBuffer.append(formatParam(strings[5], ind3));	
	    	}
    	} catch (IllegalStateException ise1){
    		throw ise1;
    	}
    	
    	try {
	    	if (ind4 !=-1){
	    		scenarioIdBuffer.append(formatParam(strings[2], ind4));	
	    	}
    	} catch (IllegalStateException ise1){
    		throw ise1;
    	}
    	
    	try {
	    	// ind5 is a String, so null rather than -1 marks it as absent.
	    	if (ind5 !=null){
	    		scenarioIdBuffer.append(formatParam(strings[3], ind5));	
	    	}
    	} catch (IllegalStateException ise1){
    		throw ise1;
    	}
    	
    	scenarioId = scenarioIdBuffer.toString();
		scenarioStore = BtsTestRegistry.getInstance();
    }
    
    /**
     * Method to construct the scenario object with target of destination
     * 
     */
    public ConnectionScenario (
        final BtsConnection connection,
        final ResultReporter reporter, final String name, final int ind1,
        final String ind2, final int ind3, final int ind4, final String ind5,
        final MessageTarget target) {
    	this(connection, reporter, name, ind1, ind2, ind3, ind4, ind5);
        this.target = target;
    }


    public ConnectionScenario (
        final BtsConnection connection,
        final ResultReporter reporter, final String name, final int ind1,
        final int ind2, final int ind3, final long startTime,
        final long stopTime, final int ind4, final String ind5,
        final Boolean enable) {
    	initialize(connection,reporter,name,ind1,ind3);
    	StringBuffer scenarioIdBuffer = new StringBuffer();
    	scenarioIdBuffer.append(formatParam(strings[14], ind1));
    	scenarioIdBuffer.append(formatParam(strings[18], ind2));
    	scenarioIdBuffer.append(formatParam(strings[17], ind3));
    	scenarioIdBuffer.append(formatParam(strings[13], startTime));
    	scenarioIdBuffer.append(formatParam(strings[15], stopTime));
    	// In this form ind4 and ind5 are always added; string concatenation renders a null ind5 as
    	// the text null.
    	scenarioIdBuffer.append(formatParam(strings[16], ind4));
    	scenarioIdBuffer.append(formatParam(strings[12], ind5));
    	scenarioIdBuffer.append(formatFlag(enable));
    	scenarioId = scenarioIdBuffer.toString();
		scenarioStore = BtsTestRegistry.getInstance();
    }

    /**
     * Method to construct the scenario object with target of destination
     * 
     */
    public ConnectionScenario (
        final BtsConnection connection,
        final ResultReporter reporter, final String name, final int ind1,
        final int ind2, final int ind3, final long startTime,
        final long stopTime, final int ind4, final String ind5,
        final Boolean enable, final MessageTarget target) {
    	this(connection, reporter, name, ind1, ind2, ind3, startTime, stopTime, ind4, ind5, enable);
        this.target = target;
    }

    public ConnectionScenario (
        final BtsConnection connection,
        final ResultReporter reporter, final String name, final int ind1,
        final int ind2, final int ind3, final long startTime,
        final long stopTime, final long duration, final int ind4,
        final String ind5, final Boolean enable) {
    	// Same layout as the previous form with a duration piece inserted between stopTime and
    	// ind4.
    	initialize(connection,reporter,name,ind1,ind3);
    	StringBuffer scenarioIdBuffer = new StringBuffer();
    	scenarioIdBuffer.append(formatParam(strings[32], ind1));
    	scenarioIdBuffer.append(formatParam(strings[28], ind2));
    	scenarioIdBuffer.append(formatParam(strings[31], ind3));
    	scenarioIdBuffer.append(formatParam(strings[30], startTime));
    	scenarioIdBuffer.append(formatParam(strings[33], stopTime));
    	scenarioIdBuffer.append(formatParam(strings[26], duration));
    	scenarioIdBuffer.append(formatParam(strings[29], ind4));
    	scenarioIdBuffer.append(formatParam(strings[27], ind5));
    	scenarioIdBuffer.append(formatFlag(enable));
    	scenarioId = scenarioIdBuffer.toString();
		scenarioStore = BtsTestRegistry.getInstance();
    }

    /**
     * Method to construct the scenario object with target of destination
     * 
     */
    public ConnectionScenario (
        final BtsConnection connection,
        final ResultReporter reporter, final String name, final int ind1,
        final int ind2, final int ind3, final long startTime,
        final long stopTime, final long duration, final int ind4,
        final String ind5, final Boolean enable, final MessageTarget target) {
    	this(connection, reporter, name, ind1, ind2, ind3, startTime, stopTime, duration, ind4, ind5, enable);
        this.target = target;
    }

    /**
     * Joins strings[24], label, value, strings[23] and label again; the empty literal forces
     * string concatenation, so numbers use their toString form, such as 7 or 2.5, and null prints
     * as null.
     */
    protected String formatParam(String label, Object value) {
    
    	String result = strings[24]+label+""+value+strings[23]+label+"";
    	return result;
    }
    
    /**
     * Returns the description fixed in the constructor; scenarioId is not reassigned anywhere
     * else.
     */
    protected String getDescription(){
    	return scenarioId;
    }
    
    /**
     * True or false is rendered through formatParam under strings[25]; null gives an empty piece
     * so callers can append the result unconditionally.
     */
    protected String formatFlag(Boolean flag) {
	String result = "";
	if (flag != null){
		result = formatParam(strings[25], flag);
	}
	return result;
}
    
    
	/**
	 * Runs in each non-delegating constructor body, after field initializers, so its values for
	 * timeoutListener and timeoutSeconds replace the initial null and -1. It registers this as a
	 * connection-info listener, which finishScenario removes again.
	 */
	private void initialize(BtsConnection conn, ResultReporter rep, String name, int ind1, int ind2) {
		// Two parties: the creation task that waits after registration, and whichever thread runs
		// finishScenario.
		barrier = new CyclicBarrier(2);
		logger = Logger.getLogger(getClass());
	  	connection = conn;
		reporter = rep;
		scenarioName = name;
		scenarioIdNum = ind1;
		// ind2 here is the timeout in seconds, not the second constructor index.
		timeoutSeconds = ind2;
		conn.addConnectionInfoListener(this);
		scenarioTracker = ScenarioTracker.getInstance();
		timeoutListener = new TimeoutListener();
	}

	private CyclicBarrier barrier;
	
    private ScenarioTracker scenarioTracker;
    /**
     * Set after the first successful send so later resends do not start another ResultTask.
     */
    protected boolean taskStarted;
	/**
	 * Chooses the request type in sendScenarioRequest; must be set through setExtended before the
	 * request is sent to have effect.
	 */
	private boolean extended;
    
	private Logger logger;

	/**
	 * Allowed once per instance: a second call throws IllegalStateException before any work.
	 * Creation runs on a BackgroundTask, so start returns without waiting for the BTS reply.
	 */
	@Override
	public void start() {

		logger.debug(strings[0]);
		if (started) {
			throw new IllegalStateException(strings[1]);
		}
		started = true;
		BackgroundTask task = new CreateScenarioTask();
		task.start();
	}

	boolean started = false;
	  //Scenario target
    private MessageTarget target = MessageTarget.BTS;
    /**
     * Handle from connection.createScenario, used for tracker registration, message reception,
     * registry removal and deletion; it stays 0 when snapshot mode skips creation.
     */
    int scenarioHandle;
    /**
     * Gates waitForScenarioEnd: status and error replies count only after a request went out, and
     * an rp.master error clears it until the next send.
     */
    boolean requestSent = false;
	    
	/**
	 * Result becomes the CreateScenarioTask result: true only in snapshot mode and false on every
	 * other path.
	 */
	protected Object createScenario() {
		logger.debug(strings[56]);

		// if Snapshot is enabled, skip scenario creation.
		if (CoreAssetFactory.isSnapshotEnabled()) {
		    // Reports status 85 and returns without a handle, a creation message or a barrier
		    // wait.
		    logger.debug(strings[55]);
		    reporter.reportStatus(scenarioName, scenarioIdNum, 85);
		    return true;
		}

		// The same handle keys the creation reply, later status replies and the cleanup in
		// finishScenario.
		int handle = connection.createScenario();
		scenarioHandle = handle;
		//transfer scenario creation message to BTS
		CreateScenarioMessage2 request = new CreateScenarioMessage2(handle, scenarioName, scenarioId, target);
		connection.sendToBTS(request);

		// Blocks this background task until a reply for the handle arrives or the 200000 bound
		// passed to receiveFromBTS runs out.
		BtsMessage response = connection.receiveFromBTS(handle, 200000L);
		// Two ErrorMessage classes are checked: this coreasset one carries the creation result
		// code, while the rp.master one below is reported as status 68.
		if (response instanceof ErrorMessage) {
		    ErrorMessage errorMessage = (ErrorMessage) response;
		    // Code 34 is handled as created: the run is registered and this task then blocks at
		    // the barrier until finishScenario runs from the result task, the timer or cancel.
		    if(errorMessage.getErrorCode() == 34) {
		        onScenarioCreated();
		        awaitBarrier();
				return false;
		    } else {
		        // Any other code is mapped by reportCreationError; nothing is registered and no
		        // barrier wait happens.
		        reportCreationError(errorMessage.getErrorCode());
		        return false;
		    }
		}
		if(response instanceof com.nokia.em.bts.rp.master.message.ErrorMessage){
			reporter.reportStatus(scenarioName, scenarioIdNum, 68);
			return false;
		}

		// Any other reply, including null, logs strings[54] and reports 28 through the
		// single-argument reportStatus overload, without name or id.
		logger.error(strings[54]);
		reporter.reportStatus(28);
		return false;

	}

    /**
     * Maps a scenario creation error code to the reported status code.
     * @param errorCode The error code
     */
	private void reportCreationError(final int errorCode){
		// Each listed creation code maps to one status, e.g. 105 reports 15 and 60 reports 12; any
		// unlisted code reports -1.
		switch  (errorCode){
	    case 42:
	        reporter.reportStatus(scenarioName, scenarioIdNum,6);
	        break;
	    case 58:
	        reporter.reportStatus(scenarioName, scenarioIdNum,10);
	        break;
	    case 59:
	        reporter.reportStatus(scenarioName, scenarioIdNum,11);
	        break;
	    case 105:
	        reporter.reportStatus(scenarioName, scenarioIdNum,15);
	        break;
	    case 106:
	        reporter.reportStatus(scenarioName, scenarioIdNum,16);
	        break;
	    case 107:
	        reporter.reportStatus(scenarioName, scenarioIdNum,17);
	        break;
	    case 108:
	        reporter.reportStatus(scenarioName, scenarioIdNum,18);
	        break;
	    case 60:
	        reporter.reportStatus(scenarioName, scenarioIdNum,12);
	        break;
	    case 61:
	        reporter.reportStatus(scenarioName, scenarioIdNum,13);
	        break;
	    case 62:
	        reporter.reportStatus(scenarioName, scenarioIdNum,14);
	        break;
	    default:
	        reporter.reportStatus(scenarioName, scenarioIdNum,-1);
	        break;
	    }
	}

    /**
     * Method executed when the scenario is correctly instantiated.
     */
	protected void onScenarioCreated() {

		// The tracker, the reporter and the registry learn of the run in that order, all keyed by
		// the handle from createScenario.
		scenarioTracker.register(this, scenarioHandle);
		reporter.reportStatus(scenarioName, scenarioIdNum,1);
		// sendScenarioRequest later finds this run by id and name to get the handle back for the
		// run request.
		BtsTestRun run = new BtsTestRun(scenarioName, scenarioHandle, true, scenarioIdNum);
		try {
	        scenarioStore.add(run);
		  // Timer runs only for positive timeouts; 30 schedules the cleanup after 30 * 1000 =
		  // 30000.
		  if (timeoutSeconds > 0){
		    TimerService.getInstance().schedule(timeoutListener, timeoutSeconds*MILLIS_PER_SECOND);
		  }
		} catch (IllegalStateException ise1){
			throw ise1;
		}
	}

	/**
	 * When find returns null nothing is sent and the method still returns true.
	 */
	public boolean sendScenarioRequest() {
	    if (scenarioStore.find(scenarioIdNum,scenarioName) != null ) {
	        BtsTestRun run = scenarioStore.find(scenarioIdNum,scenarioName);
	        if (run == null){
				return false;
			}

	        CoreAssetConstants request;
	        // ScenarioRequestWithId also carries scenarioIdNum; the plain request has only handle,
	        // name and target.
	        if (isExtended()){
	        	request = new ScenarioRequestWithId(run.getHandle(), scenarioName, target,scenarioIdNum);
	        } else {
	        	request = new CoreAssetConstants(run.getHandle(), scenarioName, target);
	        }

	        try {
	            connection.sendToBTS(request);
	            // Set only after sendToBTS returns, so replies are counted only for a request that
	            // actually went out.
	            requestSent = true;
	            // Only the first send starts the reader; resend leaves the running one in place.
	            if (!taskStarted){
	            	startTimeoutListener();
	            	taskStarted = true;
	            }
	        } catch (IllegalStateException ise1){
	    		throw ise1;
	    	}
	    }

      return true;

	}

	/**
	 * Starts ResultTask, which runs waitForScenarioEnd on a background thread; the timer itself is
	 * scheduled in onScenarioCreated.
	 */
	private void startTimeoutListener() {
		BackgroundTask timerTask = new ResultTask();
		timerTask.start();
	}

    /**
     * Waits for status messages from the BTS until the scenario ends or no message arrives.
     */
    protected void waitForScenarioEnd() {
        // Loops until an end code or a null reply; other message types, and status replies before
        // requestSent is set, are skipped.
        while (true) {

            final BtsMessage response = connection.receiveFromBTS(scenarioHandle, 200000L);
            if (response instanceof CoreAssetTypeMessage && requestSent){
            	// The message type doubles as the status code fed to the tracker and the reporter.
            	int errorCode = ((CoreAssetTypeMessage) response).getMessageType();
				try {
					scenarioTracker.update(scenarioHandle, errorCode);
                	reportScenarioStatus(errorCode);
					// 34 and 39 end the scenario, after reportScenarioStatus has sent events 1 and
					// 2 respectively.
					if (errorCode == 34 || errorCode == 39) {
		                finishScenario();
						return;
					}
				} catch (IllegalStateException ise1){
					throw ise1;
				}
				continue;
            }
			// Reports event 68 and clears requestSent, so later status replies are ignored until
			// resend sends again.
			if(response instanceof com.nokia.em.bts.rp.master.message.ErrorMessage && requestSent){
				reporter.reportEvent(scenarioIdNum,68);
				requestSent = false;
				continue;
			}
            // A null reply ends the run as completed, with the same event 1 as code 34.
            if (response == null)  {
                reporter.reportEvent(scenarioIdNum,1);
                finishScenario();
                return;
            }

        }
    }

    private void reportScenarioStatus(int errorCode) {

		// Example: 106 reports event 16; an unlisted code such as 60 reports -1 here, even though
		// reportCreationError maps it.
		switch (errorCode){
        case 34:
            reporter.reportEvent(scenarioIdNum,1);
        break;
        case 39:
        		reporter.reportEvent(scenarioIdNum,2);
        break;
        case 58:
            reporter.reportEvent(scenarioIdNum,10);
        break;
        case 59:
            reporter.reportEvent(scenarioIdNum,11);
        break;
        case 105:
            reporter.reportEvent(scenarioIdNum,15);
        break;
        case 106:
            reporter.reportEvent(scenarioIdNum,16);
        break;
        case 107:
            reporter.reportEvent(scenarioIdNum,17);
        break;
        case 108:
            reporter.reportEvent(scenarioIdNum,18);
        break;
        default:
            reporter.reportEvent(scenarioIdNum,-1);
        break;
    }

	}

	/**
     * Removes the scenario from the registry and the connection, then waits at the barrier.
     */
    private void finishScenario()  {

	    // Order: registry entry, connection-side scenario, listener, then the barrier, whose wait
	    // releases the creation task blocked after registration.
	    scenarioStore.remove(scenarioHandle);
	    connection.deleteScenario(scenarioHandle);
	    this.connection.removeConnectionInfoListener(this);
	    // Blocks the calling thread, whether result task, timer thread or cancel caller, until the
	    // other party arrives.
	    awaitBarrier();

    }
    
    private void awaitBarrier()  {
    	// Wait for the other party of the scenario barrier
      try {
      	// Both failures are rethrown as an unchecked IllegalThreadStateException without a cause,
      	// so callers need no checked handling.
      	barrier.await();
      } catch (InterruptedException e) {
      	throw new IllegalThreadStateException();
      } catch (BrokenBarrierException e) {
      	throw new IllegalThreadStateException();
      }
	
    }

	public MessageTarget getTarget() {
		return target;
	}

	/**
	 * Affects only messages built after the call; a request already sent keeps its old target.
	 */
	public void setTarget(MessageTarget target) {
		this.target = target;
	}
      
	/**
	 * Reports event 1, the same as normal completion, then runs finishScenario and blocks until
	 * the barrier's other party arrives; stop delegates here.
	 */
	@Override
	public boolean cancel() {
        reporter.reportEvent(scenarioIdNum,1);
        finishScenario();
        return true;
	}

	@Override
	public boolean stop() {
		return cancel();
	}
	
	/**
	 * Sends the run request again; taskStarted is already set, so no second reader starts.
	 */
	public void resend() {
		sendScenarioRequest();
	}
	
	public boolean isExtended(){
		return extended;
	}
	public void setExtended(boolean extended){
		this.extended = extended;
	}


	/**
	 * Runs createScenario off the caller's thread and passes its return value through as the task
	 * result.
	 */
	private class CreateScenarioTask extends BackgroundTask {

		@Override
		protected Object execute() {
			return createScenario();
		}

	}

	/**
	 * Fires on the TimerService thread when the timeout elapses and runs the same cleanup as
	 * normal completion.
	 */
	private class TimeoutListener implements ActionListener {

		public void actionPerformed(final java.awt.event.ActionEvent e) {
			finishScenario();
		}
	}

	/**
	 * Runs the blocking reader loop and returns TRUE once waitForScenarioEnd exits.
	 */
	private class ResultTask extends BackgroundTask {

		@Override
		protected Object execute() {
			waitForScenarioEnd();
			return Boolean.TRUE;
		}
		
	}
	
	
	/**
	 * Table read by index in the constructors, formatParam, formatFlag and the log calls; it has
	 * exactly 57 slots.
	 */
	private static final String[] strings;
	static  {
		// Labels are decoded before the table, each through the same decode routine.
		LABEL_RATE = decode("");
		LABEL_SLOT = decode("");
		LABEL_TIMING = decode("");
		LABEL_JITTER = decode("");
		LABEL_LENGTH = decode("");
		LABEL_ADDRESS = decode("");
		LABEL_MODE = decode("");
		LABEL_POWER = decode("");
		LABEL_CELL_ID = decode("");
		LABEL_GAIN = decode("");
		LABEL_PRIORITY = decode("");
		LABEL_EXTRA = decode("");
		LABEL_QUALITY = decode("");
		LABEL_YIELD = decode("");
		LABEL_INDEX = decode("");
		LABEL_UNIT = decode("");
		LABEL_KIND = decode("");
		LABEL_CELL_TYPE = decode("");
		LABEL_ZONE = decode("");
		LABEL_NUMBER = decode("");
		LABEL_WIDTH = decode("");
		LABEL_FREQUENCY = decode("");
		LABEL_OFFSET = decode("");
		LABEL_VALUE = decode("");
		LABEL_CARRIER = decode("");

		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", ""
		};
		// The array size is fixed at 57 while the loop bound is encoded.length, so the encoded
		// list must not grow past 57 entries.
		String [] s = new String[57];
		for (int index = 0; index < encoded.length; index++) {
			s[index] = decode(encoded[index]);
		}
		strings = s;
	}

	// XORs each character with a five-value rolling key
	private static String decode(String encoded) {
		// toCharArray returns a copy, so the input string is left unchanged.
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			// The key depends only on position, e.g. index 7 uses 7 % 5 = 2, key 107; since XOR
			// undoes itself, decoding twice returns the input.
			switch (index % 5) {
				case 0: key = 58; break;
				case 1: key = 44; break;
				case 2: key = 107; break;
				case 3: key = 2; break;
				default: key = 113;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		// intern returns the pooled instance, so equal results share one object.
		return new String(chars).intern();
	}
	
}
