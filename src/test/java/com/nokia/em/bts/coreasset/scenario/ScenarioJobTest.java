package com.nokia.em.bts.coreasset.scenario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.standin.StandInBts;

/**
 * Runs scenario jobs as a caller does, through the factory of a connection to a stand-in BTS on loopback, and reads
 * what reaches their callbacks. The stand-in answers each request with a reply that no parser of the program knows,
 * so a job that waits for a reply is ended by cutting the connection once its request has reached the BTS.
 */
public abstract class ScenarioJobTest {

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
	 * Asserts that the BTS got a request holding the given text, then cuts the connection, which ends the wait for
	 * its reply.
	 */
	protected void noReplyTo(String text) throws InterruptedException {
		String request = bts.takeRequest(10000L);
		assertNotNull("no request reached the BTS", request);
		assertTrue(request, request.contains(text));
		connection.disconnect();
	}

	/**
	 * Asserts the next call that reaches the callbacks.
	 */
	protected void assertCall(String expected) throws InterruptedException {
		assertEquals(expected, calls.poll(10, TimeUnit.SECONDS));
	}

	/**
	 * Asserts that no further call reaches the callbacks.
	 */
	protected void assertNoCall() throws InterruptedException {
		assertEquals(null, calls.poll(1, TimeUnit.SECONDS));
	}
}
