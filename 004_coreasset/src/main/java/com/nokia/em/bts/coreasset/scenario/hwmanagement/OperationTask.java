/*
 * Runs one request and reply for a HwOperationScenario away from the caller's thread. execute gets
 * a scenario id from the connection, sends an OperationMessage, waits for the reply and maps it to
 * exactly one tracker callback. The task writes the scenario's scenarioId and running fields
 * directly, so the scenario's stop can interrupt that id, and finish releases it and clears
 * running.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetModeMessage;
import com.nokia.em.bts.coreasset.message.OperationMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Task to execute operation. Will be run in the background mode.
 *
 */
class OperationTask extends BackgroundTask
{
    /**
     * Parent scenario whose connection, tracker, logger, source and id fields this task reads and
     * writes.
     */
    final HwOperationScenario scenario;

    private static final String[] messages;

    static
    {
        // messages are stored XOR-encoded with a five-value key
        String[] encoded = { "", "", "", "", "" };
        messages = new String[encoded.length];
        for (int position = 0; position < encoded.length; position++)
        {
            char[] chars = encoded[position].toCharArray();
            int index = 0;
            while (index < chars.length)
            {
                int mask;
                // Each character is XORed with one of five masks picked by its position modulo 5,
                // so the pattern repeats every five characters; index 7, for example, uses the
                // case 2 mask.
                switch (index % 5)
                {
                    case 0:
                        mask = 51;
                        break;
                    case 1:
                        mask = 62;
                        break;
                    case 2:
                        mask = 44;
                        break;
                    case 3:
                        mask = 68;
                        break;
                    default:
                        mask = 80;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            }
            messages[position] = new String(chars).intern();
        }
    }

    /**
     * Creates new operation task.
     * @param scenario Parent scenario.
     */
    OperationTask(HwOperationScenario scenario)
    {
        this.scenario = scenario;
    }

    /**
     * Executes this scenario and waits for timeout / state change.
     * @return Always true
     */
    @Override
    protected Object execute()
    {
        // In snapshot mode nothing is sent and no scenario id is created here; the tracker gets
        // failure 85 straight away.
        if (CoreAssetFactory.isSnapshotEnabled())
        {
            //DEBUG PRINT
            scenario.log.debug(messages[2]);

            scenario.tracker.onFailure(85);
            return true;
        }
        //get id for the scenario
        scenario.scenarioId = scenario.connection.createScenario();
        //get scenario ready
        OperationMessage scenarioMessage = new OperationMessage(scenario.scenarioId, scenario.source);

        //send message
        scenario.connection.sendToBTS(scenarioMessage);

        //wait for response
        BtsMessage content = scenario.connection.receiveFromBTS(scenario.scenarioId);

        // Only a CoreAssetModeMessage carries a state, and that state alone decides success or
        // failure.
        if (content instanceof CoreAssetModeMessage)
        {
            CoreAssetModeMessage state = (CoreAssetModeMessage) content;
            int stateValue = state.getState();

            switch (stateValue)
            {
                // State 36 is the only success; any other state goes to onFailure unchanged as the
                // code, so state 5 becomes onFailure(5).
                case 36:
                    //DEBUG PRINT
                    scenario.log.debug(messages[1]);
                    scenario.tracker.onSuccess();
                    return true;
                default:
                    //DEBUG PRINT
                    scenario.log.debug(messages[4]);
                    scenario.tracker.onFailure(stateValue);
                    return true;
            }
        }

        // A missing reply is reported as failure 62. Any other unexpected message type falls
        // through to failure 28 below.
        if (content == null)
        {
            scenario.log.error(messages[0]);

            scenario.tracker.onFailure(62);

            return true;
        }

        scenario.log.error(messages[3]);

        scenario.tracker.onFailure(28);

        return true;
    }

    /**
     * Deletes scenario and clears the running flag.
     */
    @Override
    protected void finish()
    {
        // Frees the id taken in execute. Clearing running afterwards lets
        // HwOperationScenario.start accept a new run instead of throwing IllegalStateException.
        scenario.connection.deleteScenario(scenario.scenarioId);
        scenario.running = false;
    }

}
