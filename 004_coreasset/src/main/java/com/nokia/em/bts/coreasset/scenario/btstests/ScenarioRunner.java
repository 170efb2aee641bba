/*
 * Runs a BTS reset scenario on a background ScenarioWorker and holds the state that worker reads
 * and writes: the connection, the reporter for results, the enabled flag sent with reset requests,
 * the target for the status query, the retry counter and the started flag. Only one start is
 * allowed until the worker's finish clears started, and stop does not halt the worker.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import org.apache.log4j.Logger;

public class ScenarioRunner implements Scenario {

    /**
     * Retry cap read by the worker: attempts counts from zero and a failing reset reply is retried
     * until attempts exceeds 2, so at most three reset requests go out.
     */
    static final int MAX_ATTEMPTS = 2;

    /**
     * Pause in milliseconds before the worker resends a reset after a failing reply.
     */
    static final int RETRY_DELAY_MS = 10000;

    boolean started = false;

    Logger logger = Logger.getLogger(getClass());

    /**
     * Raised by the worker on each failing reset reply and set back to zero in its finish.
     */
    int attempts = 0;

    BtsTest reporter;

    Boolean enabled;

    /**
     * Defaults to the BTS; only the status query carries it.
     */
    BtsMessage.MessageTarget target = BtsMessage.MessageTarget.BTS;

    BtsConnection connection;

    private static final String[] MESSAGES = {
            decode(""),
            decode("")
    };

    public ScenarioRunner(BtsConnection connection, BtsTest reporter, Boolean enabled) {
        super();
        this.connection = connection;
        this.enabled = enabled;
        this.reporter = reporter;
    }

    public ScenarioRunner(BtsConnection connection, BtsTest reporter, Boolean enabled,
            BtsMessage.MessageTarget target) {
        this(connection, reporter, enabled);
        this.target = target;

    }

    // Reverses the XOR obfuscation of the message constants
    private static String decode(String encoded) {
        // Character i is XORed with the key at position i mod 5 of a five-key cycle, and the
        // result is interned.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 80;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void start() {
        // A second start before the worker's finish throws, so two workers never share one counter
        // and connection state.
        if (started) {
            throw new IllegalStateException(MESSAGES[0]);
        }
        started = true;
        new ScenarioWorker(this).start();

    }

    @Override
    public boolean stop() {
        // Only logs and returns true; the worker keeps running.
        logger.debug(MESSAGES[1]);
        return true;
    }

    public BtsMessage.MessageTarget getTarget() {
        return target;
    }

    public void setTarget(BtsMessage.MessageTarget target) {
        this.target = target;
    }

}
