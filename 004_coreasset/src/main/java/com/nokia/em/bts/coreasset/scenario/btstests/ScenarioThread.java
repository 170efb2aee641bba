/*
 * Runs a BtsScenarioTest in the background: it gets a scenario id from the connection, sends the
 * create message with the test's name, parameters and target, then reads replies for that id. An
 * error reply with status 34 registers the run, reports it started and, if the test is still
 * running, starts the timeout timer and passes each reply to dispatchMessage until finished is
 * set. A first mode-change reply enters the same loop without the timer.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage2;
import com.nokia.em.bts.coreasset.message.ErrorMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetTypeMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.util.timer.TimerService;

class ScenarioThread extends BackgroundTask {

    /**
     * Test whose fields (scenarioId, running, finished) this task reads and writes alongside the
     * test's own message handlers.
     */
    final BtsScenarioTest outer;
    /** encoded text logged when the scenario is not run */
    private static final String SNAPSHOT_MESSAGE = decode("");

    ScenarioThread(BtsScenarioTest outer) {
	this.outer = outer;
    }

    /**
     * Restores an encoded text by a cyclic character mask.
     */
    private static String decode(String encoded) {
	char[] chars = encoded.toCharArray();
	for (int index = 0; index < chars.length; index++) {
	    int mask;
	    switch (index % 5) {
	    case 0:
		mask = 79;
		break;
	    case 1:
		mask = 15;
		break;
	    case 2:
		mask = 57;
		break;
	    case 3:
		mask = 10;
		break;
	    default:
		mask = 71;
		break;
	    }
	    chars[index] = (char) (chars[index] ^ mask);
	}
	return new String(chars).intern();
    }

    protected Object runScenario() {
	if (CoreAssetFactory.isSnapshotEnabled()) {
	    outer.logger.debug(SNAPSHOT_MESSAGE);
	    outer.statusReporter.reportStatus(85);
	    // The snapshot path is the only one that returns true; no scenario is created.
	    return true;
	}
	// Initializing scenario.
	outer.scenarioId = outer.connection.createScenario();
	CreateScenarioMessage2 startMessage = new CreateScenarioMessage2(outer.scenarioId, outer.scenarioName, outer.parameters, outer.target);
	outer.connection.sendToBTS(startMessage);
	// Waiting response.
	BtsMessage response = outer.connection.receiveFromBTS(outer.scenarioId);

	if (response instanceof ErrorMessage) {
	    ErrorMessage errorResponse = (ErrorMessage) response;
	    if (errorResponse.getStatus() == 34) {
		// Scenario confirmation.
		BtsTestRun testInformation = new BtsTestRun(outer.scenarioName, 
			outer.scenarioId, true);
		outer.scenarioRegistry.add(testInformation);
		outer.statusReporter.reportStarted();

		// stop may have cleared running before confirmation arrived, in which case no timer starts
		// and no replies are read.
		if (outer.running) {
		    // Start waiting for timeout
		    TimerService.getInstance().startTimer(outer.timeoutListener, outer.timeoutMillis);

		    while (!outer.finished) {
			response = outer.connection.receiveFromBTS(outer.scenarioId); 
			outer.dispatchMessage(response);
		    }
		}
	    } else {
		// Maps a refusal status to a reported code: 42 gives 6, 27 gives 4, any other gives -1.
		switch(errorResponse.getStatus()) {
		case 42:
		    outer.statusReporter.reportStatus(6);
		    break;
		case 27:
		    outer.statusReporter.reportStatus(4);
		    break;
		default:
		    outer.statusReporter.reportStatus(-1);
		}
	    }
	    return false;
	} else if (response instanceof CoreAssetTypeMessage) {
	    outer.dispatchMessage(response);
	    while (!outer.finished) {
		response = outer.connection.receiveFromBTS(outer.scenarioId); 
		outer.dispatchMessage(response);
	    }
	}
	return false;
    }

    @Override
    protected void finish() {
	super.finish();
	// Sets finished and notifies the lock, waking a caller blocked in waitForCompletion.
	outer.signalCompletion();
    }
}
