/*
 * Asks the BTS for a hardware unit class in one background round trip and reports the answer to a
 * HwScenarioConfig listener. start() sets the running flag and launches a task that calls
 * runScenario. runScenario creates a connection scenario, sends an HW request and waits up to 60
 * seconds. A CoreAssetDetailMessage reply is sorted by one attribute: one value passes a second
 * attribute to onResult, while two other values and any remaining value each go to onError with
 * their own text.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetDetailMessage;
import com.nokia.em.bts.coreasset.message.HwRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

public class HwScenarioRunner implements Scenario {

    private Logger logger = Logger.getLogger(getClass());
    private BtsConnection connection;
    /**
     * Gets exactly one onResult or onError call for each run that passes the snapshot check.
     */
    private HwScenarioConfig listener;
    /**
     * Holds the createScenario id, so the same id is used to send, receive and delete.
     */
    private int scenarioId;

    // decoded together with the message table, not referenced
    private static final String FIRST_DECODED_TEXT;
    private static final String SECOND_DECODED_TEXT;
    private static final String THIRD_DECODED_TEXT;
    private static final String FOURTH_DECODED_TEXT;
    private static final String FIFTH_DECODED_TEXT;

    public HwScenarioRunner(BtsConnection _synchronizedConnection, HwScenarioConfig _listener) {
        this.listener = _listener;
        this.connection = _synchronizedConnection;
    }

    /**
     * Package-visible flag, set by start and cleared at the end of runScenario; while it is set,
     * start throws.
     */
    boolean running;

    @Override
    public void start() {
        if (running) {
            throw new IllegalStateException(strings[0]);
        }
        running = true;
        (new StartTask(this)).start();
    }

    @Override
    public boolean stop() {
        return true;
    }

    protected Object runScenario() {
        // With snapshots enabled, nothing is sent and the listener is not called; TRUE is returned
        // and no scenario is created.
        if (CoreAssetFactory.isSnapshotEnabled()) {
            logger.debug(strings[13]);
            return Boolean.TRUE;
        }
        scenarioId = connection.createScenario();

        HwRequestMessage hwRequestMessage = new HwRequestMessage(scenarioId);
        connection.sendToBTS(hwRequestMessage);

        // A null reply, like any type other than the two checked, falls to the last branch.
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000);
        if (response instanceof CoreAssetDetailMessage) {
            CoreAssetDetailMessage detailMessage = (CoreAssetDetailMessage) response;
            // The value is cast to String, and each comparison calls equals on the constant. A
            // missing attribute therefore reaches the final onError instead of throwing.
            String hwItem = (String) detailMessage.getAttributes().get(strings[11]);
            if (strings[5].equals(hwItem)) {
                // Only this branch reads the second attribute, and it is handed to onResult even
                // when it is null.
                String classId = (String) detailMessage.getAttributes().get(strings[6]);
                listener.onResult(classId);
            } else if (strings[2].equals(hwItem))
                listener.onError(strings[7]);
            else if (strings[3].equals(hwItem))
                listener.onError(strings[4]);
            else
                listener.onError(strings[10]);
        } else if (response instanceof ErrorMessage) {
            logger.error(strings[12]);
            listener.onError(strings[9]);
        } else {
            logger.error(strings[8]);
            listener.onError(strings[1]);
        }

        // Reached after every reply branch, so the run always frees the flag and the scenario
        // before returning TRUE.
        running = false;
        connection.deleteScenario(scenarioId);
        return Boolean.TRUE;
    }

    /**
     * Every one of its fourteen entries is read, at index 0 by start and at indexes 1 to 13 by
     * runScenario.
     */
    private static final String[] strings;
    static {
        FIRST_DECODED_TEXT = decode("");
        SECOND_DECODED_TEXT = decode("");
        THIRD_DECODED_TEXT = decode("");
        FOURTH_DECODED_TEXT = decode("");
        FIFTH_DECODED_TEXT = decode("");
        strings = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode("")
        };
    }

    // un-obfuscates a string by xor-ing each character with a position dependent value
    private static String decode(String encoded) {
        // Uses the same per-position XOR as HwCellScenario but with its own five masks; for
        // example, position 6 gives 6 % 5 = 1 and therefore mask 81.
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 5) {
                case 0:
                    mask = 105;
                    break;
                case 1:
                    mask = 81;
                    break;
                case 2:
                    mask = 42;
                    break;
                case 3:
                    mask = 48;
                    break;
                default:
                    mask = 89;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Asks the HW unit class in the background.
     */
    private static class StartTask extends BackgroundTask {

        private final HwScenarioRunner scenario;

        StartTask(HwScenarioRunner scenario) {
            this.scenario = scenario;
        }

        @Override
        protected Object execute() {
            // The TRUE from runScenario becomes the task result.
            return scenario.runScenario();
        }
    }
}
