/*
 * Asks the BTS for the status of a hardware management request and reports the outcome to a
 * StatusHandler. start refuses a second start while one is active and hands the work to an
 * HwStatusTask background task; execute opens a scenario id on the connection, sends one
 * StatusRequestMessage, waits for one reply and maps it to busy() or completed(code). When
 * snapshot mode is on, nothing is sent and the handler is never called.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.StatusRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import org.apache.log4j.Logger;

/**
 * Scenario that requests from the BTS the status of a hardware management request.
 */
public class HwStatusScenario implements Scenario {

	private Logger log = Logger.getLogger(getClass());
	private BtsConnection connection;
	private int scenarioId;
	private StatusHandler handler;
	private HwManagementScenario request;
	/**
	 * Defaults to BTS; the four-argument constructor or setTarget replaces it, and execute reads
	 * it when building the status message.
	 */
	private BtsMessage.MessageTarget target = BtsMessage.MessageTarget.BTS;

	/**
	 * Set by start and cleared near the end of execute, so a finished scenario can be started
	 * again.
	 */
	boolean started;

	public HwStatusScenario(BtsConnection connection, StatusHandler handler, HwManagementScenario request) {
		this.connection = connection;
		this.handler = handler;
		this.request = request;
	}

	public HwStatusScenario(BtsConnection connection, StatusHandler handler, HwManagementScenario request, BtsMessage.MessageTarget target) {
		this(connection, handler, request);
		this.target = target;
	}

	@Override
	public void start() {
		if (started) {
			throw new IllegalStateException(MSG[0]);
		}

		started = true;

		((BackgroundTask) new HwStatusTask(this)).start();
	}

	@Override
	public boolean stop() {
		return true;
	}

	/**
	 * Error responses pass their own code or busy state through; an ErrorMessage maps to 68, any
	 * other message to 28, and no message to 87.
	 */
	protected Object execute() {
		// If the snapshot is enabled does nothing
		if (CoreAssetFactory.isSnapshotEnabled()) {
			log.debug(MSG[3]);
			return true;
		}
		
		scenarioId = connection.createScenario();
		
		// Send the status request message to BTS
		StatusRequestMessage statusMessage = new StatusRequestMessage(scenarioId, request, target);
		connection.sendToBTS(statusMessage);

		// Receives a response and evaluates it
		BtsMessage btsMessage = connection.receiveFromBTS(scenarioId, 60000);

		if (btsMessage instanceof ErrorResponse) {
			ErrorResponse errorResponse = (ErrorResponse) btsMessage;
			if (errorResponse.isBusy()) {
				handler.busy();
			} else {
				handler.completed(errorResponse.getCode());
			}
		} else if (btsMessage instanceof ErrorMessage) {
			handler.completed(68);
		} else {
			if (btsMessage != null) {
				// Unexpected message received
				log.error(MSG[2]);
				handler.completed(28);
			} else {
				log.error(MSG[1]);
				handler.completed(87);
			}
		}
		
		// Only reached after a reply is handled; the snapshot return above leaves started true, so
		// a later start throws.
		started = false;
		
		connection.deleteScenario(scenarioId);
		return true;
	}

	public BtsMessage.MessageTarget getTarget() {
		return target;
	}

	public void setTarget(BtsMessage.MessageTarget target) {
		this.target = target;
	}

	private static final String[] MSG = { 
		decode(""),
		decode(""),
		decode(""),
		decode(""),
	};

	/**
	 * Reverses the XOR obfuscation of a string constant.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			// Each character is XORed with one of five keys chosen by its index modulo 5, so the
			// key sequence repeats every five characters.
			switch (i % 5) {
				case 0:
					key = 70;
					break;
				case 1:
					key = 27;
					break;
				case 2:
					key = 50;
					break;
				case 3:
					key = 34;
					break;
				default:
					key = 115;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}
}
