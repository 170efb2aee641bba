/*
 * Runs one hardware query against the BTS. start marks the scenario as started and launches a
 * QueryTask for it. execute creates a BTS scenario, sends a QueryMessage for its id, waits for one
 * reply and passes either the returned scenario value or a numeric code to the ResultHandler.
 * After a non-snapshot run, execute clears started and deletes the BTS scenario, which makes start
 * usable again. stop changes nothing, so a query cannot be cancelled from here.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.QueryMessage;
import com.nokia.em.bts.coreasset.message.ScenarioConfigMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

import org.apache.log4j.Logger;

/**
 * Scenario that sends a query message to the BTS and reports the response to its listener.
 * 
 */
public class HwQueryScenario
    implements Scenario
{

    /** The Logger for this class. */
    private Logger logger = Logger.getLogger(getClass());
    private BtsConnection connection;
    /**
     * Receives one reportResult call per non-snapshot execute, carrying either the scenario from
     * the reply or code 68 or 28.
     */
    private ResultHandler listener;
    /**
     * Assigned anew by each execute from connection.createScenario and then used for sending,
     * receiving and deleting.
     */
    private int scenarioId;
    /**
     * Visible to the whole package. It is true from start until execute finishes, and start checks
     * it to refuse a second concurrent run.
     */
    boolean started;

    /**
     * Holds three texts: slot 0 is the message of the double-start exception, slot 1 the
     * snapshot-mode debug line and slot 2 the error logged for an unexpected reply.
     */
    private static final String[] MESSAGES;

    static
    {
        String[] strings = new String[3];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int state = -1;
        // Each pass turns the current encoded text into an interned String and stores it according
        // to state. The first pass (state -1) fills slot 0, state 0 fills slot 1, and state 1
        // fills slot 2 and then assigns the array to MESSAGES, so MESSAGES is set only once every
        // slot is filled.
        decode: while (true)
        {
            int current = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int mode;
            if (length == 1)
            {
                mode = 0;
            }
            else
            {
                mode = 1;
            }
            while (true)
            {
                if (mode == 0)
                {
                    char[] work = buffer;
                    int at = pos;
                    while (true)
                    {
                        char ch = work[at];
                        int key;
                        switch (pos % 5)
                        {
                            case 0:
                                key = 119;
                                break;
                            case 1:
                                key = 100;
                                break;
                            case 2:
                                key = 18;
                                break;
                            case 3:
                                key = 20;
                                break;
                            default:
                                key = 83;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if ((end = end) != 0)
                        {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    mode = 1;
                    continue;
                }
                if ((end = end) <= pos)
                {
                    String decoded = new String(buffer).intern();
                    int at = end;
                    switch (current)
                    {
                        case 0:
                            target[index] = decoded;
                            target = strings;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            MESSAGES = strings;
                            break decode;
                        default:
                            target[index] = decoded;
                            target = strings;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue decode;
                    }
                }
                mode = 0;
            }
        }
    }

    public HwQueryScenario(BtsConnection connection, ResultHandler listener)
    {
        super();
        this.connection = connection;
        this.listener = listener;
    }

    /**
     * Starts the scenario.
     * 
     * @throws IllegalStateException
     *             if the scenario is already running.
     */
    @Override
    public void start()
    {
        if (started)
        {
            // Thrown before anything else happens, so a second start while a query is in progress
            // leaves that query alone.
            throw new IllegalStateException(MESSAGES[0]);
        }
        started = true;
        new QueryTask(this).start();
    }

    /*
     * Nicht unterbrechbar
     */
    @Override
    public boolean stop()
    {
        // Returns true without clearing started or interrupting the BTS scenario; a query in
        // progress ends only when receiveFromBTS returns.
        return true;
    }

    public static final int DELAY_MS = 10000;

    /**
     * Executes the task in the thread. Executes the query for the scenarios.
     * 
     * @return always <code>true</code>.
     */
    protected Object execute()
        throws IllegalStateException
    {

        if (CoreAssetFactory.isSnapshotEnabled())
        {
            logger.debug(MESSAGES[1]);
            return true;
        }

        // Gets a fresh id on each call, and the receive below waits on this id only.
        scenarioId = connection.createScenario();
        QueryMessage hwQueryMessage = new QueryMessage(scenarioId);
        connection.sendToBTS(hwQueryMessage);
        BtsMessage result = connection.receiveFromBTS(scenarioId, 60000L);

        if (result instanceof ScenarioConfigMessage)
        {
            ScenarioConfigMessage resultMessage = (ScenarioConfigMessage) result;
            // Unlike the other branches, this one passes the value from getScenario rather than a
            // fixed code.
            listener.reportResult(resultMessage.getScenario());
        }
        else if (result instanceof ErrorMessage)
        {
            listener.reportResult(68);
        }
        else
        {
            logger.error(MESSAGES[2]);
            listener.reportResult(28);
        }

        // Runs only if no call above threw. An exception leaves started true and the BTS scenario
        // in place, so a later start would throw.
        started = false;
        connection.deleteScenario(scenarioId);
        return true;
    }
}
