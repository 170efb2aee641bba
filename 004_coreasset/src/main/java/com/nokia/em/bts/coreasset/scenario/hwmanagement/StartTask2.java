/*
 * Background task for HwStartScenario. execute takes a new scenario id from the connection and
 * sends a StartMessage with the scenario's forced flag, target and source. It then waits up to
 * 120000 ms for the reply and maps that reply to at most one listener call. finish then deletes
 * the stored scenario id and clears the scenario's running flag. The messages table holds the log
 * texts used along the way, picked by index.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.StartMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Background task that is run in parallel thread.
 *
 */
class StartTask2 extends BackgroundTask
{
    /**
     * Shared with the scenario: execute reads its connection, flags and listener and writes its
     * scenarioId, which finish relies on.
     */
    final HwStartScenario scenario;

    private static final String[] messages;

    static
    {
        // messages are stored XOR-encoded with a five-value key
        String[] encoded = { "", "", "", "", "", "", "" };
        // There is one output entry for each table entry, at the same position, because execute
        // picks its texts by index.
        messages = new String[encoded.length];
        for (int position = 0; position < encoded.length; position++)
        {
            char[] chars = encoded[position].toCharArray();
            int index = 0;
            while (index < chars.length)
            {
                int mask;
                // The mask cycles with the character's position modulo 5, so characters 0 and 5
                // use the same mask.
                switch (index % 5)
                {
                    case 0:
                        mask = 100;
                        break;
                    case 1:
                        mask = 125;
                        break;
                    case 2:
                        mask = 75;
                        break;
                    case 3:
                        mask = 48;
                        break;
                    default:
                        mask = 122;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            }
            // Interned so that equal texts share one String instance.
            messages[position] = new String(chars).intern();
        }
    }

    /**
     * Creates start task.
     * @param scenario Parent class.
     */
    StartTask2(HwStartScenario scenario)
    {
        this.scenario = scenario;
    }

    /**
     * Executes the start scenario and waits for the condition specified by start scenario.
     * @return Always null.
     */
    @Override
    protected Object execute()
    {
        // In snapshot mode no scenario id is created and nothing is sent; the listener gets
        // failure 85 at once.
        if (CoreAssetFactory.isSnapshotEnabled())
        {
            //DEBUG PRINT
            scenario.log.debug(messages[3]);

            scenario.listener.onFailure(85);
            return null;
        }
        //get id for the scenario
        scenario.scenarioId = scenario.connection.createScenario();
        //prepare the start message
        StartMessage startMessage = new StartMessage(scenario.scenarioId, scenario.forced, scenario.target, scenario.source);

        //send start signal
        scenario.connection.sendToBTS(startMessage);

        //wait for response
        BtsMessage message = scenario.connection.receiveFromBTS(scenario.scenarioId, 120000L);

        // An ErrorResponse carries either success or a reject cause, and the cause is passed on
        // unchanged as the failure code.
        if (message instanceof ErrorResponse)
        {
            ErrorResponse error = (ErrorResponse) message;

            if (error.isSuccess())
            {
                scenario.log.debug(messages[4]);
                scenario.listener.onSuccess();

                return null;
            }
            else
            {

                int rejectCause = error.getRejectCause();
                //DEBUG PRINT
                scenario.log.debug(messages[1] + rejectCause);
                scenario.listener.onFailure(rejectCause);

                return null;
            }
        }

        // An ErrorMessage reply is reported as failure 68.
        if (message instanceof ErrorMessage)
        {
            scenario.log.error(messages[5]);
            scenario.listener.onFailure(68);
            return null;
        }

        //if message is null, no response was received
        if (message == null)
        {
            // After an interruption the listener is not called; otherwise the null means no reply
            // came within the 120000 ms wait, which is reported as failure 87.
            if (scenario.interrupted)
            {
                //DEBUG PRINT
                scenario.log.debug(messages[0]);
                return null;
            }
            else
            {
                //DEBUG PRINT
                scenario.log.debug(messages[2]);
                scenario.listener.onFailure(87);
                return null;
            }
        }
        // Any other reply type is reported as failure 28.
        scenario.log.error(messages[6]);
        scenario.listener.onFailure(28);
        return null;

    }

    /**
     * Deletes scenario id from the system.
     */
    @Override
    protected void finish()
    {
        // Uses the scenarioId that execute stored, so it must run after execute.
        scenario.connection.deleteScenario(scenario.scenarioId);
        scenario.running = false;
    }

}
