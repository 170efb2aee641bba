/*
 * Fetches 802.1X configuration parameters from a BTS in one scenario and reports them to an
 * AcConfigurationRequest. start refuses a second call and runs the work on a background
 * ScenarioTask. execute opens a scenario, sends a ProbeMessage and waits for the reply, and may
 * resend while the reply is an ErrorMessage. handleResponse then turns the reply into a responder
 * callback.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

import org.apache.log4j.Logger;

public class AcConfigurationScenario implements Scenario {

	BtsConnection connection;

	private AcConfigurationRequest responder;

	private Logger logger;
	
	int scenarioId;

	private static final int MAX_RETRIES = 3;
	/**
	 * Defaults to 10 * 1000 = 10,000 ms, slept after each busy reply.
	 */
	private long retryDelay = 10 * 1000;
	// Sets the delay in milliseconds between retries.
	protected void setRetryDelay(long delay) {
		this.retryDelay = delay;
	}

	private boolean retryOnBusy;
	private int attemptCount;
	/**
	 * Never reset, so each instance can run only once.
	 */
	boolean started = false;

	private static final String[] STRINGS;

	// Decodes the string constants.
	static {
		String[] encoded = { "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			while (pos < chars.length) {
				int key;
				// The key cycles by position modulo 5, and the entries are used by index below.
				switch (pos % 5) {
					case 0:
						key = 64;
						break;
					case 1:
						key = 11;
						break;
					case 2:
						key = 3;
						break;
					case 3:
						key = 108;
						break;
					default:
						key = 33;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			}
			decoded[index] = new String(chars).intern();
		}
		STRINGS = decoded;
	}

	public AcConfigurationScenario(BtsConnection connection, AcConfigurationRequest responder,
			boolean retryOnBusy) {
		this.connection = connection;
		this.responder = responder;
		logger = Logger.getLogger(this.getClass());
		this.retryOnBusy = retryOnBusy;

		if(ConfigurationFlags.debugMode) {
			CoreAssetFactory.scenarioCounter++;
		}
	    
	}

	@Override
	public void start() {
		if (started) {
			throw new IllegalStateException(STRINGS[4]);
		}
		started = true;
		BackgroundTask task = createTask();
		task.start();
	}

	private BackgroundTask createTask() {
		return new ScenarioTask(this);
	}

	protected void execute() throws InterruptedException {

		// With snapshots enabled, the run ends with code 85 before a scenario is opened or any
		// message is sent.
		if (CoreAssetFactory.isSnapshotEnabled()) {
			responder.onError(85);
			logger.error(STRINGS[3]);
			return;
		}

		scenarioId = connection.createScenario();
		ProbeMessage probeMessage = new ProbeMessage(scenarioId);

		BtsMessage response = null;

		attemptCount = 0;
		// With retryOnBusy set and only busy replies, shouldRetry sees attemptCount 0, 1 and 2 and
		// resends each time, then sees 3 and stops: at most four probes are sent, and each receive
		// waits up to 60,000 ms.
		do {
			try {
				connection.sendToBTS(probeMessage);
				response = connection.receiveFromBTS(scenarioId, 60 * 1000);
				if (retryOnBusy && isBusyResponse(response)) {
					Thread.sleep(retryDelay);
				}
			} catch (InterruptedException e) {
				logger.error(STRINGS[2], e);
			}
		} while(shouldRetry(response));
		handleResponse(response);

	}

	private boolean shouldRetry(BtsMessage response) {
		boolean shouldRetry = retryOnBusy && isBusyResponse(response) && attemptCount < MAX_RETRIES;
		attemptCount++;
		return shouldRetry;
	}

	private boolean isBusyResponse(BtsMessage response) {
		return response instanceof ErrorMessage;
	}

	private void handleResponse(BtsMessage response) {
		boolean debug = ConfigurationFlags.debugMode;
		if (response instanceof ErrorMessage) {
			responder.onError(68);
			logger.error(STRINGS[1]);
			if (!debug) {
				return;
			}
		}
		
		// Only this reply type yields parameters, which reach the responder as BackhaulParams.
		if (response instanceof Ac8021XConfigurationParams) {
			Ac8021XConfigurationParams backhaulParamsMessage = (Ac8021XConfigurationParams) response;
			BackhaulParams backhaulParams = new BackhaulParams(backhaulParamsMessage.getContent());
			responder.onParamsReceived(backhaulParams);
			if (!debug) {
				return;
			}
		}
		// Any other reply, including null, ends with code 28.
		responder.onError(28);
		logger.error(STRINGS[0]);

	}

	@Override
	public boolean stop() {
		return true;
	}
}
