/*
 * Holds the shared state for a hardware scenario that can be restarted after each run and
 * interrupted while it runs. Its package-visible fields are read and written by StartTask. start()
 * checks and sets started, clears interrupted and launches a StartTask with this object. That task
 * creates the scenario id and sends the request, and its onFinish deletes the scenario and resets
 * started. stop() marks the run as interrupted and asks the connection to interrupt the current
 * id, which lets the task tell an interrupted null reply apart from a plain missing one.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import org.apache.log4j.Logger;

public class InterruptibleHwScenario
    implements Scenario
{

        private static final String _msgIllegalState;
        /**
         * Passed into the HwScenarioRequest by StartTask.
         */
        boolean ackRequired;
        /**
         * Reset by start and set by stop; StartTask checks it only when the reply is null.
         */
        boolean interrupted;
        /**
         * Written by StartTask after createScenario. Until then, stop sees the previous run's id,
         * or 0 before the first run.
         */
        int scenarioId;
        Logger log;
        HwHandler handler;
        BtsConnection connection;
        /**
         * Set by start and cleared in StartTask.onFinish, so the same object can be started again
         * after a run completes.
         */
        boolean started;

        @Override
        public void start()
        {
            try
            {
                if(started)
                    throw new IllegalStateException(_msgIllegalState);
            }
            catch(IllegalStateException ex1)
            {
                throw ex1;
            }
            started = true;
            // Cleared so that a stop from an earlier run does not mark this run as interrupted.
            interrupted = false;
            (new StartTask(this)).start();
        }

        @Override
        public boolean stop()
        {
            try
            {
                // When no run is started, stop does nothing and still returns true.
                if(started)
                {
                    interrupted = true;
                    connection.interruptScenario(scenarioId);
                }
                return true;
            }
            catch(IllegalStateException ex1)
            {
                throw ex1;
            }
        }

        public InterruptibleHwScenario(BtsConnection btsconnection, HwHandler hwhandler, boolean flag)
        {
            // Default target, which the four-argument constructor replaces.
            type = com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget.BTS;
            log = Logger.getLogger(getClass());
            connection = btsconnection;
            handler = hwhandler;
            ackRequired = flag;
            started = false;
        }

        public InterruptibleHwScenario(BtsConnection btsconnection, HwHandler hwhandler, boolean flag, com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget messagetarget)
        {
            this(btsconnection, hwhandler, flag);
            type = messagetarget;
        }

        BtsMessage.MessageTarget type;

        // decodes the message string
        static 
        {
            // Each character is XORed with a key picked by its index modulo 5, cycling through 87,
            // 49, 42, 74 and 86.
            char ac[] = "".toCharArray();
            int j = 0;
            while (j < ac.length)
            {
                int key;
                switch(j % 5)
                {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 86;
                    break;
                }
                ac[j] = (char)(ac[j] ^ key);
                j++;
            }
            _msgIllegalState = (new String(ac)).intern();
        }

}
