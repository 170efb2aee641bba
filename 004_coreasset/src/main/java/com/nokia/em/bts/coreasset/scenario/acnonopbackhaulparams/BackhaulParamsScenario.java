/*
 * Pushes backhaul parameters to the BTS once, on a background task, and reports the outcome to a
 * listener. start may run only once; it then launches a task that calls execute. execute stops
 * early with a code while snapshot mode is on. Otherwise it opens a scenario on the connection,
 * sends a BackhaulParamsRequest, waits for the reply tied to that scenario id and passes it to
 * handleResponse. The listener receives either the sent params or an integer code.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

/**
 * Scenario that sends backhaul parameters to the BTS.
 */
public class BackhaulParamsScenario implements Scenario {
    private static final String[] MESSAGES = decode(new String[] {"", "", "", "", ""});

    private BackhaulParamsListener reporter;
    BtsConnection connection;
    private BackhaulParams params;
    private Logger log;
    /**
     * Set only by start and never cleared, so each instance can run once.
     */
    boolean started;
    /**
     * Assigned in execute from createScenario and used both for the request and for matching its
     * reply.
     */
    int scenarioId;
    
    
    public BackhaulParamsScenario(BtsConnection connection, BackhaulParamsListener reporter,BackhaulParams params) {
        
        this.connection = connection;
        this.reporter = reporter;
        this.params = params;
        this.log =  Logger.getLogger(getClass());
        
        this.started = false;
    }

    // Strings are stored XOR-encoded with a repeating five-value key.
    private static String[] decode(String[] encoded) {
        int[] key = {70, 109, 51, 123, 59};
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
        
        // A second call throws even after the first run has finished, because started is never
        // reset.
        if (this.started) {
            throw new IllegalStateException(MESSAGES[4]);
        }
        this.started = true;
        BackgroundTask task = createTask();
        task.start();
        
        
        
    }
    
    private BackgroundTask createTask() {
        // The task always returns Boolean.TRUE whatever happens; the real outcome reaches callers
        // only through the reporter.
        return new BackgroundTask() {
            
            @Override
            protected Object execute() {
                BackhaulParamsScenario.this.execute();
                return Boolean.TRUE;
            }
        };
    }

    protected void execute() {
        // The check comes before createScenario, so in snapshot mode no scenario is opened and
        // nothing is sent.
        if (CoreAssetFactory.isSnapshotEnabled()) {
            this.reporter.report(85);
            this.log.error(MESSAGES[0]);
            return;
        }
        this.scenarioId = this.connection.createScenario();
        BackhaulParamsRequest req = new BackhaulParamsRequest(this.scenarioId,this.params);
        this.connection.sendToBTS(req);
        // The wait limit is 1000 * 60 = 60000.
        BtsMessage response = this.connection.receiveFromBTS(this.scenarioId, 1000 * 60);
        handleResponse(response);
    }
    
    private void handleResponse(BtsMessage response) {
        // parsing answer from BTS
        if (response instanceof ErrorMessage) {
            this.reporter.report(68);
            this.log.error(MESSAGES[2]);
            
        } else if (response instanceof ErrorResponse) {
            ErrorResponse err = (ErrorResponse)response;
            if (err.isSuccess()) {
                // Success reports the same params reference that was passed to the constructor.
                this.reporter.report(this.params);
            } else {
                this.reporter.report(err.getErrorCode());
                this.log.error(MESSAGES[1]+err.getErrorText());
            }
        } else {
            this.reporter.report(28);
            this.log.error(MESSAGES[3]);
        }
    }
    
    @Override
    public boolean stop() {
        // This does nothing to a task that is already running and always reports true.
        return true;
    }
}
