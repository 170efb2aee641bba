/*
 * Runs one remote self-test against the BTS and reports the outcome through a ScenarioControl.
 * start() may be called only once; it hands the scenario to a RemoteSelfTestWorker background
 * task. execute() carries out the exchange: it takes a sequence number from the connection, builds
 * a CreateScenarioMessage2 with or without the tag, and sends it. It then waits for the reply with
 * that sequence and maps the reply to onCompleted or onFailed. The static counter, shared by every
 * instance, changes which request is sent and whether execute stops after the first callback.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.coreasset.message.CreateScenarioMessage2;
import com.nokia.em.bts.coreasset.message.ErrorMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

public class RemoteSelfTestScenario implements Scenario{

	private static final String label = decode("");
	/**
	 * Index 0 is the request text used without a tag, index 1 is the text sent together with the
	 * tag, and index 2 is the message for a repeated start.
	 */
	private static final String[] MESSAGES = { decode(""), decode(""), decode("") };

	BtsConnection connection;
	private int sequence;
	private ScenarioControl control;
	private BackgroundTask worker;
	
	private String tag = "";
	private CreateScenarioMessage2 request;
	
	/**
	 * Set by start and never cleared in this class, so each instance can be started only once.
	 */
	boolean started;
	
	/**
	 * Static and shared by all instances; when it is non-zero, execute ignores the tag and does
	 * not return after a callback but goes on to the later checks.
	 */
	public static int counter;
	
	// Removes the XOR mask from an obfuscated string literal.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			// The mask repeats every five characters; for example, index 7 gives 7 % 5 = 2 and
			// mask 13. Since XOR is its own inverse, the same routine both applies and removes the
			// mask.
			switch (index % 5) {
				case 0:
					mask = 60;
					break;
				case 1:
					mask = 92;
					break;
				case 2:
					mask = 13;
					break;
				case 3:
					mask = 41;
					break;
				default:
					mask = 24;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		// Interning makes equal results share one String instance.
		return new String(chars).intern();
	}
	
	public RemoteSelfTestScenario(BtsConnection connection, ScenarioControl control) {
		this.connection = connection;
		this.control = control;
	}
	
	public RemoteSelfTestScenario(BtsConnection connection, ScenarioControl control, String tag){
		this(connection, control);
		this.tag = tag;
	}

	@Override
	public void start() {
		// The flag is set before the worker is created, so a second call throws even while the
		// first run is still going.
		if(started) {
			throw new IllegalStateException(MESSAGES[2]);
		}
		started = true;
		worker = new RemoteSelfTestWorker(this);
		worker.start();
	}
	
	/**
	 * Returns true on every path; the outcome is reported only through the control callbacks.
	 */
	protected Object execute(){		
		control.onStarted();
		setSequence(connection.createScenario());
		
		// Example: with tag "x" and counter 0, the request carries MESSAGES[1] and "x"; with
		// counter 1 it is replaced by the tag-less MESSAGES[0] request.
		if ( tag != null && !tag.isEmpty()) {
            this.request = new CreateScenarioMessage2(
                getSequence(), MESSAGES[1], tag );
            if (counter != 0) {
            	this.request = new CreateScenarioMessage2(getSequence(), MESSAGES[0] );
            }
        } else {
        	this.request = new CreateScenarioMessage2(getSequence(), MESSAGES[0] );
        }
		
		connection.sendToBTS(request);
		// 2.5 * 60 * 1000 = 150000 ms, the wait for a reply matching this sequence.
		BtsMessage message = connection.receiveFromBTS(getSequence(), (long)(2.5 * 60 * 1000));
		
		//Test Admin has received response from BTS
		if (message instanceof ErrorMessage) {
			if (((ErrorMessage) message).getErrorCode() == 34) {
				control.onCompleted();
				if (counter == 0) {
					return true;
				}
			}
			
			if (((ErrorMessage) message).getErrorCode() != 103) {
				return true;
			}
			control.onFailed(0);
			if (counter == 0) {
				return true;
			}
		}
		
		// The fully qualified rp.master ErrorMessage is a different type from the one checked
		// above and is reported as onFailed(1).
		if (message instanceof com.nokia.em.bts.rp.master.message.ErrorMessage) {
			control.onFailed(1);
			if (counter == 0) {
				return true;
			}
		}
		
		// A null reply or a lost connection is reported as onFailed(2).
		if (message == null || !connection.isBTSConnected()) {
			control.onFailed(2);
			if (counter == 0) {
				return true;
			}
		}
		
		// Any other reply type counts as success.
		control.onCompleted();
		return true;
	};

	

	@Override
	public boolean stop() {
		return true;  
	}

	public boolean isStarted() {
		return started;
	}

	public BackgroundTask getWorker() {
		return worker;
	}
	
	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
	
	public CreateScenarioMessage2 getRequest() {
		return request;
	}


}
