/*
 * Resets the BTS from a background task, retrying a failed reset up to three times, and reports
 * the outcome to the owner's test. Each try creates a fresh BTS scenario, sends a reset request on
 * it and waits for one reply. The worker shares state with its ResetScenario2 owner: the
 * connection, the log, the retry count and the running flag. cleanup releases the last scenario
 * and resets that shared state.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ResetWorker2 extends BackgroundTask
{

    /**
     * Id of the scenario created by the latest try, kept in a field so that the next try and
     * cleanup can delete it.
     */
    int scenarioId;

    /**
     * Log texts, filled once by the static block; runInBackground and cleanup pick them by index.
     */
    private static final String[] messages;
    
    protected Object runInBackground()
    {

       // Copied once, so a change to the flag during the run does not alter this run; when false,
       // every reported outcome ends the task at once.
       boolean toggleResult = ResetScenario.toggled;
        
        // With snapshots on, failure 85 is reported and no scenario is created.
        if (CoreAssetFactory.isSnapshotEnabled()){
            this.owner.log.debug(messages[3]);
            owner.btsTest.reportFailure( 85); 
            return true;
        }
        boolean scenarioCreated = false;
        // retryCount goes up only on an unsuccessful reply, so from 0 the tries run with counts 0,
        // 1 and 2.
        while ( owner.retryCount <= 2 ){
            if ( scenarioCreated )
            {
                // Deletes the previous try's scenario before a new one replaces its id.
                owner.connection.deleteScenario(scenarioId);
            }
            scenarioId = owner.connection.createScenario();
            scenarioCreated = true;
            ResetRequest resetRequest = new ResetRequest(scenarioId, this.owner.verbose, owner.target);
            owner.connection.sendToBTS(resetRequest);
            // Waits for the reply to this scenario for at most 480 * 1000 ms, that is 8 minutes.
            BtsMessage msg = owner.connection.receiveFromBTS(scenarioId, 480 * 1000);
            if ( msg instanceof ErrorResponse )
            {
                ErrorResponse reply = (ErrorResponse)msg;
                if ( !reply.isSuccessful())
                {
                    owner.retryCount++;
                    // Example: a third failed reply raises the count from 2 to 3, so its error
                    // code is reported instead of retrying.
                    if ( owner.retryCount > 2 )
                    {
                        owner.btsTest.reportFailure(reply.getErrorCode());
                        if ( !toggleResult )
                        {
                            return true;
                        }
                    }
                    try
                    {
                        // Waits 10 seconds before the next try.
                        Thread.sleep(10000L);
                        continue;
                    }
                    catch (InterruptedException e)
                    {
                        this.owner.log.debug(messages[4], e);
                        if ( !toggleResult )
                        {
                            continue;
                        }
                    }
                }
                owner.btsTest.reportDone();
                if ( !toggleResult )
                {
                    return true;
                }
            }
            if ( msg instanceof ErrorMessage )
            {
                owner.btsTest.reportFailure( 68);
                if ( !toggleResult )
                {
                    return true;
                }
            }
            if ( msg != null )
            {
                this.owner.log.debug(messages[1] + msg.getClass() + messages[2]);
            }
            if ( msg == null || toggleResult )
            {
                this.owner.log.debug(messages[5]);
            }
            // Any reply other than those handled above, and a timeout, ends with failure 28.
            owner.btsTest.reportFailure( 28);
            if ( !toggleResult )
            {
                return true;
            }
        }
        return true;
    }

    @Override
    protected void cleanup()
    {
        // Deletes the last scenario before the result is read, so the BTS side is released even
        // when the task threw.
        owner.connection.deleteScenario(scenarioId);
        try
        {
            // Rethrows what runInBackground threw, so that it is logged here.
            getResult();
        }
        catch (Exception e)
        {
            owner.log.error(messages[0], e);
        }
        // Clearing the count and the running flag lets the owner start a new reset with three
        // fresh tries.
        owner.retryCount = 0;
        owner.running = false;
    }

    final ResetScenario2 owner;
    
    ResetWorker2( ResetScenario2 resetscenario2 )
    {
        super();
        owner = resetscenario2;
    }

    // XOR-decodes the message table
    static 
    {
        String encoded[] = { "", "", "", "", "", "" };
        String as[] = new String[encoded.length];
        
        for(int i = 0; i < encoded.length; i++)
        {
            char ac[] = encoded[i].toCharArray();
            for(int j = 0; j < ac.length; j++)
            {
                switch(j % 5)
                {
                default:
                    ac[j] = (char)(ac[j] ^ '@');
                    break;
                case 0: // '\0'
                    ac[j] = (char)(ac[j] ^ 0x1f);
                    break;
                case 1: // '\001'
                    ac[j] = (char)(ac[j] ^ 'E');
                    break;
                case 2: // '\002'
                    ac[j] = (char)(ac[j] ^ '*');
                    break;
                case 3: // '\003'
                    ac[j] = (char)(ac[j] ^ 'a');
                    break;
                }
            }

            as[i] = (new String(ac)).intern();
        }
        messages = as;
    }
}
