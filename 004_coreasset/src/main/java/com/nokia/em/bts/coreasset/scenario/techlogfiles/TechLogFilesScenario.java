/*
 * Controls a tech log file collection scenario for a base station or another node type. start
 * resets the state flags and starts a ThreadStarter built from this object and an empty list. stop
 * cancels the file transfer, interrupts and deletes the scenario on the connection, releases the
 * FileTransferService and stops the WorkerThread registered in scenarioMap under the scenario id.
 * A timer listener built in the constructor reports a status and calls stop when it fires, and
 * stop removes that listener from the TimerService.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CancelScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransfer;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferService;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class TechLogFilesScenario implements Scenario {
    BtsConnection connection;

    FileTransferService fileTransferService;

    ScenarioHelper settings;

    String softwareName;

    String path;

    /**
     * Set only by start and never cleared in this class, so a second start on the same instance
     * throws IllegalStateException.
     */
    boolean started = false;

    boolean stopped = false;

    /**
     * Read only by stop, where a false value together with waitForResponse sends a
     * CancelScenarioMessage; start sets it to true.
     */
    boolean keepAlive = true;

    boolean active = true;

    boolean retryEnabled = false;

    private static final int TIMEOUT_MS = 650 * 1000; // 650 SECONDS

    private static final int RETRY_COUNT = 1;

    private static final String DEFAULT_NAME = "";

    private static final String DEFAULT_PATH = "";

    /**
     * Counts timer ticks: the listener increments it only while it is negative and resets it to 0
     * before reporting and stopping.
     */
    int pollCount=0;

    int scenarioId;

    FileTransfer fileTransfer;

    /**
     * Maps a scenario id to a WeakReference to its WorkerThread; stop looks the thread up by the
     * current id, and stopScenario removes the entry. Each single get, put or remove is
     * synchronized by the wrapper.
     */
    Map scenarioMap = Collections.synchronizedMap(new HashMap());

    ActionListener timerListener = null;

    /**
     * Once set, later stop calls log and return true at once; start resets it.
     */
    boolean cancelled;

    Logger logger;

    List<String> logFiles;

    /**
     * When true, stop may send a CancelScenarioMessage to the node before interrupting the
     * scenario.
     */
    private boolean waitForResponse = false;

    boolean enabled = true;

    private MessageTarget nodeType = MessageTarget.BTS;

    private static final String[] STRINGS;

    // Texts are stored XOR-encoded and decoded when the class is loaded.
    static {
        String[] encoded = { "", "", "", "", "", "" };
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            while (index < chars.length) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 62;
                        break;
                    case 1:
                        key = 33;
                        break;
                    case 2:
                        key = 6;
                        break;
                    case 3:
                        key = 108;
                        break;
                    default:
                        key = 121;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            encoded[n] = new String(chars).intern();
        }
        STRINGS = encoded;
    }

    /**
     * Delegates to the seven-argument constructor and then stores the log file list, which the
     * constructors without a list leave null.
     */
    public TechLogFilesScenario(BtsConnection connection, ScenarioHelper settings,
            FileTransferService fileTransferService, String softwareName, String path,
            boolean retryEnabled, List<String> logFiles, boolean waitForResponse) {
        this(connection, settings, fileTransferService, softwareName, path, retryEnabled, waitForResponse);
        this.logFiles = logFiles;
    }

    public TechLogFilesScenario(BtsConnection connection, ScenarioHelper settings,
            FileTransferService fileTransferService, String softwareName, String path,
            boolean retryEnabled, List<String> logFiles, boolean waitForResponse, MessageTarget nodeType) {
        this(connection, settings, fileTransferService, softwareName, path, retryEnabled, logFiles,
                waitForResponse);
        this.nodeType = nodeType;
    }

    public TechLogFilesScenario(BtsConnection connection, ScenarioHelper settings,
            FileTransferService fileTransferService, String softwareName, String path,
            boolean retryEnabled, boolean waitForResponse) {

        super();
        // The waiting count is sampled before the fields are set; a nonzero value increments the
        // shared CoreAssetFactory.scenarioCounter at the end of construction.
        int flag = TechLogScenario2.waitingCount;
        logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.fileTransferService = fileTransferService;
        this.settings = settings;
        this.softwareName = softwareName;
        this.path = path;
        this.retryEnabled = retryEnabled;
        this.waitForResponse = waitForResponse;

        timerListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ev) {
                // A tick is skipped only when pollCount is negative and TechLogScenario2 has no
                // waiting scenarios; in every other case the count is reset, a status is reported
                // and the scenario is stopped.
                if (pollCount < 0) {
                    pollCount++;
                    if (TechLogScenario2.waitingCount == 0) {
                        return;
                    }
                }
                pollCount = 0;

                // Qualified with the outer instance so the listener reports to whatever service
                // the scenario holds when the timer fires.
                TechLogFilesScenario.this.fileTransferService.reportStatus(68);
                stop();
            }
        };
        if (flag != 0) {
            CoreAssetFactory.scenarioCounter++;
        }
    }

    public TechLogFilesScenario(BtsConnection connection, ScenarioHelper settings,
            FileTransferService fileTransferService, String softwareName, String path,
            boolean retryEnabled, boolean waitForResponse, MessageTarget nodeType) {
        this(connection, settings, fileTransferService, softwareName, path, retryEnabled,
                waitForResponse);
        this.nodeType = nodeType;
    }

    /**
     * Starts the scenario
     */
    @Override
    public void start() {
        if (started) {
            throw new IllegalStateException(STRINGS[5]);
        }
        // All state flags are reset here, so the run begins with cancelled false and keepAlive
        // true.
        started = true;
        active = true;
        keepAlive = true;
        stopped = false;
        cancelled = false;

        LinkedList scenarioList = new LinkedList();
        ThreadStarter scenarioStarter = new ThreadStarter(this, scenarioList);
        scenarioStarter.start();
    }

    @Override
    public boolean stop() {

        // After a first cancellation, later calls only log and return, so the teardown below runs
        // at most once per start.
        if (!cancelled) {
            logger.debug(STRINGS[2]);
        } else {
            logger.debug(STRINGS[1]);
            return true;
        }

        // In snapshot mode, stop returns before setting cancelled, so nothing is torn down and a
        // later call repeats this check.
        if (CoreAssetFactory.isSnapshotEnabled()) {
            return true;
        }

        cancelled = true;

        // fileTransfer may be null or may fail to cancel; any exception is logged at debug level
        // so the rest of the teardown still runs.
        if (connection != null && fileTransferService != null) {
            try {
                fileTransfer.cancel();
            } catch (Exception e1) {
                logger.debug(STRINGS[0], e1);
            }

            int id = getScenarioId();

            // The cancel message goes out only when the caller asked to wait for a response and
            // keepAlive has been cleared, and start sets keepAlive to true.
            if (waitForResponse) {
                if (!keepAlive) {
                    connection.sendToBTS(new CancelScenarioMessage(id));
                }
            }
            // The scenario is interrupted and deleted on the connection before the service is
            // released and the worker thread is joined.
            connection.interruptScenario(id);

            connection.deleteScenario(id);
            fileTransferService.release();

            // The map holds weak references, so the worker may already have been collected; a
            // missing entry or a cleared reference both skip stopScenario.
            WeakReference scenarioRef = (WeakReference) scenarioMap.get(id);
            if (scenarioRef != null) {
                WorkerThread scenario = (WorkerThread) scenarioRef.get();
                if (scenario != null) {
                    stopScenario(scenario, true, id);
                }
            }

        } else {
            logger.debug(STRINGS[3]);
            return true;
        }

        // Every path that reaches here returns true; the branch only decides whether the listener
        // is removed and whether the waiting count is logged.
        if (timerListener != null) {
            TimerService.getInstance().removeListener(timerListener);

            if (TechLogScenario2.waitingCount != 0) {
                logger.debug(STRINGS[1]);
            }
            return true;
        }
        return true;

    }

    private void setScenarioId(int scenarioId) {
        this.scenarioId = scenarioId;
    }

    private int getScenarioId() {
        return scenarioId;
    }

    /**
     * Aborts the worker if it has not finished, sets its keep-running flag and joins it, which
     * blocks the caller until the thread ends. The map entry is removed even when the join is
     * interrupted.
     */
    final void stopScenario(WorkerThread thread, boolean keepAlive, int id) {
        try {
            if (thread != null) {
                if (!thread.isFinished()) {
                    thread.abort();
                }
                thread.setKeepRunning(keepAlive);
                thread.join();
            }
        } catch (InterruptedException e2) {
            logger.debug(STRINGS[4], e2);
        }
        scenarioMap.remove(id);
    }

    /**
     * @param enabled the enabled to set
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @return the nodeType
     */
    public MessageTarget getNodeType() {
        return nodeType;
    }

    /**
     * @param nodeType the nodeType to set
     */
    public void setNodeType(MessageTarget nodeType) {
        this.nodeType = nodeType;
    }
}
