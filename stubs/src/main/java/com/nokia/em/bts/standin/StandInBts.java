// Stand-in: the BTS, a device that cannot be had here. A small HTTP server on the loopback address at the port given
// on its command line, answering the project's BTSConnectionImpl: the handshake, each posted message with a reply
// document that carries the request's id, and, by polling, the notifications typed on its standard input.
package com.nokia.em.bts.standin;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * A stand-in BTS on the loopback address.
 */
public class StandInBts {

	private static final Logger logger = Logger.getLogger(StandInBts.class);

	private final HttpServer server;
	private final String session = UUID.randomUUID().toString();
	private final BlockingQueue<String> pending = new LinkedBlockingQueue<String>();
	private final BlockingQueue<String> requests = new LinkedBlockingQueue<String>();

	/**
	 * Starts a stand-in BTS; each line of the standard input is pushed as a notification body.
	 * @param args the port
	 */
	public static void main(String[] args) throws IOException {
		StandInBts bts = new StandInBts(Integer.parseInt(args[0]));
		bts.start();
		System.out.println("stand-in BTS on " + InetAddress.getLoopbackAddress().getHostAddress() + ":" + bts.getPort());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			if (!line.trim().isEmpty()) {
				// a notification: under a positive id above the scenario ids, which the connection counts up from 1
				bts.push(Integer.MAX_VALUE, line.trim());
			}
		}
	}

	/**
	 * @param port the port, 0 for any free one
	 */
	public StandInBts(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/handshake", this::handshake);
		server.createContext("/message", this::message);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/**
	 * Queues a document of the given id and body for the next poll.
	 */
	public void push(int id, String body) {
		pending.add(document(id, body));
	}

	/**
	 * Takes the next document posted to this BTS, or null when none came in time.
	 */
	public String takeRequest(long timeoutMillis) throws InterruptedException {
		return requests.poll(timeoutMillis, TimeUnit.MILLISECONDS);
	}

	/**
	 * Answers the version of this BTS, that it accepts the connection, a session id and its time and zone.
	 */
	private void handshake(HttpExchange exchange) throws IOException {
		String answer = "versionMajor=1\nversionMinor=0\nenabled=true\npayload=stand-in BTS\nsession=" + session
				+ "\ntime=" + System.currentTimeMillis() + "\nzone=" + TimeZone.getDefault().getID() + "\n";
		answer(exchange, 200, answer);
	}

	/**
	 * A post: answers a reply with its id (401 without the session), then keeps the request. A poll: the next pushed
	 * document, waiting up to a second, or 204.
	 */
	private void message(HttpExchange exchange) throws IOException {
		if ("GET".equals(exchange.getRequestMethod())) {
			String document;
			try {
				document = pending.poll(1, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				document = null;
			}
			answer(exchange, document == null ? 204 : 200, document);
			return;
		}
		String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		int id = 0;
		String name = "";
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(request.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
			Node header = firstElement(root.getFirstChild());
			id = Integer.parseInt(firstElement(header.getFirstChild()).getTextContent().trim());
			Node body = firstElement(header.getNextSibling());
			name = body == null ? "" : body.getNodeName();
		} catch (Exception e) {
			logger.error("request not understood", e);
			answer(exchange, 400, null);
			requests.add(request);
			return;
		}
		boolean authorised = session.equals(exchange.getRequestHeaders().getFirst("Session"));
		answer(exchange, authorised ? 200 : 401, document(id, "<reply><request>" + name + "</request></reply>"));
		// kept once answered, as a BTS acknowledges a request before anything else of its scenario
		requests.add(request);
	}

	private static Node firstElement(Node node) {
		while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
			node = node.getNextSibling();
		}
		return node;
	}

	private static String document(int id, String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><message><header><id>" + id + "</id></header>" + body
				+ "</message>";
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
