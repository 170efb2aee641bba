/*
 * Queries the BTS for its backhaul parameters on a background task and reports them, or an integer
 * code, to the listener, optionally resending the query while the reply is an ErrorMessage. start
 * may run only once. execute opens a scenario, sends a BackhaulParamsQuery and loops: after each
 * reply, when retries are on and the reply is retryable, it sleeps for timeout milliseconds, and
 * shouldRetry decides whether to send again. The final reply becomes a BackhaulParams built from
 * AcNonOpBackhaulParams data, or a code.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

public class RetryingBackhaulParamsScenario implements Scenario {

    /**
     * Compared against attempts before shouldRetry increments it, so up to three resends follow
     * the first send.
     */
    private static final int MAX_ATTEMPTS = 3;

    private static final String[] MESSAGES = decode(new String[] {"", "", "", "", ""});

    private BackhaulParamsListener reporter;
    BtsConnection connection;
    
    private Logger log;
    boolean started;
    int scenarioId;
    /**
     * When false, shouldRetry always returns false and the loop runs exactly once.
     */
    private boolean retryEnabled;

    /**
     * Sleep length in milliseconds before a retry decision; the default is 10000 and setTimeout
     * can change it.
     */
    private long timeout = 10 * 1000;

    public RetryingBackhaulParamsScenario(BtsConnection connection, BackhaulParamsListener reporter,boolean retryEnabled) {
        this.connection = connection;
        this.reporter = reporter;

        this.log = Logger.getLogger(getClass());

        this.started = false;
        this.retryEnabled = retryEnabled;
    }

    // Strings are stored XOR-encoded with a repeating five-value key.
    private static String[] decode(String[] encoded) {
        int[] key = {17, 123, 74, 81, 53};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    @Override
    public void start() {

        if (this.started) {
            throw new IllegalStateException(MESSAGES[4]);
        }
        this.started = true;
        BackgroundTask task = createTask();
        task.start();

    }

    private BackgroundTask createTask() {
        return new BackgroundTask() {

            @Override
            protected Object execute() {
                RetryingBackhaulParamsScenario.this.execute();
                return Boolean.TRUE;
            }
        };
    }

    /**
     * Counts shouldRetry calls; it is reset at the start of every execute.
     */
    private int attempts;

    protected void execute() {
        if (CoreAssetFactory.isSnapshotEnabled()) {
            this.reporter.report(85);
            this.log.error(MESSAGES[1]);
            return;
        }
        this.scenarioId = this.connection.createScenario();
        // The same request object and scenario id are reused for every resend.
        BackhaulParamsQuery req = new BackhaulParamsQuery(this.scenarioId);
        BtsMessage response = null;
        attempts = 0;
        // Here is a trace with retries on and an ErrorMessage every time: the checks see attempts
        // 0, 1 and 2 and return true, and the check at 3 returns false. That gives four sends and
        // four sleeps, with the last sleep coming after the final reply.
        do {
            try {
                this.connection.sendToBTS(req);
                response = this.connection.receiveFromBTS(this.scenarioId, 1000 * 60);
                if (this.retryEnabled && isRetryableResponse(response)) {
                    Thread.sleep(this.timeout);
                }
            } catch (InterruptedException e) {
                // Only Thread.sleep throws here, so response already holds the latest reply; the
                // interruption is logged and the loop condition still evaluates that reply.
                this.log.error(MESSAGES[0], e);
            }
        } while (shouldRetry(response));
        handleResponse(response);
    }

    /**
     * This has a side effect: every call increments attempts, so an extra call anywhere would use
     * up a retry.
     */
    private boolean shouldRetry(BtsMessage response) {
        boolean retry = this.retryEnabled && isRetryableResponse(response) && attempts < MAX_ATTEMPTS;
        attempts++;
        return retry;
    }

    private boolean isRetryableResponse(BtsMessage response) {
        // A null reply is not retryable, because instanceof is false for null.
        return (response instanceof ErrorMessage);
    }

    private void handleResponse(BtsMessage response) {
        // parsing answer from BTS
        if (response instanceof ErrorMessage) {
            this.reporter.report(68);
            this.log.error(MESSAGES[2]);

        } else if (response instanceof AcNonOpBackhaulParams) {
            AcNonOpBackhaulParams r = (AcNonOpBackhaulParams)response;
            BackhaulParams bp = new BackhaulParams(r.getData());
            this.reporter.report(bp);
        } else {
            this.reporter.report(28);
            this.log.error(MESSAGES[3]);
        }
    }

    @Override
    public boolean stop() {
        return true;
    }

    /**
     * Because this is protected, subclasses and same-package code can change the wait, and for
     * example setTimeout(0) makes each sleep return at once.
     */
    protected void setTimeout(long timeout) {
        this.timeout = timeout;
    }
}
