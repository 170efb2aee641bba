package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ConfigMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import org.apache.log4j.Logger;

/**
 * Scenario that sends a message with four option flags to the BTS and reports the response to its handler.
 */
public class ConfigScenario implements Scenario
{
    private BtsConnection connection;
    private Logger log;
    boolean started;
    private int scenarioId;
    private boolean optionOne, optionTwo, optionThree, optionFour;
    private ConfigRequest handler;
    private MessageTarget source;
    private static final String[] messages;

    static
    {
        // messages are stored XOR-encoded with a five-value key
        String[] encoded = { "", "", "", "" };
        messages = new String[encoded.length];
        for (int position = 0; position < encoded.length; position++)
        {
            char[] chars = encoded[position].toCharArray();
            int index = 0;
            while (index < chars.length)
            {
                int mask;
                switch (index % 5)
                {
                    case 0:
                        mask = 82;
                        break;
                    case 1:
                        mask = 75;
                        break;
                    case 2:
                        mask = 23;
                        break;
                    case 3:
                        mask = 109;
                        break;
                    default:
                        mask = 18;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            }
            messages[position] = new String(chars).intern();
        }
    }

    /**
     * Creates a new ConfigScenario instance
     * @param connection the BTS connection
     * @param handler the callback handler
     */
    public ConfigScenario(BtsConnection connection, ConfigRequest handler)
    {
        this.log = Logger.getLogger(this.getClass());
        this.connection = connection;
        this.handler = handler;
        this.source = MessageTarget.BTS;
    }

    /**
     * Creates a new ConfigScenario instance
     * @param connection the BTS connection
     * @param handler the callback handler
     * @param source the source of the message.
     */
    public ConfigScenario(BtsConnection connection, ConfigRequest handler, MessageTarget source)
    {
        this(connection, handler);
        this.source = source;
    }

    /**
     * Creates scenario with the given option flags.
     * @param connection the BTS connection
     * @param handler the callback handler
     * @param source the source of the message.
     * @param optionOne first option flag of the message.
     * @param optionTwo second option flag of the message.
     * @param optionThree third option flag of the message.
     * @param optionFour fourth option flag of the message.
     */
    public ConfigScenario(BtsConnection connection, ConfigRequest handler, MessageTarget source,
            boolean optionOne, boolean optionTwo, boolean optionThree, boolean optionFour)
    {
        this(connection, handler, source);
        this.optionOne = optionOne;
        this.optionTwo = optionTwo;
        this.optionThree = optionThree;
        this.optionFour = optionFour;
    }

    /**
     * Starts scenario.
     * @throws IllegalStateException if the scenario is already being executed.
     */
    @Override
    public void start()
    {
        if (started)
        {
            throw new IllegalStateException(messages[0]);
        }
        started = true;
        // execute scenario in a background thread
        (new ConfigTask(this)).start();
    }

    /**
     * Interrupts a running scenario. Does nothing.
     */
    @Override
    public boolean stop()
    {
        return true;
    }

    /**
     * Sends the message, reports the response to the handler and releases the scenario.
     * @return Always true
     */
    protected Object runScenario()
    {
        if (CoreAssetFactory.isSnapshotEnabled())
        {
            //DEBUG PRINT
            log.debug(messages[3]);

            return true;
        }
        scenarioId = connection.createScenario();
        ConfigMessage message = new ConfigMessage(scenarioId, source, optionOne, optionTwo,
                optionThree, optionFour);
        connection.sendToBTS(message);

        handler.onRequestSent();

        BtsMessage content = connection.receiveFromBTS(scenarioId, 60000);

        if (content instanceof ErrorResponse)
        {
            ErrorResponse error = (ErrorResponse) content;

            if (error.isSuccess())
            {
                handler.onSuccess();
            }
            else
            {

                int rejectCause = error.getRejectCause();
                handler.onFailure(rejectCause);
            }
        }
        else if (content instanceof ErrorMessage)
        {
            handler.onFailure(68);
        }
        else if (content != null)
        {
            log.error(messages[2]);
            handler.onFailure(28);
        }
        else
        {
            log.error(messages[1]);
        }

        started = false;
        connection.deleteScenario(scenarioId);
        return true;
    }
}
