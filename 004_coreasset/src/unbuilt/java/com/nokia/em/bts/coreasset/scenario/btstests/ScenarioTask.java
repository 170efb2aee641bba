/*
 * Runs one scenario over a BTS connection as a background task and passes its progress, results,
 * files and status codes to a ResultReporter. A caller sends the scenario XML with sendAndWait and
 * blocks on a private lock, while run, on the task's own thread, receives messages for the
 * scenario id and hands each to handleMessage, which dispatches by message class. The outcome
 * handler sets the success flag and wakes the waiting caller. The completion handler releases the
 * scenario in the registry, deletes it if an outcome arrived first, and otherwise sends a create
 * message for it again. A timer listener sends stop messages while the task runs, and the running
 * flag, cleared by stop, ends the receive loop.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.CoreAssetConstants;
import com.nokia.em.bts.coreasset.message.StopScenarioMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage3;
import com.nokia.em.bts.coreasset.message.CoreAssetTypeMessage;
import com.nokia.em.bts.coreasset.message.CompleteMessage;
import com.nokia.em.bts.coreasset.message.ScenarioProgressMessage;
import com.nokia.em.bts.coreasset.message.FileTransferSettingsMessage;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.poseidon.util.concurrency.BaseTask;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import org.apache.log4j.Logger;

public class ScenarioTask extends BaseTask {

    /**
     * Source of incoming messages and target of every outgoing stop, create, file list and delete
     * request.
     */
    private final BtsConnection connection;

    /**
     * Key used both to receive this scenario's messages and to address every message sent for it.
     */
    private final int scenarioId;

    private final String scenarioName;

    /**
     * Passed to the timer service when the cancel listener is registered in run.
     */
    private final int timerInterval;

    /**
     * Sent with the scenario name when the scenario is created again after a completion.
     */
    private final int revision;

    private final ResultReporter callback;

    private final BtsTestRegistry registry;

    // cleared when the scenario completes
    private boolean pending = true;

    /**
     * Loop flag for run; only stop clears it, and the timer keeps sending cancels while it stays
     * set.
     */
    private boolean running = true;

    /**
     * Constant for progress to determine execution completed.
     */
    private static final int STATUS_DONE = 100;

    /**
     * Set by handleOutcome so that a later completion message deletes the scenario instead of
     * recreating it.
     */
    private boolean deletePending;

    private Logger log; {
        log = Logger.getLogger(this.getClass());
    };

    /**
     * Registered in run; when flowMode is 0 it keeps firing cancels until running is cleared,
     * otherwise it removes itself after its first call.
     */
    private ActionListener timerListener = null;

    /**
     * Monitor on which sendAndWait blocks and which wakeWaiter notifies.
     */
    private Object lock;

    /**
     * Written only by handleOutcome and returned by sendAndWait after it wakes.
     */
    private boolean success = false;

    public ScenarioTask(BtsConnection connection, ResultReporter callback, int scenarioId,
            String scenarioName, int timerInterval, int revision) {

        this.connection = connection;
        this.registry = BtsTestRegistry.getInstance();
        this.callback = callback;
        this.scenarioId = scenarioId;
        this.scenarioName = scenarioName;
        this.timerInterval = timerInterval;
        this.revision = revision;
        this.deletePending = false;
        lock = new Object();
        timerListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (running) {
                    sendCancel();
                    if (BtsTestRegistry.flowMode == 0) {
                        return;
                    }
                }
                TimerService.getInstance().removeListener(timerListener);
            }
        };
    }

    public void run() {
        int i = BtsTestRegistry.flowMode;
        log.debug(messages[10]);
        // Cancel timer starts before the first receive, so a scenario that never reports 100
        // percent or completion gets stop messages.
        TimerService.getInstance().addListener(timerListener, timerInterval);
        BtsMessage msg = null;
        // With flowMode 0 the loop checks running before the first receive; with any other value
        // it receives once before the first check.
        boolean makeAnotherRun = i == 0;
        for (;;) {
            if (makeAnotherRun) {
                if (running) {
                    makeAnotherRun = false;
                } else {
                    log.debug(messages[9]);
                    break;
                }
            } else {
                // Blocks until the connection yields a message for this scenario id; a null result
                // makes handleMessage stop the loop.
                msg = connection.receiveFromBTS(scenarioId);
                handleMessage(msg);
                makeAnotherRun = true;
            }
        }
    }

    /**
     * Must be called from a thread other than the one executing run, because only run's message
     * handling reaches wakeWaiter.
     */
    public boolean sendAndWait(String scenarioXML) {

        if (connection != null) {
            CoreAssetConstants msg = new CoreAssetConstants(scenarioId, scenarioXML);
            connection.sendToBTS(msg);
            synchronized (lock) {
                try {
                    // Released by wakeWaiter when a CoreAssetTypeMessage is handled; an interrupt
                    // is only logged, and the current success value is returned.
                    lock.wait();
                } catch (InterruptedException e) {
                    log.error(e);
                }
            }
        } else {
            log.error(messages[0]);
        }
        return success;
    }

    private void sendCancel() {
        StopScenarioMessage msg = new StopScenarioMessage(scenarioId);
        connection.sendToBTS(msg);
    }

    private void handleMessage(BtsMessage msg) {
        int i = BtsTestRegistry.flowMode;
        if (msg == null) {
            log.error(messages[2]);
            // Clearing running makes run leave its loop on the next check, ending the task.
            stop();
        } else {
            try {
                if (msg instanceof ScenarioProgressMessage) {
                    handleProgress(msg);
                    // With flowMode 0 each handled type returns here; with any other value the
                    // remaining instanceof checks and the discard branch below also run.
                    if (i == 0) {
                        return;
                    }
                }
                if (msg instanceof CompleteMessage) {
                    handleResult(msg);
                    if (i == 0) {
                        return;
                    }
                }
                if (msg instanceof CoreAssetTypeMessage) {
                    handleOutcome(msg);
                    if (i == 0) {
                        return;
                    }
                }
                if (msg instanceof FileTransferSettingsMessage) {
                    handleTransfer(msg);
                    if (i == 0) {
                        return;
                    }
                }

                // if no matching statement found input message is discarded and user informed
                log.error(messages[3] + msg.getClass() + messages[1]);
                // Status 28 tells the reporter that a message was dropped.
                callback.reportStatus(28);

            } catch (IllegalStateException e) {
                // Rethrows the exception from handleTransfer, which leaves run and ends the task.
                throw e;
            }
        }
    }

    private void handleProgress(BtsMessage msg) {
        ScenarioProgressMessage msgs = (ScenarioProgressMessage) msg;
        try {

            // Example: progress 40 is reported and the timer keeps running; 100 is reported and
            // the timer removed; a value above 100 is not reported.
            if (msgs.getProgress() < STATUS_DONE) {
                callback.reportProgress(msgs.getProgress());
                if (BtsTestRegistry.flowMode == 0) {
                    return;
                }
            }
            if (msgs.getProgress() == STATUS_DONE) {
                callback.reportProgress(msgs.getProgress());
                TimerService.getInstance().removeListener(timerListener);
            }
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    private void handleResult(BtsMessage msg) {
        // scenario is complete
        pending = false;
        // Completion ends the need for cancels, so the listener is removed before the result is
        // reported.
        TimerService.getInstance().removeListener(timerListener);
        registry.release(scenarioId);

        CompleteMessage msgs = (CompleteMessage) msg;
        try {
            callback.reportResult(msgs.getResult());
            if (deletePending) {
                stop();
                // Reached only after handleOutcome set deletePending; stop is called first so run
                // exits after this message.
                connection.deleteScenario(scenarioId);
                if (BtsTestRegistry.flowMode == 0) {
                    return;
                }
            }
        } catch (IllegalStateException e) {
            throw e;
        }
        // Sent when no outcome preceded the completion, and also after the delete when flowMode is
        // not 0.
        CreateScenarioMessage3 createScenarioMsg = new CreateScenarioMessage3(scenarioId,
                scenarioName, revision);
        connection.sendToBTS(createScenarioMsg);
    }

    private void stop() {
        running = false;
    }

    private void handleTransfer(BtsMessage msg) {
        int i = BtsTestRegistry.flowMode;
        // abort current processing
        stop();
        if (pending) {
            // A transfer request that arrives before the completion message is refused with an
            // IllegalStateException.
            throw new IllegalStateException(messages[7]);
        }
        FileTransferSettingsMessage msgs = (FileTransferSettingsMessage) msg;
        connection.deleteScenario(scenarioId);
        if (msgs.getMode() == 34) {
            File file = null;
            try {
                FileTransferInfo info = msgs.getFileTransfer();
                // A null info, or a file name or name equal to one of the stored message strings,
                // selects the factory's default transfer settings named after this scenario.
                if (info == null || info.getFileName().equals(messages[5])
                        || info.getName().equals(messages[4])) {

                    info = ScenarioFactoryImpl.getFileTransferConfig();
                    info.setName(scenarioName);
                    FileTransfer transfer = connection.getFileTransferFactory().createFileTransfer();
                    transfer.setInfo(info);
                    file = transfer.execute();

                } else {
                    FileTransfer transfer = connection.getFileTransferFactory().createFileTransfer();
                    transfer.setInfo(info);
                    file = transfer.execute();
                    // Only the supplied-settings branch sends the file list for the transferred
                    // file back to the BTS.
                    connection.sendToBTS(new FileListMessage(scenarioId,
                            new String[] { info.getFileName() }));
                }
            } catch (Exception e) {
                // Any failure during the transfer is logged and leaves file null, which leads to
                // status 7 below.
                log.error(messages[6], e);
            }
            if (file != null) {
                callback.reportFile(file);
                if (i == 0) {
                    return;
                }
            }
            // Reached when no file was produced, or after a reported file when flowMode is not 0.
            log.error(messages[8]);
            callback.reportStatus(7);
        } else {
            // Example with flowMode 0: mode 41 reports 5, mode 42 reports 8 and any other mode
            // reports -1; with another flowMode, 41 reports 5, 8 and -1 in turn.
            switch (msgs.getMode()) {
                case 41:
                    callback.reportStatus(5);
                    if (i == 0) {
                        return;
                    }
                    // falls through
                case 42:
                    callback.reportStatus(8);
                    if (i == 0) {
                        return;
                    }
            }
            callback.reportStatus(-1);
        }
    }

    private void handleOutcome(BtsMessage msg) {
        int i = BtsTestRegistry.flowMode;
        // An outcome after the completion only releases the waiting caller and leaves success
        // unchanged.
        if (!pending) {
            wakeWaiter();
            return;
        }
        CoreAssetTypeMessage msgs = (CoreAssetTypeMessage) msg;
        deletePending = true;
        int type = msgs.getMessageType();
        // With flowMode 0 the first matching type leaves the block; otherwise later checks run, so
        // type 34 also reports -1 and ends with success false.
        report: {
            if (type == 34) {
                callback.reportResult(1);
                success = true;
                if (i == 0) {
                    break report;
                }
            }
            if (type == 39) {
                callback.reportResult(2);
                success = false;
                if (i == 0) {
                    break report;
                }
            }
            if (type == 40) {
                callback.reportResult(3);
                success = false;
                if (i == 0) {
                    break report;
                }
            }
            callback.reportResult(-1);
            success = false;
        }
        // Reached on every path past the pending check, so a waiting sendAndWait caller is
        // released whatever the type.
        wakeWaiter();
    }

    private void wakeWaiter() {
        synchronized (lock) {
            // notify wakes a single thread waiting on the lock.
            lock.notify();
        }
    }

    private static final String[] messages;
    static {
        // strings are stored XOR-encoded and decoded once at class load
        String[] values = { "", "", "", "", "", "", "", "", "", "", "" };
        for (int index = 0; index < values.length; index++) {
            char[] chars = values[index].toCharArray();
            int length = chars.length;
            int pos = 0;
            do {
                char c = chars[pos];
                int key;
                // The key cycles through five values by character position, so the same key is
                // applied at positions 0, 5, 10 and so on.
                switch (pos % 5) {
                    case 0:
                        key = 125;
                        break;
                    case 1:
                        key = 13;
                        break;
                    case 2:
                        key = 117;
                        break;
                    case 3:
                        key = 66;
                        break;
                    default:
                        key = 10;
                        break;
                }
                chars[pos] = (char) (c ^ key);
                pos++;
            } while (pos < length);
            // Each result is interned and the array is published as messages once all entries are
            // done.
            values[index] = new String(chars).intern();
        }
        messages = values;
    }
}
