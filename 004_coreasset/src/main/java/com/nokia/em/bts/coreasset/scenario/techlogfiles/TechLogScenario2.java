/*
 * Abstract base for scenarios that exchange messages with a BTS over a shared connection;
 * subclasses supply createResource and stop. Calling start refuses when the started flag is set
 * and otherwise hands the scenario to a CleanupTask2. Worker threads are tracked by scenario id
 * through weak references: terminate ends one worker, and abort tears down the connection-side
 * scenario, the messenger, the worker and the timeout listener. Threads coordinate on the lock
 * monitor: whichever thread performs a receive notifies a waiter afterwards, and an ErrorResponse
 * that arrives while awaitingReply is set also wakes a waiter.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.poseidon.util.timer.TimerService;

public abstract class TechLogScenario2 implements Scenario {
    protected BtsConnection connection;
    protected MessageSender messenger;
    protected ScenarioHelper helper;
    protected String label;
    protected String description;
    protected boolean started = false;
    protected boolean stopped;
    protected int retryCount = 0;
    protected int scenarioId;
    /**
     * Maps a scenario id (boxed int) to a WeakReference of a WorkerThread, so the map does not
     * keep a finished thread reachable and get can return null.
     */
    protected Map threadRefs = Collections.synchronizedMap(new HashMap());
    protected ActionListener timeoutListener = null;
    protected ActionListener pollListener = null;
    protected boolean awaitingReply;
    protected Logger logger;
    protected List<String> pending;
    protected Object lock = new Object();
    protected boolean receiving;
    /**
     * Filled once by the static initializer; indexes 0 to 9 supply log and exception texts.
     */
    private static final String[] strings;
    protected static final int LONG_TIMEOUT = 650000;
    protected static final int RETRY_COUNT = 1;
    protected static final int WAIT_MS = 30000;
    protected static final int MAX_WAIT_MS = 120000;
    protected int responseTimeout = 10000;
    /**
     * Static, so shared by every scenario instance; receiveAndWait and rejectMessage only test
     * whether it is zero.
     */
    public static int waitingCount;

    protected abstract Object createResource();

    @Override
    public abstract boolean stop();

    protected BtsMessage.MessageTarget target = BtsMessage.MessageTarget.BTS;

    protected void setResponseTimeout(final int timeout) {
        responseTimeout = timeout;
    }

    /**
     * Cancels only if not already cancelled and records the outcome before join, which blocks
     * until the worker exits; an interruption is logged and swallowed.
     */
    protected void terminate(final WorkerThread workerThread, final boolean successful, final int id) {
        try {
            if (workerThread != null) {
                if (!workerThread.isCancelled()) {
                    workerThread.cancel();
                }
                workerThread.setSuccessful(successful);
                workerThread.join();
            }
        }
        catch (InterruptedException ex) {
            this.logger.debug(TechLogScenario2.strings[0], ex);
        }
        // Runs in every case, including a null worker or an interrupted join, so the id never
        // stays registered after this call.
        this.threadRefs.remove(id);
    }

    /**
     * A null message returns false; an ErrorResponse while awaitingReply wakes one lock waiter and
     * returns true; anything else sets status 28, logs the message class and returns false.
     */
    protected boolean handleMessage(final BtsMessage message) {
        if (message == null) {
            this.logger.debug(TechLogScenario2.strings[3]);
            return false;
        }
        if (message instanceof ErrorResponse && this.awaitingReply) {
            synchronized (this.lock) {
                this.lock.notify();
            }
            return true;
        }
        this.messenger.setStatus(28);
        this.logger.error(new StringBuilder(TechLogScenario2.strings[5]).append(message.getClass()).append(TechLogScenario2.strings[4]).toString());
        return false;
    }

    /**
     * The first caller while no receive is running does the 30000 ms receive itself, then notifies
     * one waiter and returns if waitingCount is zero; every other caller waits on lock.
     */
    protected void receiveAndWait() {
        if (this.pollListener != null) {
            TimerService.getInstance().removeListener(this.pollListener);
        }
        if (!this.receiving) {
            this.receiving = true;
            this.connection.receiveFromBTS(this.scenarioId, 30000L);
            synchronized (this.lock) {
                this.lock.notify();
            }
            this.receiving = false;
            if (TechLogScenario2.waitingCount == 0) {
                return;
            }
        }
        // Wakes on a notify from a receiving thread or from handleMessage, or after 30 s.
        synchronized (this.lock) {
            try {
                this.lock.wait(30000L);
            }
            catch (Exception ex) {
                this.logger.debug(TechLogScenario2.strings[1], ex);
            }
        }
    }

    /**
     * If the weak reference is already cleared, terminate is skipped and the map entry for
     * scenarioId stays.
     */
    protected void abort() {
        this.connection.interruptScenario(this.scenarioId);
        this.connection.deleteScenario(this.scenarioId);
        this.messenger.stop();
        final WeakReference weakReference = (WeakReference) this.threadRefs.get(this.scenarioId);
        if (weakReference != null) {
            final WorkerThread workerThread = (WorkerThread) weakReference.get();
            if (workerThread != null) {
                this.terminate(workerThread, false, this.scenarioId);
            }
        }
        if (this.timeoutListener != null) {
            TimerService.getInstance().removeListener(this.timeoutListener);
        }
    }

    /**
     * When waitingCount is zero, a null message or an ErrorMessage returns after logging;
     * otherwise an ErrorMessage gets status 68 and then 28.
     */
    protected void rejectMessage(final BtsMessage message) {
        final int count = TechLogScenario2.waitingCount;
        if (message == null) {
            this.logger.debug(TechLogScenario2.strings[8]);
            if (count == 0) {
                return;
            }
        }
        if (message instanceof ErrorMessage) {
            this.messenger.setStatus(68);
            this.logger.debug(TechLogScenario2.strings[6]);
            if (count == 0) {
                return;
            }
        }
        this.messenger.setStatus(28);
        this.logger.debug(new StringBuilder(TechLogScenario2.strings[7]).append(message.getClass()).append(TechLogScenario2.strings[9]).toString());
    }

    /**
     * Throws IllegalStateException when started is set; otherwise hands this scenario to a new
     * CleanupTask2 and starts it.
     */
    @Override
    public void start() {
        if (this.started) {
            throw new IllegalStateException(TechLogScenario2.strings[2]);
        }
        new CleanupTask2(this).start();
    }

    static {
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        final String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            // each string is XOR-encoded with a repeating five-value key
            final char[] chars = encoded[n].toCharArray();
            int index = 0;
            while (index < chars.length) {
                int key;
                // The value depends only on position modulo 5: position 7 gives 7 % 5 = 2 and so
                // takes the case 2 value, the same as position 2.
                switch (index % 5) {
                    case 0:
                        key = 81;
                        break;
                    case 1:
                        key = 38;
                        break;
                    case 2:
                        key = 62;
                        break;
                    case 3:
                        key = 53;
                        break;
                    default:
                        key = 85;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            // Interning makes equal texts share one instance.
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }
}
