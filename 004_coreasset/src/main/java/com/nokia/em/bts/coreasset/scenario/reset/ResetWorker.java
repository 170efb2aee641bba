/*
 * Background task that performs one reset for a ResetScenario. execute() refuses while snapshot
 * mode is on, and otherwise opens a session on the connection and sends the request built by
 * createRequest. It then waits up to eight minutes and turns the reply into reportDone or
 * reportFailure codes. cleanup() deletes the session, calls finish and clears the scenario's
 * running flag so it can start again.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ResetRequest2;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ResetWorker extends BackgroundTask{
	
	/**
	 * Assigned in execute and deleted in cleanup; it remains 0 when execute returns before
	 * createScenario.
	 */
	int sessionId;

	final ResetScenario scenario;
	
	private static final String[] MESSAGES = { decode(""), decode(""), decode(""), decode(""), decode("") };
	
	// Removes the XOR mask from an obfuscated string literal.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 78;
					break;
				case 1:
					mask = 77;
					break;
				case 2:
					mask = 8;
					break;
				case 3:
					mask = 44;
					break;
				default:
					mask = 90;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}
	
	ResetWorker(ResetScenario scenario) {
		this.scenario = scenario;
	}
	
	protected Object execute() {
		// A snapshot of toggled. When it is false, each branch returns after its report; when it
		// is true, later checks also run and can add further reports.
		boolean bool = ResetScenario.toggled;
		// In snapshot mode the failure code 85 is reported without contacting the BTS.
		if (CoreAssetFactory.isSnapshotEnabled()) {
			scenario.log.debug(MESSAGES[1]);
			scenario.callback.reportFailure(85);
			return true;
		}
		sessionId = scenario.connection.createScenario();
		ResetRequest2 message = scenario.createRequest(sessionId);
		scenario.connection.sendToBTS(message);
		// 8 * 60 * 1000 = 480000 ms, the wait for a reply with this session id.
		BtsMessage response = scenario.connection.receiveFromBTS(sessionId, (long)(8 * 60 * 1000));
		
		if(response instanceof ErrorResponse){
			
			// An unsuccessful response passes its own error code to reportFailure; a successful
			// one reaches reportDone.
			if(!((ErrorResponse)response).isSuccess())
			{
				scenario.callback.reportFailure(((ErrorResponse)response).getErrorCode());
				if (!bool) {
					return true;
				}
			}
			
			scenario.callback.reportDone();
			if (!bool) {
				return true;
			}
		}
		if(response instanceof ErrorMessage) {
			// An ErrorMessage reply is reported as the fixed failure code 68.
			scenario.callback.reportFailure(68);
			if (!bool) {
				return true;
			}
		}
		// Any other reply is logged with its class name, and a null reply is logged alone; both
		// end in failure 28.
		if (response != null) {
			scenario.log.debug(MESSAGES[0] + response.getClass() + MESSAGES[2]);
			if (bool)
			{
				scenario.log.debug(MESSAGES[3]);
			}
		} else {
			scenario.log.debug(MESSAGES[3]);
			
		}
		scenario.callback.reportFailure(28);
	    return true;

	}
	
	@Override
	protected void cleanup(){
		scenario.connection.deleteScenario(sessionId);
		
		try {
			// Errors from finish are only logged, so the running flag below is still cleared.
			finish();
		} catch (Exception e) {
			scenario.log.error(MESSAGES[4], e);
		}
		// Allows ResetScenario.start to be called again.
		scenario.running = false;
	}
	
}
