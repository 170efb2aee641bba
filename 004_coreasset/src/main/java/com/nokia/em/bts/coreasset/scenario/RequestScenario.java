package com.nokia.em.bts.coreasset.scenario;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

/**
 * A scenario of one request: sent in a BTS scenario of its own on a worker thread, each reply handed on until the
 * exchange is done. No reply in time is reported as 87 (resent first while retries are left), a reply of another kind
 * as 28; a stopped scenario reports nothing more.
 */
public abstract class RequestScenario implements Scenario {

	/** Code of no reply in time. */
	public static final int NO_REPLY = 87;
	/** Code of a reply of an unexpected kind. */
	public static final int UNEXPECTED_REPLY = 28;

	protected final Logger logger = Logger.getLogger(getClass());
	protected final BtsConnection connection;
	protected final MessageTarget target;
	/** Time to wait for each reply, in milliseconds; 0 waits until stopped. */
	protected long timeout;
	/** Times the request is sent again when no reply comes in time. */
	protected int retries;
	private boolean started;
	private volatile boolean stopped;
	private volatile int scenarioId = -1;

	protected RequestScenario(BtsConnection connection, MessageTarget target, long timeout) {
		this.connection = connection;
		this.target = target == null ? MessageTarget.BTS : target;
		this.timeout = timeout;
	}

	@Override
	public synchronized void start() {
		if (started) {
			throw new IllegalStateException(getClass().getName());
		}
		started = true;
		new BackgroundTask() {
			@Override
			protected Object execute() {
				run();
				return Boolean.TRUE;
			}
		}.start();
	}

	@Override
	public boolean stop() {
		stopped = true;
		if (scenarioId >= 0) {
			connection.interruptScenario(scenarioId);
		}
		return true;
	}

	private void run() {
		int id = connection.createScenario();
		scenarioId = id;
		try {
			if (!stopped) {
				exchange(id);
			}
		} finally {
			connection.deleteScenario(id);
		}
	}

	/**
	 * Sends the request and hands each reply on while {@link #handleReply(BtsMessage)} awaits more.
	 */
	protected void exchange(int id) {
		send(createRequest(id));
	}

	/**
	 * Sends a request of this scenario and hands its replies on.
	 * @return true when the last reply was handled, false when none came or the scenario was stopped
	 */
	protected final boolean send(BtsMessage request) {
		int left = retries;
		connection.sendToBTS(request);
		while (true) {
			BtsMessage reply = timeout > 0 ? connection.receiveFromBTS(request.getId(), timeout)
					: connection.receiveFromBTS(request.getId());
			if (stopped) {
				return false;
			}
			if (reply == null) {
				if (left-- > 0) {
					logger.debug("no reply, resending");
					connection.sendToBTS(request);
					continue;
				}
				failed(NO_REPLY);
				return false;
			}
			if (!handleReply(reply)) {
				return true;
			}
		}
	}

	/**
	 * Handles an acknowledgement; a refusal goes to {@link #failed(int)} with its code, another reply with 28.
	 * @return true when the request was accepted
	 */
	protected final boolean accepted(BtsMessage reply) {
		if (reply instanceof ErrorResponse) {
			ErrorResponse ack = (ErrorResponse) reply;
			if (ack.isSuccess() && !ack.isUnauthorized()) {
				return true;
			}
			failed(ack.getErrorCode());
		} else {
			failed(UNEXPECTED_REPLY);
		}
		return false;
	}

	protected abstract BtsMessage createRequest(int id);

	/**
	 * Handles a reply of the request.
	 * @return true while more replies are awaited
	 */
	protected abstract boolean handleReply(BtsMessage reply);

	/**
	 * Reports that the exchange failed with the given code.
	 */
	protected abstract void failed(int code);
}
