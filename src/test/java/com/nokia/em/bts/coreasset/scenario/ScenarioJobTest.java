package com.nokia.em.bts.coreasset.scenario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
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

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.MessageParser;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.standin.StandInBts;

/**
 * Runs scenario jobs as a caller does, through the factory of a connection to a stand-in BTS on loopback, and reads
 * what reaches their callbacks. The stand-in answers each request with a reply that the program's parser does not
 * know while its element names are hidden, so a job that waits for a reply is ended by cutting the connection once its
 * request has reached the BTS. {@link #acceptReplies()} adds a parser that knows the stand-in's replies.
 */
public abstract class ScenarioJobTest {

	private static final Pattern ID = Pattern.compile("<id>(\\d+)</id>");

	/**
	 * Reads the stand-in's acknowledgement as an accepting {@link ErrorResponse} and a pushed element as the message
	 * class of its name.
	 */
	private static final MessageParser REPLIES = received -> {
		try {
			Element root = element(received.getContent());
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

	protected StandInBts bts;
	protected BtsConnection connection;
	private final BlockingQueue<String> calls = new LinkedBlockingQueue<String>();

	@Before
	public void connect() throws Exception {
		bts = new StandInBts(0);
		bts.start();
		connection = CoreAssetFactory.createConnection();
		connection.connect(InetAddress.getLoopbackAddress().getHostAddress(), bts.getPort());
	}

	@After
	public void close() {
		connection.disconnect();
		bts.stop();
	}

	protected Scenario2 factory() {
		return CoreAssetFactory.getScenario(connection);
	}

	/**
	 * Lets the connection read the stand-in's replies after the program's parser.
	 */
	protected void acceptReplies() {
		connection.addMessageFactory(REPLIES);
	}

	/**
	 * Lets the connection read the pushed elements alone, for a job that takes no acknowledgement before its reply.
	 */
	protected void acceptPushes() {
		connection.addMessageFactory(
				received -> received.getContent().contains("<reply>") ? null : REPLIES.parse(received));
	}

	protected static Element element(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
	}

	/**
	 * Makes a callback that records each call as its name and arguments, e.g. {@code onError[87]}.
	 */
	protected <T> T callback(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			switch (method.getName()) {
			case "hashCode":
				return System.identityHashCode(proxy);
			case "equals":
				return proxy == args[0];
			case "toString":
				return type.getSimpleName();
			default:
				calls.add(method.getName() + (args == null ? "[]" : Arrays.toString(args)));
				return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
			}
		}));
	}

	/**
	 * Takes the next request that reached the BTS, checks that it holds the given text and gets its scenario id.
	 */
	protected int request(String text) throws InterruptedException {
		String request = bts.takeRequest(10000L);
		assertNotNull("no request reached the BTS", request);
		assertTrue(request, request.contains(text));
		Matcher id = ID.matcher(request);
		assertTrue(request, id.find());
		return Integer.parseInt(id.group(1));
	}

	/**
	 * Asserts that the BTS got a request holding the given text, then cuts the connection, which ends the wait for
	 * its reply.
	 */
	protected void noReplyTo(String text) throws InterruptedException {
		request(text);
		connection.disconnect();
	}

	/**
	 * Asserts that the BTS got a request holding the given text, then ends the wait for its reply in that scenario and
	 * keeps the connection for the next job.
	 */
	protected void interruptAt(String text) throws InterruptedException {
		connection.interruptScenario(request(text));
	}

	/**
	 * Starts the scenario, checks that its request reaches the BTS and, with the connection cut there, the next call
	 * that reaches the callbacks.
	 */
	protected void assertWithoutReply(Scenario scenario, String request, String call) throws InterruptedException {
		scenario.start();
		noReplyTo(request);
		assertCall(call);
	}

	/**
	 * Takes the next call that reaches the callbacks.
	 */
	protected String nextCall() throws InterruptedException {
		return calls.poll(10, TimeUnit.SECONDS);
	}

	protected void assertCall(String expected) throws InterruptedException {
		assertEquals(expected, nextCall());
	}

	/**
	 * Asserts that no further call reaches the callbacks.
	 */
	protected void assertNoCall() throws InterruptedException {
		assertEquals(null, calls.poll(1, TimeUnit.SECONDS));
	}
}
