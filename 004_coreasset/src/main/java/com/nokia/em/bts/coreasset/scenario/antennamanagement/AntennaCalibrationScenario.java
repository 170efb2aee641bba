/*
 * Runs one antenna calibration exchange with the BTS for a given antenna, mode and gain. The
 * constructor maps a numeric mode onto one of the TEXTS entries. start() checks that this entry is
 * an accepted mode, marks the instance as started and hands it to a CalibrationScenarioTask
 * running in the background. executeScenario() sends an AntennaCalibrationRequest over the shared
 * BtsConnection, waits for the reply tagged with the same scenario id and turns the reply type
 * into a callback call. When snapshots are enabled it reports a fixed code without contacting the
 * BTS.
 */
package com.nokia.em.bts.coreasset.scenario.antennamanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AntennaCalibrationRequest;
import com.nokia.em.bts.coreasset.message.AntennaCalibrationResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

/**
 *
 * This class sends a calibration request for a single antenna to the BTS.
 * The calibration mode is chosen from the constructor argument. The outcome
 * is reported to the callback.
 *
 *
 */
public class AntennaCalibrationScenario implements Scenario {

    private int antennaIndex;
    /**
     * Default mode kept when the constructor gets a calibration_mode other than 0 or 1; instance
     * field initializers run before the constructor body, so the constructor can still overwrite
     * it.
     */
    private String mode = TEXTS[7];
    private float gain;
    BtsConnection connection;
    private AntennaScenarioCallback callback;
    /**
     * Set by start() and never cleared, so each instance can be started only once.
     */
    boolean started = false;
    private static final String RESERVED_TEXT;
    private static final String SPARE_TEXT;
    /**
     * Target written into the request; it stays BTS unless the six-argument constructor or the
     * setter changes it.
     */
    private MessageTarget deviceType = MessageTarget.BTS;
    private static final String[] TEXTS;

    static {
        // Runs when the class is initialized, so TEXTS is filled before any instance field
        // initializer such as mode reads it.
        SPARE_TEXT = decode("");
        RESERVED_TEXT = decode("");
        String[] strings = new String[14];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        strings[10] = decode("");
        strings[11] = decode("");
        strings[12] = decode("");
        strings[13] = decode("");
        TEXTS = strings;
    }

    // Unmasks a string stored XOR-masked with a repeating five-value key.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 32;
                    break;
                default:
                    key = 69;
                    break;
            }
            // Each char is XORed with the key picked by its position modulo 5; for example
            // position 7 gives 7 % 5 = 2, so key 68 is used. The result is interned before it is
            // returned.
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    public AntennaCalibrationScenario(BtsConnection connection,
            AntennaScenarioCallback callback, int antennaIndex, int calibration_mode,
            float gain) {
        super();
        logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.callback = callback;
        this.antennaIndex = antennaIndex;
        // A value of 1 selects TEXTS[6] and 0 selects TEXTS[8]; any other value keeps TEXTS[7].
        // gain is stored on every path by the assignment after the branches.
        if (calibration_mode == 1) {
            mode = TEXTS[6];
            this.gain = gain;
        } else if (calibration_mode == 0) {
            mode = TEXTS[8];
        }
        this.gain = gain;
    }

    public AntennaCalibrationScenario(BtsConnection connection,
            AntennaScenarioCallback callback, int antennaIndex, int calibration_mode,
            float gain, MessageTarget deviceType) {
        // All mode handling is left to the five-argument constructor; only the default BTS target
        // is replaced afterwards.
        this(connection, callback, antennaIndex, calibration_mode, gain);
        this.deviceType = deviceType;
    }

    private Logger logger;
    int scenarioId;

    @Override
    public void start() {
        if (started) {
            throw new IllegalStateException(TEXTS[11]);
        }
        // mode must equal TEXTS[12] or TEXTS[13]; otherwise a warning is logged and start() fails
        // before started is set and before any task is created.
        if (!(TEXTS[13].equals(mode))
                && !(TEXTS[12].equals(mode))) {
            logger.warn(TEXTS[9]);
            throw new IllegalStateException(
                    TEXTS[10]);
        }
        started = true;
        // The task is built around this instance, and nothing is sent from the calling thread.
        BackgroundTask task = new CalibrationScenarioTask(this);
        task.start();
    }

    @Override
    public boolean stop() {
        // Reports success without interrupting a running exchange or resetting started.
        return true;
    }

    /**
     * Sends the calibration request and reports the BTS answer to the callback.
     */
    protected Object executeScenario() {
        // With snapshots enabled the BTS is never contacted: code 85 is reported and true
        // returned, while every BTS path returns false.
        if (CoreAssetFactory.isSnapshotEnabled()) {
            logger.debug(TEXTS[1]);
            callback.calibrationResult(85);
            return (true);

        } else {
            // A fresh scenario id ties this request to its reply on the shared connection.
            scenarioId = connection.createScenario();
            AntennaCalibrationRequest request = new AntennaCalibrationRequest(
                    scenarioId, antennaIndex, mode, gain, deviceType);

            connection.sendToBTS(request);

            // Waits up to 60000 ms, that is 60 s, for a message carrying this scenario id.
            BtsMessage message = connection.receiveFromBTS(scenarioId, 60000L);

            // Types are tested in this order and the first match wins; an ErrorResponse reports
            // either its own error code or calibrationDone, depending on isOk().
            if (message instanceof ErrorResponse) {
                ErrorResponse response = (ErrorResponse) message;
                if (!response.isOk()) {
                    logger.debug(TEXTS[2]
                            + response.getErrorCode());
                    callback.calibrationResult(response.getErrorCode());
                    return false;
                } else {
                    logger.debug(TEXTS[5]);
                    callback.calibrationDone();
                    return false;
                }
            } else if (message instanceof AntennaCalibrationResponse) {
                logger.debug(TEXTS[3]);
                // A dedicated calibration response is reported as code 40 rather than through
                // calibrationDone.
                callback.calibrationResult(40);
                return false;
            } else if (message instanceof ErrorMessage) {
                logger.debug(TEXTS[4]);
                callback.calibrationResult(68);
                return false;
            } else {
                // Any other message ends with code 28; a null message also lands here, since
                // instanceof is false for null.
                logger.debug(TEXTS[0]);
                callback.calibrationResult(28);
                return false;
            }
        }
    }

    /**
     * @return the deviceType
     */
    public MessageTarget getDeviceType() {
        return deviceType;
    }

    /**
     * @param deviceType the deviceType to set
     */
    public void setDeviceType(MessageTarget deviceType) {
        // executeScenario() reads this field when it builds the request, so a change only affects
        // requests created afterwards.
        this.deviceType = deviceType;
    }
}
