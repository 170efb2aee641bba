/*
 * Runs one start or stop command for an HwCommandScenario in the background. execute has the
 * scenario build the message, which also assigns outer.scenarioId. It then sends the message,
 * waits for one reply on that id and turns the reply into a single handler report. The task reads
 * and writes the scenario's package-private fields directly, so logger, handler, connection,
 * scenarioId, interrupted and running are state shared by the two classes. cleanup deletes the BTS
 * scenario and clears running, the flag that HwCommandScenario.start checks before it allows
 * another run.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.NodeStatusMessage;
import com.nokia.em.bts.coreasset.message.NodeResultMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * This class sends a start or stop message to change the status of a node.
 * 
 */
class CommandTask
    extends BackgroundTask
{

    final HwCommandScenario outer;

    /**
     * Set only by the static initializer below; execute uses it as the debug text in snapshot
     * mode.
     */
    static private final String LOG_MESSAGE;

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
                            key = 16;
                            break;
                        case 1:
                            key = 98;
                            break;
                        case 2:
                            key = 88;
                            break;
                        case 3:
                            key = 31;
                            break;
                        default:
                            key = 15;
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
                LOG_MESSAGE = decoded;
                break;
            }
            mode = 0;
        }
    }

    CommandTask(HwCommandScenario hwCommandScenario)
    {
        outer = hwCommandScenario;
    }

    protected Object execute()
    {
        // In snapshot mode no message is built or sent, so scenarioId is not renewed, and the
        // handler gets code 85 at once.
        if (CoreAssetFactory.isSnapshotEnabled())
        {
            outer.logger.debug(LOG_MESSAGE);
            outer.handler.reportResult(85);
            return null;
        }

        // Must come before receiveFromBTS, because createMessage is where the scenarioId used to
        // wait for the reply is obtained.
        BtsMessage startMessage = outer.createMessage();
        BtsMessage result;

        outer.connection.sendToBTS(startMessage);
        // Waits with a limit of 60000L, the same value as HwCommandScenario.TIMEOUT_MS.
        result = outer.connection.receiveFromBTS(outer.scenarioId, 60000L);
        if (result instanceof NodeResultMessage)
        {
            NodeResultMessage resultmessage = (NodeResultMessage) result;
            // Both reply types go through handleResult, which turns -1 into code 28 and 34 into
            // reportSuccess, and passes any other status code on unchanged.
            outer.handleResult(resultmessage.getStatusCode());
            return null;
        }
        if (result instanceof NodeStatusMessage)
        {
            NodeStatusMessage resultmessage = (NodeStatusMessage) result;
            outer.handleResult(resultmessage.getStatusCode());
            return null;
        }
        if (result instanceof ErrorMessage)
        {
            outer.handler.reportResult(68);
            return null;
        }
        // Reached only when the reply is none of the three types, null included. interrupted is
        // set by HwCommandScenario.stop, so a cancelled run reports 62 and any other case reports
        // 28.
        if (outer.interrupted)
        {
            outer.handler.reportResult(62);
            return null;
        }
        outer.handler.reportResult(28);
        return null;
    }

    @Override
    protected void cleanup()
    {
        // Clearing running is what lets start be called again; while it stays true, start throws
        // IllegalStateException.
        outer.connection.deleteScenario(outer.scenarioId);
        outer.running = false;
    }

}
