package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import org.apache.log4j.Logger;

/**
 * Class to run the Core Asset operation.
 *
 */
public class HwOperationScenario implements Scenario
{
    /**
     * Source of the message.
     */
    MessageTarget source;
    private static final String alreadyRunningMessage;
    /**
     * Whether the operation is already being executed.
     */
    boolean running;
    /**
     * Log4j logger.
     */
    Logger log;

    /**
     * Status tracker.
     */
    HwOperationRequest tracker;
    /**
     * Unique scenario id.
     */
    int scenarioId;

    /**
     * BTS connection.
     */
    BtsConnection connection;

    static
    {
        // the message is stored XOR-encoded with a five-value key
        char[] chars = "".toCharArray();
        int index = 0;
        while (index < chars.length)
        {
            int mask;
            switch (index % 5)
            {
                case 0:
                    mask = 44;
                    break;
                case 1:
                    mask = 61;
                    break;
                case 2:
                    mask = 32;
                    break;
                case 3:
                    mask = 19;
                    break;
                default:
                    mask = 54;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        alreadyRunningMessage = new String(chars).intern();
    }

    public HwOperationScenario(BtsConnection connection, HwOperationRequest tracker)
    {
        this.log = Logger.getLogger(getClass());
        this.connection = connection;
        this.source = MessageTarget.BTS;
        this.tracker = tracker;
        this.running = false;
    }

    public HwOperationScenario(BtsConnection connection, HwOperationRequest tracker, MessageTarget source)
    {
        this(connection, tracker);
        this.source = source;
    }

    /**
     * Starts the operation. Will run the operation in parallel mode.
     * @throws IllegalStateException if the scenario is already being executed.
     */
    @Override
    public void start()
    {
        if (running)
        {
            throw new IllegalStateException(alreadyRunningMessage);
        }
        running = true;
        new OperationTask(this).start();

    }

    /**
     * Stops the scenario.
     * @return true
     */
    @Override
    public boolean stop()
    {
        connection.interruptScenario(scenarioId);
        return true;
    }
}
