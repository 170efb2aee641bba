package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.message.StartScenarioMessage2;
import com.nokia.em.bts.coreasset.message.StopScenarioMessage2;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

import org.apache.log4j.Logger;

/**
 * Scenario that sends a command message to the BTS and reports the result to its handler.
 * 
 */
public class HwCommandScenario
    implements Scenario
{

    BtsConnection connection;
    HwCommandHandler handler;
    boolean running;
    private HwCommandHandler.HandlerDirection direction;
    private HwCommandHandler.HandlerEvent trigger;
    private int entityId;
    private int unitId;
    boolean interrupted;
    int scenarioId;
    Logger logger;
    private static final int TIMEOUT_MS = 60000;
    private MessageTarget messageType;
    private static final String MESSAGE;

    static
    {
        char[] chars = "".toCharArray();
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
                            key = 79;
                            break;
                        case 1:
                            key = 10;
                            break;
                        case 2:
                            key = 25;
                            break;
                        case 3:
                            key = 51;
                            break;
                        default:
                            key = 48;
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
                MESSAGE = decoded;
                break;
            }
            mode = 0;
        }
    }

    /**
     * The scenario constructor for a scenario with no explicitly specified message destination. Default is
     * {@link MessageTarget#BTS}.
     * 
     * @param connection
     *            The connection to the BTS.
     * @param handler
     *            The handler that is notified about results and errors.
     * @param direction
     *            The direction of the message.
     * @param entityId
     *            The ID of the entity.
     * @param unitId
     *            The ID of the unit.
     * @param trigger
     *            The event that triggers the scenario.
     */
    public HwCommandScenario(BtsConnection connection, HwCommandHandler handler,
            HwCommandHandler.HandlerDirection direction, int entityId, int unitId,
            HwCommandHandler.HandlerEvent trigger)
    {
        logger = Logger.getLogger(getClass());
        this.connection = connection;
        this.handler = handler;
        this.direction = direction;
        this.entityId = entityId;
        this.unitId = unitId;
        this.trigger = trigger;
        running = false;
        messageType = MessageTarget.BTS;

    }

    /**
     * The scenario constructor.
     * 
     * @param connection
     *            The connection to the BTS.
     * @param handler
     *            The handler that is notified about results and errors.
     * @param direction
     *            The direction of the message.
     * @param entityId
     *            The ID of the entity.
     * @param unitId
     *            The ID of the unit.
     * @param trigger
     *            The event that triggers the scenario.
     * @param messageType
     *            In which reference model will the message be sent to
     */
    public HwCommandScenario(BtsConnection connection, HwCommandHandler handler,
            HwCommandHandler.HandlerDirection direction, int entityId, int unitId,
            HwCommandHandler.HandlerEvent trigger, MessageTarget messageType)
    {
        this(connection, handler, direction, entityId, unitId, trigger);
        this.messageType = messageType;
    }

    /**
     * Method that creates a start or stop message of the correct type.
     * 
     * @return The message
     */
    final BtsMessage createMessage()
    {
        scenarioId = connection.createScenario();
        if (direction == HwCommandHandler.HandlerDirection.INPUT)
        {
            if (trigger == HwCommandHandler.HandlerEvent.ON_ENABLE)
            {
                return new StartScenarioMessage2(scenarioId, entityId, 48, unitId, messageType);
            }
            return new StartScenarioMessage2(scenarioId, entityId, 49, unitId, messageType);
        }
        else
        {
            if (trigger == HwCommandHandler.HandlerEvent.ON_ENABLE)
            {
                return new StopScenarioMessage2(scenarioId, entityId, 44, unitId, messageType);
            }
            return new StopScenarioMessage2(scenarioId, entityId, 45, unitId, messageType);
        }

    }

    void handleResult(int result)
    {
        switch (result)
        {
            case -1:
                handler.reportResult(28);
                break;

            case 34:
                handler.reportSuccess();
                break;

            default:
                handler.reportResult(result);
        }
    }

    @Override
    public void start()
    {
        if (running)
        {
            throw new IllegalStateException(MESSAGE);
        }
        running = true;
        interrupted = false;
        new CommandTask(this).start();
    }

    /**
     * Cancels the scenario.
     * 
     * @return <code>true</code>.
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
