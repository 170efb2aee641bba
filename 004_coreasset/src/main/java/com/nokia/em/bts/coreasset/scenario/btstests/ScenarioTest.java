package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.message.CompleteMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetTypeMessage;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage2;
import com.nokia.em.bts.coreasset.message.ScenarioCommandMessage;
import com.nokia.em.bts.rp.master.message.ScenarioResponse;
import com.nokia.em.bts.coreasset.message.ScenarioXmlEntry;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

// -------------------------------------------------------------------------

/**
 *  A test scenario that runs a test on the BTS in the background and
 *  monitors the messages received until the test is complete.
 */
public class ScenarioTest
    extends ScenarioTestBase
    implements Scenario
{
    //~ Fields ................................................................

    private boolean          testing         = false;
    private Object           testingLock     = new Object();
    private long             startTime       = -1;
    private int              retryCount      = 0;
    private StatusTracker    stateHolder = StatusTracker.getInstance();

    private BtsMessage.MessageTarget source = BtsMessage.MessageTarget.BTS;

    private static final String[] MESSAGES;

    static
    {
        MESSAGES = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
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
     * Create a new ScenarioTest object.
     * @param connection The BTS connection
     * @param testControl The test status tracker
     * @param startTime The length of test level for test start
     * @param name The test name
     */
    public ScenarioTest(BtsConnection  connection,
                        TestControl testControl,
                        long           startTime,
                        String         name)
    {
        super(connection, testControl, name);
        this.startTime = startTime;
    }


    // ----------------------------------------------------------
    /**
     * Create a new ScenarioTest object.
     * @param connection The BTS connection
     * @param testControl The test status tracker
     * @param startTime The length of test level for test start
     * @param name The test name
     * @param source The message source
     */
    public ScenarioTest(BtsConnection            connection,
                        TestControl           testControl,
                        long                     startTime,
                        String                   name,
                        BtsMessage.MessageTarget source)
    {
        this(connection, testControl, startTime, name);
        this.source = source;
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
                    key = 84;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 58;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }


    // ----------------------------------------------------------
    /**
     * Run the test scenario.
     * @return If the scenario ran successfully
     */
    final Object runScenario()
    {
        boolean     status = false;

        testControl.prepare();

        stateHolder.setState(TestControl.TestState.RESETTING_COMPLETED);

        // Send the scenario request to start the test
        status = sendScenarioRequest();
        if (status == false)
        {
            stateHolder.setState(TestControl.TestState.TESTING_FAILED);
            startTest(startTime, false);
            return status;
        }

        setTesting(true);
        // Let the test initialize
        testControl.beginTesting();

        stateHolder.setState(TestControl.TestState.TESTING_STARTED);

        // Monitor the BTS processing while the test takes place
        status = processMessages();
        if (status == false)
        {
            stateHolder.setState(TestControl.TestState.TESTING_FAILED);
            startTest(startTime, false);
            return status;
        }
        setTesting(false);

        // Restore the test settings
        status = startTest(startTime, true);
        if (status == false)
        {
            stateHolder.setState(
                TestControl.TestState.REST_OR_ATION_FAILED);
            return status;
        }

        // Finish the test sequence
        if (getStopRequested())
        {
            testControl.stopTesting();
            stateHolder.setState(TestControl.TestState.TESTING_STOPPED);
        }
        else
        {
            testControl.finishTesting();
            stateHolder.setState(
                TestControl.TestState.TESTING_COMPLETED);
        }

        return status;
    }


    // ----------------------------------------------------------
    /**
     * Send a scenario request.
     * @return If the request was successful
     */
    private boolean sendScenarioRequest()
    {
        boolean         status = true;

        scenarioId = connection.createScenario();
        CreateScenarioMessage2 scenario =
            new CreateScenarioMessage2(scenarioId,
                                       MESSAGES[5],
                                       source);
        connection.sendToBTS(scenario);
        BtsMessage response = connection.receiveFromBTS(scenarioId,
                                                        60000L);
        if (response instanceof ErrorMessage)
        {
            log.debug(MESSAGES[1]);
            status = false;
            testControl.reportError(68);
        }
        else if (!(response instanceof ScenarioResponse))
        {
            log.error(MESSAGES[4]);
            status = false;
            testControl.reportError(28);
        }
        else
        {
            ScenarioResponse  error = (ScenarioResponse)response;
            if (error.getErrorCode() != 34)
            {
                log.error(MESSAGES[3] +
                        error.getErrorCode() + "");
                status = false;
                testControl.reportError(error.getErrorCode());
            }
            else
            {
                log.debug(MESSAGES[2]);
            }
        }

        return status;
    }


    // ----------------------------------------------------------
    /**
     * Process any messages received until the scenario is complete.
     * @return If the scenario ran successfully
     */
    private boolean processMessages()
    {
        boolean        status  = true;
        boolean        messageReceived = true;
        boolean        testAcknowledged = false;

        while (messageReceived)
        {
            // Get the response from the BTS
            BtsMessage           response =
                connection.receiveFromBTS(scenarioId, 60000L);
            if (response instanceof ErrorMessage)
            {
                log.debug(MESSAGES[13]);
                status = false;
                testControl.reportError(68);
                messageReceived = false;
            }
            // Process the progress entry from the BTS
            else if (response instanceof ScenarioXmlEntry)
            {
                ScenarioXmlEntry entry = (ScenarioXmlEntry)response;
                log.debug(MESSAGES[6] + entry.getIndex() + MESSAGES[9] +
                        entry.getCount() + "");
                // Entries arriving after the acknowledgement are not
                // recorded
                if (testAcknowledged)
                {
                    log.debug(MESSAGES[14]);
                    continue;
                }
                // Record the progress and update the test control
                stateHolder.record(entry);
                testControl.updateProgress(entry.getIndex(),
                                          entry.getCount());
            }
            // If we got the scenario complete message, then we can
            // stop processing messages
            else if (response instanceof CompleteMessage)
            {
                CompleteMessage value = (CompleteMessage)response;
                log.debug(MESSAGES[8] +
                        value.getResult() + "");
                stateHolder.record((CompleteMessage)response);
                testControl.complete(value.getResult());
                messageReceived = false;
            }
            else if (response instanceof CoreAssetTypeMessage)
            {
                CoreAssetTypeMessage value = (CoreAssetTypeMessage)response;
                log.debug(MESSAGES[7] + value.getMessageType() + "");
                if (value.getMessageType() != 34)
                {
                    // Resend the command until the retry limit is reached
                    log.error(MESSAGES[11] + retryCount + "");
                    if (retryCount < 2)
                    {
                        retryCount++;
                        ScenarioCommandMessage scenario =
                            new ScenarioCommandMessage(scenarioId,
                                                       MESSAGES[10]);
                        connection.sendToBTS(scenario);
                        continue;
                    }
                    // When the retry limit is reached, report the failure
                    testControl.fail(value.getMessageType());
                    retryCount = 0;
                }
                else
                {
                    testAcknowledged = true;
                }
            }
            else
            {
                log.error(MESSAGES[12]);
                status = false;
                testControl.reportError(28);
                messageReceived = false;
            }
        }

        return status;
    }



    // ----------------------------------------------------------
    /**
     * Set a value indicating if the test is still testing.
     * @param testing The value indicating if the test is testing
     */
    private void setTesting(boolean testing)
    {
        synchronized (testingLock)
        {
            this.testing = testing;
        }
    }


    // ----------------------------------------------------------
    /**
     * Get a value indicating if the test is still testing.
     * @return If the test is still testing
     */
    private boolean getTesting()
    {
        synchronized (testingLock)
        {
            return testing;
        }
    }


    // ----------------------------------------------------------
    /**
     * Start the scenario running.
     * @throws IllegalStateException when the scenario has already been
     * started
     */
    @Override
    public void start()
    {
        if (getStarted())
        {
            throw new IllegalStateException(MESSAGES[0]);
        }
        setStarted(true);

        BackgroundTask starter = new ScenarioTestStarter(this);
        starter.start();
    }


    // ----------------------------------------------------------
    /**
     * Stop the scenario running.
     * @return If the scenario stopped successfully
     */
    @Override
    public boolean stop()
    {
        if (!getStarted())
        {
            return true;
        }

        if (getTesting())
        {
            ScenarioCommandMessage command =
                new ScenarioCommandMessage(scenarioId, MESSAGES[15]);
            connection.sendToBTS(command);
        }

        setStopRequested(true);
        return true;
    }

    public BtsMessage.MessageTarget getSource() {
        return source;
    }

    public void setSource(BtsMessage.MessageTarget source) {
        this.source = source;
    }
}
