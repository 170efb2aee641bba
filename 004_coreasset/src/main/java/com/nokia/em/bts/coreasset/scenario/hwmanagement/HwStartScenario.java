package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import org.apache.log4j.Logger;

/**
 * High level logic behind the start scenario.
 *
 */
public class HwStartScenario implements Scenario
{
    private static final String alreadyRunningMessage;
    private static final int RESPONSE_TIMEOUT_MS = 120000;
    /**
     * Listener for the scneario.
     */
    HwStartRequest listener;

    /**
     * Communication interface towards BTS.
     */
    BtsConnection connection;
    /**
     * This is the scenario running, forced start or not.
     */
    boolean forced;
    /**
     * Whether the parallel thread is scenario beeing executed.
     */
    boolean running;
    /**
     * Indicates that the scenario is interrupted by user.
     */
    boolean interrupted;
    /**
     * Id of the scenario. To keep track of messages.
     */
    int scenarioId;
    /**
     * For logging.
     */
    Logger log;
    /**
     * The recipient of the messages.
     */
    String target;

    /**
     * The source of the message.
     */
    MessageTarget source;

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
                    mask = 16;
                    break;
                case 1:
                    mask = 67;
                    break;
                case 2:
                    mask = 80;
                    break;
                case 3:
                    mask = 22;
                    break;
                default:
                    mask = 78;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        alreadyRunningMessage = new String(chars).intern();
    }

    /**
     * Creates scenario
     * @param connection Communication interface towards the BTS.
     * @param listener Listener for the scenario.
     * @param forced Forced start mode.
     * @param target Target of the start message.
     */
    public HwStartScenario(BtsConnection connection, HwStartRequest listener, boolean forced, String target)
    {
        this.log = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.listener = listener;
        this.forced = forced;
        this.source = MessageTarget.BTS;
        this.target = target;
        this.running = false;
    }

    /**
     * Creates scenario with the given message source.
     * @param connection Communication interface towards the BTS.
     * @param listener Listener for the scenario.
     * @param forced Forced start mode.
     * @param target Target of the start message.
     * @param source Source of the message.
     */
    public HwStartScenario(BtsConnection connection, HwStartRequest listener, boolean forced, String target,
            MessageTarget source)
    {
        this(connection, listener, forced, target);
        this.source = source;
    }

    /**
     * Interrupts the scenario. Useful for cancelling.
     *
     */
    @Override
    public boolean stop()
    {
        if (running)
        {
            interrupted = true;
            connection.interruptScenario(scenarioId);
        }
        return true;
    }

    /**
     * Method to start the start scenario. Will run scenario in parallel thread.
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
        interrupted = false;
        //runs this scenario as a separate thread
        new StartTask2(this).start();

    }

}
