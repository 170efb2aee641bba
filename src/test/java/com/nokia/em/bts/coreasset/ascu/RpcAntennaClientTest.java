/*
 * Drives the antenna client from CoreAssetFactory.createAscu against a local ASCU server on a free
 * port, with a recorder turning each listener call into a string on a queue. Each test starts a
 * new server and client, and afterwards disconnects the client and shuts the server down. The
 * tests read what the server received through takeCall and what the client told through the queue.
 * The last test calls TiltCallback directly, with no connection at all.
 */
package com.nokia.em.bts.coreasset.ascu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.StandInReplies;
import com.nokia.em.bts.standin.StandInAscu;

public class RpcAntennaClientTest {

	private static final String HOST = InetAddress.getLoopbackAddress().getHostAddress();

	/**
	 * Polled with a timeout because the listener calls can arrive after the client method has
	 * returned.
	 */
	private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
	private StandInAscu ascu;
	private AntennaApi client;

	@Before
	public void startAscu() {
		ascu = new StandInAscu(0);
		ascu.start();
		client = CoreAssetFactory.createAscu();
		client.addListener(StandInReplies.recorder(AntennaListener.class, events));
	}

	@After
	public void stopAscu() {
		client.disconnect();
		ascu.shutdown();
	}

	@Test
	public void connectTiltAndStatusGoToTheController() throws Exception {
		client.connect(HOST, String.valueOf(ascu.getPort()), "/RPC2");
		assertEquals("onConnected", events.poll(5, TimeUnit.SECONDS));
		// The client asks for status by itself right after connecting, so the first call the
		// server records has no arguments.
		assertEquals("status[]", ascu.takeCall(0));
		client.setTilt("A1", 5);
		assertEquals("tilt[A1, 5]", ascu.takeCall(5000));
		client.requestStatus("A1");
		// the answer that means done is a hidden string, so the antenna state comes back as a command error
		assertEquals("setCommandError[-1, tilted 5]", events.poll(5, TimeUnit.SECONDS));
	}

	@Test
	public void connectWithoutControllerIsAFault() throws Exception {
		int port;
		// Opening and at once closing a socket gives a free port with no listener on it, so the
		// connect below must fail.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = closed.getLocalPort();
		}
		client.connect(HOST, String.valueOf(port), "/RPC2");
		String event = events.poll(5, TimeUnit.SECONDS);
		assertTrue(event, event.startsWith("onConnectFault[-1, "));
	}

	@Test
	public void refusedTiltAnsweredAsANumberIsATiltError() {
		Vector listeners = new Vector();
		listeners.addElement(StandInReplies.recorder(AntennaListener.class, events));
		new TiltCallback("A1", listeners, null).handleResult(Integer.valueOf(-2), null, RpcAntennaClient.TILT);
		assertEquals("setTiltError[-1, -2]", events.poll());
	}
}
