package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.rp.master.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioResponse;
import com.nokia.em.bts.coreasset.message.ParameterListRequest;
import com.nokia.em.bts.coreasset.message.StateMessage;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

// -------------------------------------------------------------------------
/**
 *  This is the base class for the test scenarios. This contains the
 *  functionality that is common to the tests. It also controls the
 *  state of the tests with respect to whether they have been started or
 *  stopped.
 */
public class ScenarioTestBase
{
    //~ Fields ................................................................

    protected Logger         log;

    protected BtsConnection  connection;
    protected TestControl testControl;
    protected String         name;
    protected int            scenarioId;

    protected static final long TECH_LOG_ID = 427;
    protected static final String TEST_LABEL;

    private boolean started = false;
    private Object  startedLock = new Object();
    private boolean stopRequested = false;
    private Object  stopLock = new Object();

    private static final String[] MESSAGES;

    static
    {
        TEST_LABEL = decode("");
        MESSAGES = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
    }


    //~ Constructors ..........................................................

    // ----------------------------------------------------------
    /**
     * Create a new ScenarioTestBase object.
     * @param connection The BTS connection
     * @param testControl The test status tracker
     * @param name The test name
     */
    protected ScenarioTestBase(
        BtsConnection  connection,
        TestControl testControl,
        String         name)
    {
        log = Logger.getLogger(getClass());
        this.connection = connection;
        this.testControl = testControl;
        this.name = name;
    }


    //~ Methods ...............................................................

    // ----------------------------------------------------------
    /**
     * Recover a string that is stored in masked form.
     * @param masked The masked string
     * @return The plain string
     */
    private static String decode(String masked)
    {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 26;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }


    // ----------------------------------------------------------
    /**
     * Create a new scenario.
     * @return If the scenario is successfully created
     */
    protected boolean create()
    {
        return sendCreate(false);
    }


    // ----------------------------------------------------------
    /**
     * Restart the test with the given length of test level.
     * @param techLevel The length of test level
     * @param notify Notify the client if an error occurs
     * @return If the test was successfully restarted
     */
    protected boolean startTest(long techLevel, boolean notify)
    {
        boolean status = false;
        status = sendCreate(notify);

        if (status == true)
        {
            status = sendTechLog(techLevel, notify);
        }

        return status;
    }


    // ----------------------------------------------------------
    /**
     * Send the create scenario message. If the reportError is true then
     * the error (if any) will be reported. Otherwise, the error will be
     * silently ignored.
     * @param reportError Report the error if it occurs
     * @return If we were able to successfully send a create message
     */
    private boolean sendCreate(boolean reportError)
    {
        boolean status = true;

        scenarioId = connection.createScenario();
        CreateScenarioMessage scenario =
            new CreateScenarioMessage(scenarioId,
                                      TestControl.TestLevel.OFF
                                      .getTestLevelString());
        connection.sendToBTS(scenario);
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
        if (response instanceof ErrorMessage)
        {
            log.debug(MESSAGES[1]);
            status = false;
            if (reportError)
            {
                testControl.reportError(68);
            }
        }
        else if (!(response instanceof CreateScenarioResponse))
        {
            log.error(MESSAGES[3]);
            status = false;
            if (reportError)
            {
                testControl.reportError(30);
            }
        }
        else if (((CreateScenarioResponse)response).getMessageType() != 36)
        {
            log.error(MESSAGES[2]);
            status = false;
            if (reportError)
            {
                testControl.reportError(30);
            }
        }
        else
        {
            log.debug(MESSAGES[0]);
        }

        return status;
    }


    // ----------------------------------------------------------
    /**
     * Send the parameters. If the reportError is true then the error (if
     * any) will be reported. Otherwise the error will be silently ignored.
     * @param techLevel The length of test level
     * @param reportError Report the error if it occurs
     * @return If we were able to successfully send the parameters
     */
    private boolean sendTechLog(long techLevel, boolean reportError)
    {
        boolean status = true;

        scenarioId = connection.createScenario();
        TechLogFile techLog =
            new TechLogFile(TECH_LOG_ID, techLevel, name);
        List<TechLogFile> techLogFiles = new ArrayList<TechLogFile>();
        techLogFiles.add(techLog);
        ParameterListRequest parameters =
            new ParameterListRequest(scenarioId, name, MESSAGES[8],
                techLogFiles);
        connection.sendToBTS(parameters);
        BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
        if (response instanceof ErrorMessage)
        {
            log.debug(MESSAGES[5]);
            status = false;
            if (reportError)
            {
                testControl.reportError(68);
            }
        }
        else if (!(response instanceof StateMessage))
        {
            log.error(MESSAGES[7]);
            status = false;
            if (reportError)
            {
                testControl.reportError(30);
            }
        }
        else if (((StateMessage) response).getValue() != 36)
        {
            log.error(MESSAGES[6]);
            status = false;
            if (reportError)
            {
                testControl.reportError(30);
            }
        }
        else
        {
            log.debug(MESSAGES[4]);
        }

        return status;
    }


    // ----------------------------------------------------------
    /**
     * Set a value indicating if the test should be stopped.
     * @param stopRequested The value indicating if the test should
     * be stopped
     */
    protected void setStopRequested(boolean stopRequested)
    {
        synchronized (stopLock)
        {
            this.stopRequested = stopRequested;
        }
    }


    // ----------------------------------------------------------
    /**
     * Get a value indicating if the test should be stopped.
     * @return If the test should be stopped
     */
    protected boolean getStopRequested()
    {
        synchronized (stopLock)
        {
            return stopRequested;
        }
    }


    // ----------------------------------------------------------
    /**
     * Set the value indicating if the test has been started.
     * @param started The value
     */
    protected void setStarted(boolean started)
    {
        synchronized (startedLock)
        {
            this.started = started;
        }
    }


    // ----------------------------------------------------------
    /**
     * Get a value indicating if the test has been started.
     * @return If the test has been started
     */
    protected boolean getStarted()
    {
        synchronized (startedLock)
        {
            return started;
        }
    }
}
