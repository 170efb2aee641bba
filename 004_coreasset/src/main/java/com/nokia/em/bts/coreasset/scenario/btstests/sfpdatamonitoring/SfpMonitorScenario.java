package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioPollRequest;
import com.nokia.em.bts.coreasset.message.ScenarioStartRequest;
import com.nokia.em.bts.coreasset.message.NodeMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.NotificationListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

/**
 * Starts and stops periodic SFP query.
 */
public class SfpMonitorScenario implements Scenario, NotificationListener
{
    public static boolean countingEnabled = false;
    /** Connection to BTS. */
    private BtsConnection connection;
    /** Receives the scenario results. */
    private SfpDataListener listener;
    /** The bts scenario id. */
    private int scenarioId;
    /** Class logger. */
    private Logger logger;
    /** Message target to SfpMonitor message. */
    private BtsMessage.MessageTarget target;

    private boolean mutex;
    
    private static final String[] stringTable;

    // String literals are stored XOR-encoded and decoded once at class load.
    static
    {
        final String[] stringDataTable = new String[ 2 ];
        stringDataTable[0] = decode("");
        stringDataTable[1] = decode("");

        stringTable = stringDataTable;
    }

    /**
     * Constructs a SFP scenario.
     *
     * @param connection
     *            to the BTS.
     * @param listener
     *            Notifications from BTS are received to this listener.
     */
    public SfpMonitorScenario(final BtsConnection connection, final SfpDataListener listener)
    {
        this.target = BtsMessage.MessageTarget.BTS;
        this.connection = connection;
        this.listener = listener;
        logger = Logger.getLogger(getClass());
        mutex = false;
        
        if (countingEnabled)
        {
            CoreAssetFactory.scenarioCounter++;
        }
    }

    public SfpMonitorScenario(BtsConnection connection, SfpDataListener l, BtsMessage.MessageTarget messageTarget)
    {
        this(connection, l);
        target = messageTarget;

    }

    /**
     * Decodes an encoded string literal.
     *
     * @param encoded
     *            The encoded literal.
     *
     * @return The decoded and interned string.
     */
    private static String decode(final String encoded)
    {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            final int mask;
            switch (index % 5)
            {
            case 0:
                mask = 37;
                break;
            case 1:
                mask = 36;
                break;
            case 2:
                mask = 102;
                break;
            case 3:
                mask = 108;
                break;
            default:
                mask = 87;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Starts scenario.
     */
    @Override
    public void start()
    {
        if (isRunning())
        {
            throw new IllegalStateException(stringTable[1]);
        }

        // Check if snapshot is enabled.
        //
        if (CoreAssetFactory.isSnapshotEnabled())
        {
            // Report start error.
            //
            logger.debug(stringTable[0]);

            listener.reportStartError(85);
            return;

        }

        // Indicate mutex for SFP data refresh task.
        //
        setRunning(true);

        BackgroundTask sfpRefresh = new SetUpTask();

        sfpRefresh.start();

        if (CoreAssetFactory.scenarioCounter != 0)
        {
            countingEnabled = !countingEnabled;
        }
        
    }

    @Override
    public boolean stop()
    {
        refresh();
        connection.unsubscribeNotification(this);
        return true;
    }

    /**
     * Starts the scenario set up asynchronously.
     */
    public boolean startAsync()
    {
        new AsyncSetUpTask().start();
        return true;
    }

    // [interface BACKGROUND TASKS]...............................................................

    /**
     * Setup BTS for SFP-polling and start it.
     */
    protected void setUp()
    {
        scenarioId = connection.createScenario();
        connection.subscribeNotification(this);
        requestAndHandle();
    }

    // [helpers].................................................................................

    private void requestAndHandle()
    {
        ScenarioStartRequest req = new ScenarioStartRequest(scenarioId, target);
        connection.sendToBTS(req);
        BtsMessage msg = connection.receiveFromBTS(scenarioId, 1 * 60 * 1000);

        if ((msg instanceof ErrorMessage))
        {
            // Report start error.
            //
            listener.reportStartError(68);

        }
        else if ((msg instanceof ErrorResponse))
        {
            ErrorResponse er = (ErrorResponse)msg;
            if (er.isSuccess())
            {
                listener.reportStartSuccess();
                return;
            }

            listener.reportStartError(er.getErrorCode());

        }
        else if (msg != null) // Unknown errors...
        {
            listener.reportStartError(28);
        }

        // In case of errors, cleanup and stop
        connection.unsubscribeNotification(this);
        connection.deleteScenario(scenarioId);
        setRunning(false);
    }

    // [interface PUBLIC].......................................................................

    /**
     * Asks BTS for SFP data and handle results.
     */
    final void refresh()
    {
        connection.clearPreviousResponse(scenarioId);
        ScenarioPollRequest req = new ScenarioPollRequest(scenarioId, target);
        connection.sendToBTS(req);
        BtsMessage msg = connection.receiveFromBTS(scenarioId, 1 * 60 * 1000);

        if ((msg instanceof ErrorResponse))
        {
            ErrorResponse er = (ErrorResponse)msg;
            if (!er.isSuccess())
            {
                listener.reportPollError(er.getErrorCode());
            }
            else
            {
                listener.reportPollSuccess();
                setRunning(false);
                connection.unsubscribeNotification(this);
                connection.deleteScenario(scenarioId);
            }
        }
        else if ((msg instanceof ErrorMessage))
        {
            // Report poll error.
            //
            listener.reportPollError(68);

        }
        else if (msg != null) // Unknown errors...
        {
            listener.reportPollError(28);
        }
    }

    // [interface - CALLBACKS].................................................................

    /**
     * Handles notification messages.
     *
     * @param incomingMsg
     *            a notification tree from BTS.
     */
    public void btsNotificationReceived(BtsMessage incomingMsg)
    {
        if ((incomingMsg instanceof NodeMessage))
        {
            Node node = ((NodeMessage)incomingMsg).getNode();
            SfpData sfp = new SfpData(node);
            listener.onData(sfp);
        }
    }

    // [helpers]..................................................................

    private synchronized void setRunning(boolean b)
    {
        mutex = b;
    }

    private synchronized boolean isRunning()
    {
        return mutex;
    }

    // [inner classes]..........................................................

    /**
     * Runs the scenario set up in the background.
     */
    private class SetUpTask extends BackgroundTask
    {
        @Override
        protected Object runInBackground()
        {
            setUp();
            return Boolean.TRUE;
        }
    }

    /**
     * Runs the scenario set up in the background for asynchronous start.
     */
    private class AsyncSetUpTask extends BackgroundTask
    {
        @Override
        protected Object runInBackground()
        {
            setUp();
            return Boolean.TRUE;
        }
    }
}
