/*
 * Runs the activation exchange for one core asset configuration as a background task and reports
 * the outcome to a ConfigListener. construct() first checks the operation block. It then opens a
 * scenario on the owner's BTS connection, sends one ScenarioRequest and reads up to two replies:
 * an ErrorResponse that accepts or rejects, then a CoreAssetStateMessage carrying the final state.
 * finished() waits for the hardware model, casts get() to Boolean and calls completed() when it is
 * true.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CoreAssetStateMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequest;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * Represents a background task for activation of a core asset
 */

class ActivateTask extends BackgroundTask {

	private final ConfigListener listener;
	private final int intPriority;
	/**
	 * Owning configuration; construct() and finished() use its connection, logger, config id and
	 * hardware-model wait.
	 */
	final CoreAssetConfiguration outer;

	ActivateTask(CoreAssetConfiguration coreAssetConfiguration, ConfigListener listener, int intPriority) {
		this.outer = coreAssetConfiguration;
		this.listener = listener;
		this.intPriority = intPriority;
	}

	@Override
	protected Object construct() {
		// When operations are blocked, no scenario is created and nothing is sent; the listener
		// gets failed(85) and the task returns false.
		if (CoreAssetFactory.isOperationBlocked()) {
outer.logger.debug(messages[1]);
			
			this.listener.failed(85);
			
			return false;
		}
		
		// This scenario id tags the request and both receiveFromBTS calls, and each reply path
		// below deletes it.
		int scenario;
		scenario = this.outer.btsConnection.createScenario();
		int activateConfig;

		// Only three priorities are accepted: 49 sends 69, 50 sends 32 and 63 sends 70. Any other
		// value, e.g. 51, throws IllegalArgumentException with the value appended.
		if (this.intPriority == 49) {
			activateConfig = 69;
		} else if (this.intPriority == 50) {
			activateConfig = 32;
		} else if (intPriority == 63) {
			activateConfig = 70;
		} else {
			throw new IllegalArgumentException(messages[0] + intPriority);
		}
		ScenarioRequest request = new ScenarioRequest(scenario, this.outer.getConfigId(), 12, activateConfig);

		this.outer.btsConnection.sendToBTS(request);
		BtsMessage msg = this.outer.btsConnection.receiveFromBTS(scenario);
		// A first reply that is not an ErrorResponse, including null, skips this block and ends in
		// the generic failure handling below.
		if (msg instanceof ErrorResponse) {
			ErrorResponse response = (ErrorResponse) msg;
			if (!response.isAccepted()) {
				// Failure
				this.listener.rejected(response.getErrorCode());
				this.outer.btsConnection.deleteScenario(scenario);

				return false;
			}
			// accepted() is reported before the second reply is read, so the listener can get
			// accepted() and later failed() for the same request.
			this.listener.accepted();

			// Success response
			msg = this.outer.btsConnection.receiveFromBTS(scenario);
			if (msg instanceof CoreAssetStateMessage) {
				CoreAssetStateMessage stateResponse = (CoreAssetStateMessage) msg;
				int state = stateResponse.getState();

				// The scenario is deleted and the hardware model awaited before the state is
				// judged, so even the success path returns only once the model is ready.
				this.outer.btsConnection.deleteScenario(scenario);
				this.outer.waitForHwModel();
				// State 36 is the only success; any other state, e.g. 62, goes to failed()
				// unchanged.
				if (state == 36) {
					return true;
				} else if (state == 62) {
					this.listener.failed(state);
				} else {
					this.listener.failed(state);
				}
				return false;
			}
		}
		// This point is reached when the first reply was not an ErrorResponse or the second was
		// not a CoreAssetStateMessage. A null reply gives failed(87); any other message gives
		// failed(28).
		this.outer.btsConnection.deleteScenario(scenario);
		this.outer.waitForHwModel();
		if (msg == null) {
			listener.failed(87);
		} else {
			listener.failed(28);
		}

		return false;
	}
	
	@Override
	protected void finished() {
		try {
			this.outer.waitForHwModel();
			// Any exception in this block, such as a failed cast, is logged and reported as
			// failed(30). A false result reports nothing more, because each false return in
			// construct() has already notified the listener.
			boolean result = (Boolean) get();
			if (result) {
				this.listener.completed();
			}
		} catch (Exception e) {
			this.outer.logger.error(messages[2], e);
			listener.failed(30);
		}
	}
	
	private static final String[] messages;
	static {
		messages = new String[] { decode(""), decode(""), decode("") };
	}

	// XOR with a five-key cycle
	private static String decode(String val) {
		// Each character is XORed with a key picked by its index modulo 5, so the output keeps the
		// input's length; the result is interned.
		char[] charArr = val.toCharArray();
		int j = 0;
		while (j < charArr.length) {
			int key;
			switch (j % 5) {
			case 0:
				key = 80;
				break;
			case 1:
				key = 102;
				break;
			case 2:
				key = 90;
				break;
			case 3:
				key = 112;
				break;
			default:
				key = 96;
				break;
			}
			charArr[j] = (char) (charArr[j] ^ key);
			j++;
		}
		return new String(charArr).intern();
	}
}
