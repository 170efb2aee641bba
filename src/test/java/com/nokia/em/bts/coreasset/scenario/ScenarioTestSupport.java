package com.nokia.em.bts.coreasset.scenario;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.MessageParser;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.rp.master.time.MasterTimeClock;
import com.nokia.em.bts.standin.StandInBts;

/**
 * Runs scenarios against the stand-in BTS on the loopback address. The program's parser recognises no reply while its
 * element names are hidden, so the connection here reads the stand-in's acknowledgement as an accepting
 * {@link ErrorResponse} and a pushed result element as the message class of its name.
 */
public abstract class ScenarioTestSupport {

	private static final Pattern ID = Pattern.compile("<id>(\\d+)</id>");

	protected StandInBts bts;
	protected BTSConnectionImpl connection;
	/** What reached the callback, one line a call. */
	protected final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

	private final MessageParser parser = received -> {
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(received.getContent().getBytes(StandardCharsets.UTF_8)))
					.getDocumentElement();
			int id = Integer.parseInt(root.getElementsByTagName("id").item(0).getTextContent());
			Node body = root.getLastChild();
			String name = body.getNodeName();
			if ("reply".equals(name)) {
				return new ErrorResponse(id, body);
			}
			String type = name.contains(".") ? name : "com.nokia.em.bts.coreasset.message." + name;
			return (BtsMessage) Class.forName(type).getConstructor(int.class, Node.class).newInstance(id, body);
		} catch (Exception e) {
			throw new InstantiationException(e.toString());
		}
	};

	@Before
	public void startBts() throws Exception {
		bts = new StandInBts(0);
		bts.start();
		connection = new BTSConnectionImpl(new MasterTimeClock(), false);
		connection.start();
		connection.addMessageFactory(parser);
		connection.connect(InetAddress.getLoopbackAddress().getHostAddress(), bts.getPort());
	}

	@After
	public void stopBts() {
		connection.disconnect();
		bts.stop();
	}

	/**
	 * Takes the next request that reached the BTS, checks that it holds the given text and gets its scenario id.
	 */
	protected int request(String expected) throws InterruptedException {
		String request = bts.takeRequest(5000);
		assertNotNull("no request reached the BTS", request);
		assertTrue(request, request.contains(expected));
		Matcher id = ID.matcher(request);
		assertTrue(request, id.find());
		return Integer.parseInt(id.group(1));
	}

	/**
	 * Takes the next call that reached the callback.
	 */
	protected String event() throws InterruptedException {
		return events.poll(10, TimeUnit.SECONDS);
	}
}
