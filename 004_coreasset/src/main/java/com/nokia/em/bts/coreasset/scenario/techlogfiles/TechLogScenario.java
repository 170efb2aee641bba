/*
 * Requests technical log files from the base station and reports the outcome to a Listener. start
 * refuses to run twice, sets running and hands execute to a CleanupTask, which later deletes the
 * scenario id and clears running through the package-visible fields. execute either skips because
 * snapshots are enabled, or creates a scenario id, sends the requested entries with the target
 * mode and waits for one reply. A files reply is routed to rejection or success handling by the
 * names of its entries, and error replies are mapped to listener error codes.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioRequest3;
import com.nokia.em.bts.coreasset.message.TechLogFilesMessage2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class TechLogScenario implements Scenario {

    BtsConnection connection;
    private Listener listener;
    private List<LogEntry> entries;
    boolean running = false;
    Logger log;
    private BtsMessage.MessageTarget mode = BtsMessage.MessageTarget.BTS;
    /**
     * Set by execute and read by CleanupTask.finish; when execute skips, it keeps its previous
     * value, 0 at first.
     */
    int scenarioId;

    public TechLogScenario(BtsConnection connection, Listener listener, List<LogEntry> entries) {
        this.log = Logger.getLogger(getClass());        
        this.connection = connection;
        this.listener = listener;
        this.entries = entries;
    }

    /**
     * Overrides the default BTS target.
     */
    public TechLogScenario(BtsConnection connection, Listener listener, List<LogEntry> entries, BtsMessage.MessageTarget target) {
        this(connection, listener, entries);
        this.mode = target;
    }

    private static final String[] strings = new String[] { 
        // 0
        "", 
        "", 
        "",
        "", 
        "", 
        "", 
        "",
        "", 
        "", 
        "", 
        "", 
        "", 
        "", 
        "", 
        "", 
        "", 
        ""
    };

    @Override
    public void start() {
        log.trace(strings[14]);
        // A second start before CleanupTask.finish clears the flag throws.
        if (running) {
            log.debug(strings[13]);
            throw new IllegalStateException(strings[12]);
        }
        running = true;
        new CleanupTask(this).start();
    }

    /**
     * Every return path yields true, so the outcome reaches callers only through listener
     * callbacks.
     */
    protected Object execute() {
        TechLogFilesMessage2 message;
        int flag = TechLogScenario2.waitingCount;
        log.debug(strings[9]);
        if (CoreAssetFactory.isSnapshotEnabled()) {
            log.debug(strings[6]);
            // No scenario is created and nothing is sent in this case.
            listener.onSkipped(85);
            return true;
        }
        
        this.scenarioId = connection.createScenario();
        connection.sendToBTS(new ScenarioRequest3(scenarioId, entries, mode));
        // Waits at most 60000 ms, that is 60 s, for a reply to this scenario id.
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
        if (response instanceof TechLogFilesMessage2) {
            message = (TechLogFilesMessage2) response;

            // The unfiltered list is what the handlers receive; the filtered list only picks the
            // path.
            List<LogEntry> allEntries = message.getEntries();
            // keep only the entries whose names occur among the requested ones
            List<LogEntry> entries = allEntries.stream().filter((LogEntry e) -> joinNames().contains(e
                    .getName())).collect(Collectors.toList());

            // None of the returned names match, so error 28 is reported.
            if (entries.isEmpty()) {
                log.debug(strings[1]);
                listener.onError(28);
                return true;
            }

            Iterator<LogEntry> it = entries.iterator();
            boolean skipCheck = flag != 0;

            // The rejection name is checked before the two success names, and the first entry
            // matching any of them ends the run.
            while (skipCheck || it.hasNext()) {
                skipCheck = false;
                LogEntry entry = it.next();
                if (strings[5].equalsIgnoreCase(entry
                    .getName())) {
                handleRejection(message, allEntries);
                return true;
                }

                if (strings[4].equalsIgnoreCase(entry.getName()) || strings[3]
                    .equalsIgnoreCase(entry.getName())) {
                handleResponse(message, allEntries);
                return true;
                }
            }
            // No entry matched a known name, so no listener callback fires.
            if (flag == 0) return true;
        }

        if (response instanceof ErrorResponse) {
        log.debug(strings[8]);
        listener.onError(((ErrorResponse) response).getErrorCode());
        if (flag == 0) return true;
        }

        if (response instanceof ErrorMessage) {
        log.debug(strings[7]);
        // ErrorMessage carries no code here and is always reported as 68.
        listener.onError(68);
        if (flag == 0) return true;
        }

        // Any other reply type falls through to error 28.
        log.debug(strings[2]);
        listener.onError(28);
        return true;
    }

    /**
     * Names are concatenated with no separator, since the appended string is empty.
     */
    private String joinNames() {
        int flag = TechLogScenario2.waitingCount;
        String result = "";
        Iterator<LogEntry> i = entries.iterator();
        boolean skipCheck = flag != 0;
        while (skipCheck || i.hasNext()) {
            skipCheck = false;
            LogEntry entry = i.next();
            result = result + entry.getName() + "";
        }
        return result;
    }

    private void handleResponse(TechLogFilesMessage2 message, List<LogEntry> entries) {
        // Non-standard entries switch the callback to onFilesWithErrors instead of onFiles.
        if (message.hasNonStandardEntry()) {
            listener.onFilesWithErrors(entries);
            log.error(strings[11]);
            if (TechLogScenario2.waitingCount == 0) return;
        }
        log.debug(strings[10]);
        listener.onFiles(entries);
    }

    private void handleRejection(TechLogFilesMessage2 message, List<LogEntry> entries) {
        // Without non-standard entries a rejection is reported through onFiles, the same as a
        // success.
        if (message.hasNonStandardEntry()) {
            listener.onRejectedWithErrors(entries);
            log.error(strings[15]);
            if (TechLogScenario2.waitingCount == 0) return;
        }
        log.debug(strings[16]);
        listener.onFiles(entries);
    }
    
    @Override
    public boolean stop() {
        log.debug(strings[0]);
        return true;
    }

    public BtsMessage.MessageTarget getMode() {
        return this.mode;
    }
    
    public void setMode(BtsMessage.MessageTarget target) {
        this.mode = target;
    }

}
