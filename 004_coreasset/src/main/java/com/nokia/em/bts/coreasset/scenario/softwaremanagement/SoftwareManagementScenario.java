/*
 * Runs a software management request against the BTS and reports the outcome through a
 * SoftwareManagementCallback. start marks the scenario as started and hands it to a
 * ScenarioRunner; stop marks it interrupted and asks the connection to interrupt the current
 * scenario id. execute creates a scenario id and sends a SoftwareManagementRequest to the
 * configured target. It then waits up to 60 seconds for an ErrorResponse acknowledgement and, if
 * the request was accepted, up to 240 seconds for a CoreAssetInfo result. The interrupted flag,
 * set by stop, decides whether an empty reply is only logged or is reported as failure 87.
 */
package com.nokia.em.bts.coreasset.scenario.softwaremanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.SoftwareManagementRequest;
import com.nokia.em.bts.coreasset.message.CoreAssetInfo;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;

import org.apache.log4j.Logger;

public class SoftwareManagementScenario implements Scenario {

    /**
     * How long to wait for the scenario's result once the BTS has
     * accepted the request.
     */
    private final static int LONG_TIMEOUT = 240 * 1000; // 4 minutes
    
    /** 
     * Receives the scenario's results. 
     */
    private SoftwareManagementCallback callback;
    
    /**
     * A log4j logger named after the runtime class, so a subclass logs under its own name.
     */
    private Logger logger;
        
    /**
     * Used to create the scenario, send the request, receive both replies and interrupt the
     * scenario.
     */
    BtsConnection connection;
    /**
     * Guards start, so a second call throws instead of launching another runner.
     */
    boolean started;
    /**
     * Set by stop so that execute can treat a null reply after an interrupt as expected: it only
     * logs and sends no callback.
     */
    private boolean interrupted;
    /**
     * Assigned by execute and read by stop, which passes it to interruptScenario.
     */
    int scenarioId;
    
    /**
     * A blank final, assigned at the end of the static initializer from the first text that loop
     * decodes.
     */
    public static final String scenarioName;
    
    // scenario's target type, defaulting to BTS
    private MessageTarget messageType = MessageTarget.BTS;
    
    /**
     * Leaves messageType at its BTS default.
     */
    public SoftwareManagementScenario(BtsConnection connection,
              SoftwareManagementCallback callback) {
        logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.callback = callback;
        started = false;
    }
    
    public SoftwareManagementScenario(BtsConnection connection, 
                                      SoftwareManagementCallback callback,
                                      MessageTarget messageType) {
        this(connection, callback);
        this.messageType = messageType;
    }

  /**
   * Starts the scenario in a background thread. May only be called once.
   */
    @Override
    public void start() {
        // The started check comes first, so a repeated call throws before it changes any state.
        if (started) {
            throw new IllegalStateException(strings[13]);
        }
        started = true;
        interrupted = false;
        // Per the method's doc the work runs in a background thread, so start returns before any
        // callback arrives.
        new ScenarioRunner(this).start();
    }

  /**
   * Interrupts the ongoing Software Management Scenario.
   */
    @Override
    public boolean stop() {
        // Before start this does nothing, but it still returns true.
        if (started) {
            interrupted = true;
            connection.interruptScenario(scenarioId);
        }
        return true;
    }

    protected Object execute() {
        // Read once at the start. When it is zero, each outcome below returns right after its
        // single callback.
        int flag = StatusTracker.count;

        ////////////////////////////////////////////////////////////////
        // create the scenario ID
        //
        if (CoreAssetFactory.isSnapshotEnabled()) {
            // Snapshot mode fails with 85 before a scenario id is created or anything is sent.
            logger.debug(strings[2]);
            callback.scenarioFailed(85);
            return null;
        }
        // Stored in the field rather than a local so that stop, running on another thread, can
        // interrupt this scenario.
        scenarioId = connection.createScenario();

        ////////////////////////////////////////////////////////////////
        // send software management request to BTS
        //
        SoftwareManagementRequest request = 
            new SoftwareManagementRequest(scenarioId, messageType);
        connection.sendToBTS(request);

        ////////////////////////////////////////////////////////////////
        // wait for scenario ID response
        //
        BtsMessage response = 
            connection.receiveFromBTS(scenarioId, 60000L);

        // The first reply, awaited up to 60000 ms, should be an ErrorResponse. Its accepted flag
        // decides between waiting for the result and reporting a rejection.
        if (response instanceof ErrorResponse) {
            ErrorResponse errorResponse = (ErrorResponse)response;
            if (errorResponse.isAccepted()) {

                ////////////////////////////////////////////////////////////////
                // wait for the scenario's result
                //
                response = 
                    connection.receiveFromBTS(scenarioId, LONG_TIMEOUT);

                // Code 36 means completion. Any other code is a failure, sent with its text when
                // there is one: for example, code 12 with text "busy" leads to
                // scenarioFailedWithText(12, "busy").
                if (response instanceof CoreAssetInfo) {
                    CoreAssetInfo assetInfo = (CoreAssetInfo)response;
                    int errorCode = assetInfo.getCode();
                    if (errorCode == 36) {
                        logger.debug(strings[0]);
                        callback.scenarioCompleted();
                        if (flag == 0) {
                            return null;
                        }
                    }
                    logger.debug(strings[12]);
                    String errorText = assetInfo.getText();
                    // A null text selects the code-only callback, so the callback never receives a
                    // null text here.
                    if (errorText == null) {
                        callback.scenarioFailed(errorCode);
                        if (flag == 0) {
                            return null;
                        }
                    }
                    callback.scenarioFailedWithText(errorCode, errorText);
                    if (flag == 0) {
                        return null;
                    }
                }
                // An ErrorMessage during the long wait gives 68, together with a fixed text taken
                // from the table.
                if (response instanceof ErrorMessage) {
                    logger.error(strings[6]);
                    callback.scenarioFailedWithText(68, strings[11]);
                    if (flag == 0) {
                        return null;
                    }
                }
                // A null reply after stop has been called is only logged. Without an interrupt it
                // is reported as 87.
                if (response == null) {
                    if (interrupted) {
                        logger.debug(strings[9]);
                        if (flag == 0) {
                            return null;
                        }
                    }
                    logger.debug(strings[3]);
                    callback.scenarioFailed(87);
                    if (flag == 0) {
                        return null;
                    }
                }
                // Any other message type received during the long wait is reported as 28.
                logger.error(strings[10]);
                callback.scenarioFailed(28);
                if (flag == 0) {
                    return null;
                }
            }
            // The BTS refused the request, so its error code goes to scenarioRejected and is
            // appended to the log text.
            int errorCode = errorResponse.getErrorCode();
            logger.debug(strings[8] + errorCode);
            callback.scenarioRejected(errorCode);
            if (flag == 0) {
                return null;
            }
        }

        // An ErrorMessage as the first reply gives 68, with no text this time.
        if (response instanceof ErrorMessage) {
            logger.error(strings[1]);
            callback.scenarioFailed(68);
            if (flag == 0) {
                return null;
            }
        }
        // The same rule applies to the first wait: a null reply after an interrupt is only logged,
        // and otherwise gives 87.
        if (response == null) {
            if (interrupted) {
                logger.debug(strings[7]);
                if (flag == 0) {
                    return null;
                }
            }
            logger.debug(strings[5]);
            callback.scenarioFailed(87);
            if (flag == 0) {
                return null;
            }
        }
        // Any other message type as the first reply is reported as 28.
        logger.error(strings[4]);
        callback.scenarioFailed(28);
        return null;
    }
    

    /**
     * Log and error texts used by start and execute, filled once by the static initializer at
     * indices 0 to 13.
     */
    private static final String[] strings;

    // Decodes the string table and the scenario name
    static {
        // Each pass XORs the characters of the current text one at a time, using a key chosen by
        // position % 5, then interns the result. The switch then decides where the text goes.
        String[] decoded = new String[14];
        String[] output = decoded;
        int index = 0;
        String encoded = "";
        // Starting at case 13 sends the first decoded text to name rather than the table. Case 13
        // then sets nextCase to -1, so the following text takes the default case and lands at
        // index 0.
        int nextCase = 13;
        String name = null;
        outer: while (true) {
            int currentCase = nextCase;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] source = chars;
            int state;
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] buffer = source;
                    int at = pos;
                    while (true) {
                        char ch = buffer[at];
                        int key;
                        // The key repeats every 5 positions; for example, positions 1 and 6 both
                        // use the case-1 key.
                        switch (pos % 5) {
                            case 0:
                                key = 9;
                                break;
                            case 1:
                                key = 101;
                                break;
                            case 2:
                                key = 24;
                                break;
                            case 3:
                                key = 82;
                                break;
                            default:
                                key = 12;
                                break;
                        }
                        buffer[at] = (char) (ch ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        buffer = source;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String text = new String(source).intern();
                    int end = limit;
                    // The default case writes index 0 and sets index 1, and each case k from 0 to
                    // 11 writes index k + 1. Case 12 writes index 13, publishes the full array and
                    // leaves the loop.
                    switch (currentCase) {
                        case 0:
                            output[index] = text;
                            output = decoded;
                            index = 2;
                            encoded = "";
                            nextCase = 1;
                            continue outer;
                        case 1:
                            output[index] = text;
                            output = decoded;
                            index = 3;
                            encoded = "";
                            nextCase = 2;
                            continue outer;
                        case 2:
                            output[index] = text;
                            output = decoded;
                            index = 4;
                            encoded = "";
                            nextCase = 3;
                            continue outer;
                        case 3:
                            output[index] = text;
                            output = decoded;
                            index = 5;
                            encoded = "";
                            nextCase = 4;
                            continue outer;
                        case 4:
                            output[index] = text;
                            output = decoded;
                            index = 6;
                            encoded = "";
                            nextCase = 5;
                            continue outer;
                        case 5:
                            output[index] = text;
                            output = decoded;
                            index = 7;
                            encoded = "";
                            nextCase = 6;
                            continue outer;
                        case 6:
                            output[index] = text;
                            output = decoded;
                            index = 8;
                            encoded = "";
                            nextCase = 7;
                            continue outer;
                        case 7:
                            output[index] = text;
                            output = decoded;
                            index = 9;
                            encoded = "";
                            nextCase = 8;
                            continue outer;
                        case 8:
                            output[index] = text;
                            output = decoded;
                            index = 10;
                            encoded = "";
                            nextCase = 9;
                            continue outer;
                        case 9:
                            output[index] = text;
                            output = decoded;
                            index = 11;
                            encoded = "";
                            nextCase = 10;
                            continue outer;
                        case 10:
                            output[index] = text;
                            output = decoded;
                            index = 12;
                            encoded = "";
                            nextCase = 11;
                            continue outer;
                        case 11:
                            output[index] = text;
                            output = decoded;
                            index = 13;
                            encoded = "";
                            nextCase = 12;
                            continue outer;
                        case 12:
                            output[index] = text;
                            strings = decoded;
                            break outer;
                        case 13:
                            name = text;
                            encoded = "";
                            nextCase = -1;
                            continue outer;
                        default:
                            output[index] = text;
                            output = decoded;
                            index = 1;
                            encoded = "";
                            nextCase = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
        // Assigned only after the loop ends, which sets the blank final exactly once during class
        // initialization.
        scenarioName = name;
    }

}
