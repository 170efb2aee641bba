package com.nokia.em.bts.rp.master.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.MasterFacade;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.CreateScenarioMessage;
import com.nokia.em.bts.rp.master.time.MasterTimeClock;
import com.nokia.em.bts.standin.StandInBts;

public class BTSConnectionImplTest {

	private static final String HOST = InetAddress.getLoopbackAddress().getHostAddress();

	private StandInBts bts;
	private BTSConnectionImpl connection;
	private final MasterTimeClock clock = new MasterTimeClock();
	/**
	 * A copy-on-write list lets listener callbacks add events from any thread while the test reads
	 * the list.
	 */
	private final List<String> events = new CopyOnWriteArrayList<String>();

	/** Reads the id of a reply document the way the envelope carries it: root, header, first child. */
	private final MessageParser parser = message -> {
		// Any parse failure, including a missing id element, is rethrown as InstantiationException
		// carrying the original exception's text.
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(message.getContent().getBytes(StandardCharsets.UTF_8)))
					.getDocumentElement();
			BaseMessage parsed = new BaseMessage(Integer.parseInt(root.getElementsByTagName("id").item(0).getTextContent()));
			// Only status code 401 marks the message unauthorized; any other code leaves it
			// authorized.
			parsed.setUnauthorized(message.getStatusCode() == 401);
			return parsed;
		} catch (Exception e) {
			throw new InstantiationException(e.toString());
		}
	};

	@Before
	public void startBts() throws Exception {
		bts = new StandInBts(0);
		bts.start();
		// Built with false here; the last test shows that a connection built with true throws
		// IllegalStateException when its connect fails.
		connection = new BTSConnectionImpl(clock, false);
		connection.start();
		connection.addMessageFactory(parser);
		connection.addConnectionInfoListener(new ConnectionInfoListener() {
			@Override
			public void btsConnected() {
				events.add("connected");
			}

			@Override
			public void btsDisconnected() {
				events.add("disconnected");
			}
		});
	}

	@After
	public void stopBts() {
		connection.disconnect();
		bts.stop();
	}

	@Test
	public void connectShakesHandsAndTellsListeners() {
		connection.addHandShakeListener(new HandShakeListener() {
			@Override
			public void onPhaseChanged(int phase) {
				events.add("phase " + phase);
			}

			@Override
			public void onVersionChanged(int oldVersion, int newVersion) {
				events.add("version " + oldVersion + " " + newVersion);
			}

			@Override
			public void onMinorChanged(int oldVersion, int newVersion) {
				events.add("minor " + oldVersion + " " + newVersion);
			}

			@Override
			public void onDataReceived(String payload) {
				events.add(payload);
			}
		});
		connection.connect(HOST, bts.getPort());
		assertTrue(connection.isBTSConnected());
		assertTrue(clock.isReady());
		connection.disconnect();
		assertFalse(connection.isBTSConnected());
		assertEquals("[disconnected, version -1 1, stand-in BTS, connected, disconnected]", events.toString());
	}

	@Test
	public void configurationManagerLeavesTheBtsClockToldOfTheTime() {
		// Clears shared state before a connection from CoreAssetFactory is set up with this test's
		// clock.
		MasterFacade.reset();
		BtsConnection program = CoreAssetFactory.createConnection();
		CoreAssetFactory.createConfigurationManager(program, clock);
		program.connect(HOST, bts.getPort());
		assertTrue(CoreAssetFactory.getTimeService().isReady());
		assertTrue(clock.isReady());
		program.disconnect();
	}

	@Test
	public void replyIsRoutedToTheScenarioOfItsId() throws Exception {
		connection.connect(HOST, bts.getPort());
		// A second scenario is opened first so the test can check that the reply for id does not
		// reach it.
		int other = connection.createScenario();
		int id = connection.createScenario();
		assertTrue(connection.sendToBTS(new CreateScenarioMessage(id, "test")));
		String request = bts.takeRequest(2000);
		assertTrue(request, request.contains("<id>" + id + "</id>"));
		assertTrue(request, request.contains("<CreateScenarioMessage><name>test</name></CreateScenarioMessage>"));
		BtsMessage reply = connection.receiveFromBTS(id, 2000);
		assertEquals(id, reply.getId());
		assertFalse(reply.isUnauthorized());
		assertNull(connection.receiveFromBTS(other, 100));
		// The acknowledgement is delivered only once, so a second receive for the same id times
		// out with null.
		assertNull(connection.receiveFromBTS(id, 100));
	}

	@Test
	public void requestOutsideTheSessionIsMarkedUnauthorized() {
		connection.connect(HOST, bts.getPort());
		// Sets the static session to expired. The send then returns false, and the reply stored
		// for that id must read as unauthorized.
		com.nokia.em.bts.rp.master.MasterContext.setSession("expired");
		int id = connection.createScenario();
		assertFalse(connection.sendToBTS(new CreateScenarioMessage(id, "test")));
		assertTrue(connection.receiveFromBTS(id, 2000).isUnauthorized());
	}

	@Test
	public void messageOfNoScenarioReachesNotificationListeners() throws Exception {
		BlockingQueue<BtsMessage> notifications = new LinkedBlockingQueue<BtsMessage>();
		connection.subscribeNotification(notifications::add);
		connection.connect(HOST, bts.getPort());
		bts.push(77, "<event/>");
		// The id 77 belongs to no scenario opened here, so the pushed event goes to the
		// notification listener.
		assertEquals(77, notifications.poll(5, TimeUnit.SECONDS).getId());
	}

	@Test
	public void lineTypedAtTheStandInReachesNotificationListenersUnderAnIdOfNoScenario() throws Exception {
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		InputStream in = System.in;
		PipedOutputStream typed = new PipedOutputStream();
		// System.in becomes a pipe so the test can type lines into StandInBts.main; the finally
		// block restores it.
		System.setIn(new PipedInputStream(typed));
		try {
			Thread standIn = new Thread(() -> {
				try {
					StandInBts.main(new String[] { String.valueOf(port) });
				} catch (IOException e) {
					events.add(e.toString());
				}
			});
			// A daemon thread cannot keep the JVM alive after the test ends.
			standIn.setDaemon(true);
			standIn.start();
			// Retries every 50 ms until a connection to the port succeeds, meaning main is
			// listening.
			while (true) {
				try (Socket probe = new Socket(HOST, port)) {
					break;
				} catch (IOException e) {
					Thread.sleep(50);
				}
			}
			BlockingQueue<BtsMessage> notifications = new LinkedBlockingQueue<BtsMessage>();
			connection.subscribeNotification(notifications::add);
			connection.connect(HOST, port);
			// An open scenario is created so that the check below, that the typed line's id
			// differs from it, means something.
			int open = connection.createScenario();
			typed.write("<event/>\n".getBytes(StandardCharsets.UTF_8));
			typed.flush();
			int id = notifications.poll(5, TimeUnit.SECONDS).getId();
			assertTrue(id > 0 && id != open);
		} finally {
			typed.close();
			System.setIn(in);
		}
	}

	@Test
	public void programsParserKnowsNoReplyNorNotificationOfTheBts() throws Exception {
		// Uses CoreAssetFactory's connection without the test parser, so neither the
		// acknowledgement nor the pushed event is expected to come through.
		BtsConnection program = CoreAssetFactory.createConnection();
		BlockingQueue<BtsMessage> notifications = new LinkedBlockingQueue<BtsMessage>();
		program.subscribeNotification(notifications::add);
		program.connect(HOST, bts.getPort());
		int id = program.createScenario();
		assertTrue(program.sendToBTS(new CreateScenarioMessage(id, "test")));
		assertTrue(bts.takeRequest(2000).contains("<id>" + id + "</id>"));
		assertNull(program.receiveFromBTS(id, 500));
		bts.push(77, "<event/>");
		assertNull(notifications.poll(2, TimeUnit.SECONDS));
		program.disconnect();
	}

	@Test
	public void interruptAndDisconnectWakeAWaitingReceive() throws Exception {
		connection.connect(HOST, bts.getPort());
		int id = connection.createScenario();
		long start = System.currentTimeMillis();
		// interruptScenario from another thread must wake the receive with null. Disconnect must
		// then wake a second wait the same way, and the two waits together must take under five
		// seconds.
		new Thread(() -> connection.interruptScenario(id)).start();
		assertNull(connection.receiveFromBTS(id, 10000));
		new Thread(connection::disconnect).start();
		assertNull(connection.receiveFromBTS(id, 10000));
		assertTrue(System.currentTimeMillis() - start < 5000);
		// After the disconnect, sending returns false.
		assertFalse(connection.sendToBTS(new CreateScenarioMessage(id, "test")));
	}

	@Test(expected = IllegalStateException.class)
	public void failedConnectTellsListenersAndThrowsWhenAsked() {
		int port = bts.getPort();
		bts.stop();
		connection.connect(HOST, port);
		assertFalse(connection.isBTSConnected());
		// The failed connect records disconnected twice and never connected.
		assertEquals("[disconnected, disconnected]", events.toString());
		// A new connection built with true is expected to throw IllegalStateException on the same
		// failed connect, which ends the test.
		new BTSConnectionImpl(clock, true).connect(HOST, port);
	}
}
