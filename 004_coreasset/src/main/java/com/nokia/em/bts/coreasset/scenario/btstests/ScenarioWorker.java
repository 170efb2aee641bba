/*
 * Runs one reset scenario against the BTS through the runner's connection. perform first checks
 * whether resets are blocked; if not it queries the reset status, keeps reading while the status
 * is 52, then reports 53, reports a failure for an unexpected status, or on 51 sends reset
 * requests with retries. Results go to the runner's reporter; early failures return false, other
 * paths fall through to true. finish deletes the scenario and clears the runner's counter and
 * started flag.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ResetRequest;
import com.nokia.em.bts.coreasset.message.ResetStatusRequest;
import com.nokia.em.bts.coreasset.message.ResetStatusResponse;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ScenarioWorker extends BackgroundTask {
    /**
     * Id of the most recently created scenario; reassigned for each reset request, and finish
     * deletes the one it holds last.
     */
    int scenarioId;

    final ScenarioRunner runner;

    private static final String[] MESSAGES = {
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
    
    ScenarioWorker(ScenarioRunner runner){
        this.runner = runner;
    }

    // Reverses the XOR obfuscation of the message constants
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 46;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

	@Override
	protected Object perform() {
        // When resets are blocked nothing is sent: the else branch waits 100 ms and reports
        // failure 85.
        if (!CoreAssetFactory.isResetBlocked()) {
            scenarioId = runner.connection.createScenario();
            BtsMessage msg = new ResetStatusRequest(scenarioId, runner.target);

            runner.connection.sendToBTS(msg);
            BtsMessage response = runner.connection.receiveFromBTS(scenarioId, 480000L);
            if (response instanceof ResetStatusResponse) {
                int status = ((ResetStatusResponse) response).getStatus();
                // statusCounter makes status 52 be reported once, on the first pass, however many
                // 52 replies follow.
                int statusCounter = 0;
                // Keep polling while the BTS reports status 52
                while (status == 52) {
                    if (statusCounter == 0) {
                        statusCounter++;
                        runner.reporter.reportStatus(52);
                    }
                    // Each further read uses the same timeout argument; an ErrorMessage or a null
                    // reply ends perform with false, while any other non-status reply is logged,
                    // followed by a 5 s pause and another read.
                    response = runner.connection.receiveFromBTS(scenarioId, 480000L);
                    if (response instanceof ResetStatusResponse) {
                        status = ((ResetStatusResponse)response).getStatus();
                    } else if (response instanceof ErrorMessage) {
                        runner.logger.debug(MESSAGES[7]);
                        runner.reporter.reportFailure(68);
                        return false;
                    } else {
                        runner.logger.error(MESSAGES[6]);
                        if (response == null) {
                            runner.reporter.reportFailure(28);
                            return false;
                        }
                        try {
                            Thread.sleep(5000L);
                        } catch (InterruptedException e) {
                            runner.logger.debug(MESSAGES[10], e);
                        }
                    }
                }
                // Status 53 is reported as is and ends the scenario without sending a reset.
                if (status == 53) {
                    runner.reporter.reportStatus(status);
                } else if (status == 51) {
                    boolean waitForRestart = true;

                    // Example: each failing ErrorResponse raises attempts; at 1 and 2 the worker
                    // sleeps RETRY_DELAY_MS and loops, at 3 it exceeds MAX_ATTEMPTS and reports
                    // the reply's error code.
                    while (waitForRestart && runner.attempts <= ScenarioRunner.MAX_ATTEMPTS) {
                        // A fresh scenario is created for each request and the reply is read by
                        // that id.
                        scenarioId = runner.connection.createScenario();
                        msg = new ResetRequest(scenarioId, runner.enabled);
                        runner.connection.sendToBTS(msg);
                        response = runner.connection.receiveFromBTS(scenarioId, 480000L);
                        // A non-null reply that is not an ErrorResponse is not taken as success:
                        // an ErrorMessage fails with 68, anything else reports error 30 and leaves
                        // the loop.
                        if (!(response instanceof ErrorResponse) && response != null) {

                            if (response instanceof ErrorMessage) {
                                runner.logger.debug(MESSAGES[0]);
                                runner.reporter.reportFailure(68);
                                return false;
                            } else {
                                runner.logger.error(MESSAGES[2]);
                                runner.reporter.reportError(30);
                                waitForRestart = false;
                            }
                        } else if (response != null && !((ErrorResponse)response).isSuccess()) {
                           
                        	runner.attempts++;
                            if(runner.attempts > ScenarioRunner.MAX_ATTEMPTS){
                            
                            	runner.reporter.reportError(((ErrorResponse)response).getErrorCode());
                            	waitForRestart = false;
                            	
                            }
                            else {
                            
                            	try {
                            		
                            		Thread.sleep(ScenarioRunner.RETRY_DELAY_MS);
                            	
                            	} catch (InterruptedException e) {
                            	
                            		runner.logger.debug(MESSAGES[4], e);
                                
                            	}
                            	
                            }
                        } else {
                        	
                            // A successful ErrorResponse lands here, reports status 51 and then
                            // done.
                            runner.reporter.reportStatus(51);
                            waitForRestart = false;
                            runner.reporter.reportDone();
                            
                        }
                    }
                } else {
                    // Any status other than 51, 52 or 53 is logged with its value and reported as
                    // failure 37, and perform still returns true.
                    runner.logger.debug(MESSAGES[5] + status);
                    runner.reporter.reportFailure(37);
                }
            } else if (response instanceof ErrorMessage) {

                runner.logger.debug(MESSAGES[8]);
                runner.reporter.reportFailure(68);
                return false;

            } else {

                // An unexpected or null first reply reports failure 28.
                runner.logger.error(MESSAGES[1]);
                runner.reporter.reportFailure(28);
                return false;

            }
        } else {
            runner.logger.debug(MESSAGES[9]);
            try {

                Thread.sleep(100);

            } catch (Exception e) {

                runner.logger.debug(MESSAGES[3], e);

            }
            runner.reporter.reportFailure(85);
            return false;
        }
        return true;
	}

	@Override
	protected void finish() {
        // Clears the runner's shared state so a later start can launch a new worker; without
        // resetting attempts the next run would begin with fewer retries left.
        runner.connection.deleteScenario(scenarioId);
        runner.attempts = 0;
		runner.started = false;
	}

}
