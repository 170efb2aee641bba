/*
 * Runs a scenario's work off the caller's thread. start() marks the task as started and hands it
 * to a ScenarioTaskThread, which calls the subclass's doWork() in the background. The started flag
 * is shared with that thread, whose onFinish hook clears it, so the task can be started again only
 * after the previous run has ended. Subclasses get a logger named after their concrete class, the
 * connection, a name, a message target that defaults to BTS, and a list of BTS ids.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Asynchronous scenario task
 */
public abstract class ScenarioTask implements Scenario {
    /**
     * Created with getClass(), so log output is filed under the concrete subclass, not under
     * ScenarioTask.
     */
    protected Logger logger;
    protected BtsConnection connection;
    protected String name;
    /**
     * Constructors that take no target leave this at BTS. setTarget() can change it later.
     */
    protected MessageTarget target = MessageTarget.BTS;
    /**
     * Starts empty. The four-argument constructor replaces it with the caller's list reference.
     */
    protected List<Integer> btsIds = new ArrayList<Integer>();
    /**
     * Set by start() and cleared by ScenarioTaskThread.onFinish() when a run ends.
     */
    protected boolean started;

    public ScenarioTask(BtsConnection connection, String name) {
        logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.name = name;
    }

    public ScenarioTask(BtsConnection connection, String name, MessageTarget target) {
        // Chaining means the logger, connection and name are always set before the target is
        // overridden.
        this(connection, name);
        this.target = target;
    }

    public ScenarioTask(BtsConnection connection, MessageTarget target, String scrName, List<Integer> btsIdlist) {
        this(connection, scrName, target);
        // The caller's list is assigned as is, so later changes the caller makes to it are visible
        // here.
        this.btsIds = btsIdlist;
    }

    @Override
    public void start() {
        logger.trace(messages[1]);
        // A second start() while a run is still marked as started is rejected with an
        // IllegalStateException.
        if (started) {
            logger.debug(messages[3]);
            throw new IllegalStateException(messages[2]);
        }
        // The flag is set before the thread starts. If it were set afterwards, a run that finished
        // quickly could have its reset in onFinish overwritten by this true.
        started = true;
        // The thread keeps a reference to this task so it can call the protected doWork() and
        // reset started when done.
        ScenarioTaskThread task = new ScenarioTaskThread(this);
        task.start();
    }

    /**
     * Get configured target for messages
     *
     * @return Message target
     */
    public MessageTarget getTarget() {
        return target;
    }

    /**
     * Default cancel; only logs the request.
     */
    @Override
    public boolean stop() {
        // Only logs and reports success. The background thread is not interrupted.
        logger.debug(messages[0]);
        return true;
    }

    /**
     * Implement the actual doWork code here.
     *
     * @return The object that is returned when the scenario completes.
     */
    protected abstract Object doWork();

    /**
     * Set the target of the scenario.
     *
     * @param target desired message target.
     */
    public void setTarget(MessageTarget target) {
        this.target = target;
    }

    /**
     * Log and exception texts, looked up by index. Filled once by the static initializer below.
     */
    private static final String[] messages;

    static {
        // Fills the four slots in a fixed order. The default case handles the first pass and
        // writes slot 0, then cases 0, 1 and 2 write slots 1, 2 and 3. Each pass sets the next
        // slot index and case before restarting the outer loop.
        String[] decoded = new String[4];
        String[] slots = decoded;
        int slot = 0;
        String encoded = "";
        int next = -1;
        decode:
        while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int state;
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int mask;
                        switch (pos % 5) {
                            case 0:
                                mask = 3;
                                break;
                            case 1:
                                mask = 2;
                                break;
                            case 2:
                                mask = 23;
                                break;
                            case 3:
                                mask = 43;
                                break;
                            default:
                                mask = 77;
                                break;
                        }
                        work[at] = (char) (ch ^ mask);
                        pos++;
                        if (end != 0) {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    state = 1;
                    continue;
                }
                if (end <= pos) {
                    String text = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            slots[slot] = text;
                            slots = decoded;
                            slot = 2;
                            encoded = "";
                            next = 1;
                            continue decode;
                        case 1:
                            slots[slot] = text;
                            slots = decoded;
                            slot = 3;
                            encoded = "";
                            next = 2;
                            continue decode;
                        case 2:
                            slots[slot] = text;
                            // Reached after the last slot is written. Only here is the completed
                            // array published to the static field.
                            messages = decoded;
                            break decode;
                        default:
                            slots[slot] = text;
                            slots = decoded;
                            slot = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }

}
