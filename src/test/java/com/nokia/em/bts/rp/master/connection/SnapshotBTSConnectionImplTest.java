/*
 * Checks that the snapshot connection, built on a master time clock and started, reports its link
 * state to a listener and can connect, send, receive and disconnect with an empty host and port 0.
 * The listener is added after start(), and events are read from a blocking queue in the order they
 * arrive.
 */
package com.nokia.em.bts.rp.master.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.nokia.em.bts.rp.master.message.CreateScenarioMessage;
import com.nokia.em.bts.rp.master.time.MasterTimeClock;

public class SnapshotBTSConnectionImplTest {

	@Test
	public void offlineConnectionOpensAndClosesWithoutBts() throws Exception {
		BlockingQueue<String> events = new LinkedBlockingQueue<String>();
		SnapshotBTSConnectionImpl connection = new SnapshotBTSConnectionImpl(new MasterTimeClock());
		connection.start();
		connection.addConnectionInfoListener(new ConnectionInfoAdapter() {
			@Override
			public void btsConnected() {
				events.add("connected");
			}

			@Override
			public void btsDisconnected() {
				events.add("disconnected");
			}
		});
		// poll() without a timeout would give null if no event were queued. So the listener must
		// be told the current, disconnected state while it is being added.
		assertEquals("disconnected", events.poll());
		connection.connect("", 0);
		// The connect event may come later or from another thread, so the test waits up to five
		// seconds for it.
		assertEquals("connected", events.poll(5, TimeUnit.SECONDS));
		assertTrue(connection.sendToBTS(new CreateScenarioMessage(1, "test")));
		// Nothing answers the connection, so a receive with these arguments gives null.
		assertNull(connection.receiveFromBTS(1, 10));
		connection.disconnect();
		assertEquals("disconnected", events.poll(5, TimeUnit.SECONDS));
	}
}
