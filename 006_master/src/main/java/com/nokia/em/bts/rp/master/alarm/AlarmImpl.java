/*
 * Numbers each alarm handler from a class-wide counter and keeps its connection and message
 * target; the shorter constructors default the target to the BTS, and the no-argument one leaves
 * the connection null.
 */
package com.nokia.em.bts.rp.master.alarm;

import java.util.concurrent.atomic.AtomicLong;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Alarm handler of one BTS unit, querying alarms over a connection.
 */
public class AlarmImpl implements Alarm {

	private static final AtomicLong ids = new AtomicLong();

	/**
	 * The atomic increment makes the first id 1 and keeps ids distinct even across threads.
	 */
	private final long id = ids.incrementAndGet();
	private final BtsConnection connection;
	private final MessageTarget target;

	public AlarmImpl() {
		this(null, MessageTarget.BTS);
	}

	public AlarmImpl(BtsConnection connection) {
		this(connection, MessageTarget.BTS);
	}

	public AlarmImpl(BtsConnection connection, MessageTarget target) {
		this.connection = connection;
		this.target = target;
	}

	@Override
	public long getId() {
		return id;
	}
}
