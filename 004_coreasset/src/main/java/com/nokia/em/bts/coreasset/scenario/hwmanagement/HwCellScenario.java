/*
 * Drives a two-step cell bring-up over a BTS connection and reports each outcome to a
 * HwCellRequest callback with the cell id. start() launches a background task that runs
 * sendActivate. That method creates a connection scenario, sends the activate message and waits up
 * to 60 seconds for the reply. proceed() launches a second task that runs sendConfigure, which
 * sends the configure message on the same scenario id and waits again. proceed must follow a
 * successful activation, because sendConfigure reuses the id that sendActivate stored, and a
 * failed activation has already deleted that scenario.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CellActivateMessage;
import com.nokia.em.bts.coreasset.message.CellConfigureMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

/**
 *
 * Sends CellConfigureMessage and CellActivateMessage to BTS. If an error occurs, a corresponding
 * callback function in HwCellRequest is called.
 *
 */
public class HwCellScenario implements Scenario {

    private Logger logger;
    private BtsConnection connection;
    private int cellId;
    private HwCellRequest callback;
    /**
     * Set by sendActivate from createScenario and reused by sendConfigure; this shared id is what
     * links the two background steps.
     */
    private int scenarioId;
    /**
     * Set by start and cleared whenever the scenario is deleted; while it is set, start throws
     * instead of opening a second scenario.
     */
    private boolean running;
    /**
     * Target carried by the configure message only; it stays BTS unless the four-argument
     * constructor or setMode replaces it.
     */
    private BtsMessage.MessageTarget mode = BtsMessage.MessageTarget.BTS;

    /**
     *
     * Constructs HwCellScenario with an existing BtsConnection
     *
     * @param connection an existing BtsConnection to BTS
     * @param callback HwCellRequest
     * @param cellId id of the cell
     */
    public HwCellScenario(BtsConnection connection, HwCellRequest callback, int cellId) {
        initialize(connection, callback, cellId);
    }

    public HwCellScenario(BtsConnection connection, HwCellRequest callback, int cellId, BtsMessage.MessageTarget mode) {
        this(connection, callback, cellId);
        // Assigned after delegating to the three-argument constructor, so it overrides the BTS
        // default.
        this.mode = mode;
    }

    private static final String[] strings;
    static {
        strings = new String[] { decode(""), decode(""), decode(""), decode("") };
    }

    // un-obfuscates a string by xor-ing each character with a position dependent value
    private static String decode(String encoded) {
        // Each character is XORed with one of five masks picked by its position modulo 5, so
        // position 7 uses the case 2 mask; the result is interned.
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 5) {
                case 0:
                    mask = 50;
                    break;
                case 1:
                    mask = 97;
                    break;
                case 2:
                    mask = 53;
                    break;
                case 3:
                    mask = 19;
                    break;
                default:
                    mask = 46;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        return new String(chars).intern();
    }

    private void initialize(BtsConnection connection, HwCellRequest callback, int cellId) {
        this.logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.callback = callback;
        this.cellId = cellId;
        running = false;
    }

    @Override
    public void start() {
        if (running) {
            throw new IllegalStateException(strings[0]);
        }
        running = true;
        (new StartTask(this)).start();
    }

    /**
     * Configures the cell that {@link #start()} activated.
     */
    public boolean proceed(){
        (new ProceedTask(this)).start();
        // Returns true at once; the configure result reaches the caller only through the callback.
        return true;
    }

    @Override
    public boolean stop() {
        return true;
    }

    protected Object sendConfigure() {
        // uses the scenario created in sendActivate

        CellConfigureMessage cellConfigureMessage = new CellConfigureMessage(scenarioId, cellId, mode);
        connection.sendToBTS(cellConfigureMessage);

        // Blocks the background task for up to 60000 ms, waiting for a reply tagged with this
        // scenario id.
        BtsMessage receivedMessage = connection.receiveFromBTS(scenarioId, 60000);
        // The scenario is deleted and running is cleared before the reply is inspected, so every
        // outcome ends the run.
        connection.deleteScenario(scenarioId);
        running = false;

        if (receivedMessage instanceof ErrorResponse) {
            ErrorResponse errorResponse = (ErrorResponse) receivedMessage;
            if (!errorResponse.isSuccessful()) {
                callback.configurationFailed(cellId, errorResponse.getErrorCode());
                return Boolean.FALSE;
            } else {
                callback.configured(cellId);
            }
        } else if (receivedMessage instanceof ErrorMessage) {
            // An ErrorMessage reply supplies no code here, so the fixed code 68 is passed. Any
            // other reply type, including a null reply, gets 28.
            callback.configurationFailed(cellId, 68);
            return Boolean.FALSE;
        } else {
            logger.error(strings[1]);
            callback.configurationFailed(cellId, 28);
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    protected Object sendActivate() {

        // With snapshots enabled, nothing is sent and no scenario is created; the callback gets
        // activationFailed with code 85, yet the method returns TRUE.
        if (CoreAssetFactory.isSnapshotEnabled()) {
            logger.debug(strings[2]);
            callback.activationFailed(cellId, 85);
            return Boolean.TRUE;
        }

        // The new id is stored in the field so that sendConfigure can send and receive on the same
        // scenario.
        scenarioId = connection.createScenario();
        CellActivateMessage cellActivateMessage = new CellActivateMessage(scenarioId, cellId);
        connection.sendToBTS(cellActivateMessage);

        BtsMessage receivedMessage = connection.receiveFromBTS(scenarioId, 60000);

        if (receivedMessage instanceof ErrorResponse) {
            ErrorResponse errorResponse = (ErrorResponse) receivedMessage;
            if (!errorResponse.isSuccessful()) {
                callback.activationFailed(cellId, errorResponse.getErrorCode());
            } else {
                callback.activated(cellId);
                // On success the scenario stays open and running stays set, which leaves the run
                // waiting for proceed.
                return Boolean.TRUE;
            }
        } else if (receivedMessage instanceof ErrorMessage) {
            callback.activationFailed(cellId, 68);
        } else {
            logger.error(strings[3]);
            callback.activationFailed(cellId, 28);
        }

        // Every failed activation path reaches this point, which closes the scenario and allows a
        // new start.
        running = false;
        connection.deleteScenario(scenarioId);
        return Boolean.FALSE;
    }

    public BtsMessage.MessageTarget getMode() {
        return mode;
    }

    public void setMode(BtsMessage.MessageTarget mode) {
        this.mode = mode;
    }

    /**
     * Activates the cell in the background.
     */
    private static class StartTask extends BackgroundTask {

        private final HwCellScenario scenario;

        StartTask(HwCellScenario scenario) {
            this.scenario = scenario;
        }

        @Override
        protected Object execute() {
            // The Boolean from sendActivate becomes the task result.
            return scenario.sendActivate();
        }
    }

    /**
     * Configures the activated cell in the background.
     */
    private static class ProceedTask extends BackgroundTask {

        private final HwCellScenario scenario;

        ProceedTask(HwCellScenario scenario) {
            this.scenario = scenario;
        }

        @Override
        protected Object execute() {
            // The Boolean from sendConfigure becomes the task result.
            return scenario.sendConfigure();
        }
    }
}
