package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ScenarioAckMessage;
import com.nokia.em.bts.rp.master.message.ScenarioCreateMessage;

import org.apache.log4j.Logger;

/**
 * This class represents the scenario for performing the TRS setup execution routine.
 * 
 */
public class TrsSetupScenario
    implements Scenario
{

    /** The Logger for this class. */
    private Logger logger = Logger.getLogger(getClass());

    BtsConnection connection;

    private CallbackHandler callback;

    private String objectName;

    boolean started = false;

    int scenarioId;

    private com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget messageType;

    private static final String[] MESSAGES;

    static
    {
        String[] strings = new String[8];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int state = -1;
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
                                key = 33;
                                break;
                            case 1:
                                key = 53;
                                break;
                            case 2:
                                key = 75;
                                break;
                            case 3:
                                key = 64;
                                break;
                            default:
                                key = 45;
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
                            target = strings;
                            index = 3;
                            encoded = "";
                            state = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded;
                            target = strings;
                            index = 4;
                            encoded = "";
                            state = 3;
                            continue decode;
                        case 3:
                            target[index] = decoded;
                            target = strings;
                            index = 5;
                            encoded = "";
                            state = 4;
                            continue decode;
                        case 4:
                            target[index] = decoded;
                            target = strings;
                            index = 6;
                            encoded = "";
                            state = 5;
                            continue decode;
                        case 5:
                            target[index] = decoded;
                            target = strings;
                            index = 7;
                            encoded = "";
                            state = 6;
                            continue decode;
                        case 6:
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

    /**
     * Create a new <code>TrsSetupScenario</code> without a specified message type. Default is {@link MessageTarget#TRS}.
     * 
     * @param connection
     *            Existing connection to the BTS
     * @param callback
     *            CallbackHandler, which is used, to notify external listeners about result and status changes.
     * @param objectName
     *            Name of the object sent in the setup message
     */
    public TrsSetupScenario(BtsConnection connection, CallbackHandler callback, String objectName)
    {
        super();
        this.connection = connection;
        this.callback = callback;
        this.objectName = objectName;
        messageType = MessageTarget.TRS;
    }

    /**
     * Create a new <code>TrsSetupScenario</code> with a specified message type.
     * 
     * @param connection
     *            Existing connection to the BTS
     * @param callback
     *            CallbackHandler, which is used, to notify external listeners about result and status changes.
     * @param messageType
     *            In which reference model will the message be sent to
     * @param objectName
     *            Name of the object sent in the setup message
     */
    public TrsSetupScenario(BtsConnection connection, CallbackHandler callback, String objectName,
            MessageTarget messageType)
    {
        this(connection, callback, objectName);
        this.messageType = messageType;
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
            throw new IllegalStateException(MESSAGES[7]);
        }
        started = true;
        new TrsSetupTask(this).start();
    }

    /**
     * Starts the Scenario activities i.e. sending the TRS Setup message.
     * 
     * @return always <code>true</code>.
     */
    protected Object execute()
        throws IllegalStateException
    {

        if (CoreAssetFactory.isSnapshotEnabled())
        {
            logger.debug(MESSAGES[3]);
            callback.reportResult(85);
            return true;
        }

        scenarioId = connection.createScenario();
        ScenarioCreateMessage trsSetupMessage =
                new ScenarioCreateMessage(scenarioId, objectName, messageType);
        connection.sendToBTS(trsSetupMessage);
        boolean done = false;
        do
        {
            BtsMessage btsMessage = connection.receiveFromBTS(scenarioId, 60000L);

            // Process Scenario create acknowledgment
            if (btsMessage instanceof ScenarioAckMessage)
            {
                ScenarioAckMessage m = (ScenarioAckMessage) btsMessage;
                done = (m.isLastResponse());
                logger.debug(MESSAGES[2]);
                callback.reportAck(m);

            } // processing the error response message
            else if (btsMessage instanceof ErrorMessage)
            {
                logger.debug(MESSAGES[1]);
                callback.reportResult(68);
                done = true;
            }
            else
            {
                logger.debug(MESSAGES[0]);
                callback.reportResult(28);
                done = true;
            }

        }
        while (!done);
        return true;
    }

    @Override
    public boolean stop()
    {
        logger.debug(MESSAGES[4]);
        // Ensure that the scenario is interrupted on the BTS too.
        if (connection != null)
        {
            logger.debug(MESSAGES[5]);
            connection.interruptScenario(scenarioId);
        }
        started = false; // we have a new Scenario for the next run

        logger.debug(MESSAGES[6]);
        return true;
    }

    /**
     * Getter for the message routing target
     * 
     * @return The destination of the message
     */
    public MessageTarget getMessageType()
    {
        return messageType;
    }

    /**
     * Setter for the message routing target
     * 
     * @param messageType
     *            The destination of the message
     */
    public void setMessageType(MessageTarget messageType)
    {
        this.messageType = messageType;
    }
}
