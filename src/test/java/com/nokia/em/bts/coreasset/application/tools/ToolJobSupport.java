package com.nokia.em.bts.coreasset.application.tools;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.nokia.em.bts.coreasset.application.util.BtsInformation;
import com.nokia.em.bts.coreasset.application.util.BtsLink;
import com.nokia.em.bts.rp.master.connection.MessageParser;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.standin.StandInBts;
import com.nokia.em.poseidon.util.ArgMap;

/**
 * Runs a tool's worker on one site as a tool run hands it a link (the remote command server's way), the link opened
 * on a stand-in BTS on the loopback address. The program's parser knows no reply while its element names are hidden,
 * so the link here reads the stand-in's acknowledgement as an accepting {@link ErrorResponse}, but those of the
 * requests the test answers itself, and a pushed element as the message class of its name.
 */
public abstract class ToolJobSupport {

	private static final Pattern ID = Pattern.compile("<id>(\\d+)</id>");

	protected StandInBts bts;
	protected BtsLink link;
	protected BtsInformation site;
	/** The requests the test answers itself: the BTS's acknowledgement of them is dropped. */
	protected final Set<String> answered = new HashSet<>(Collections.singleton("SiteConfigRequest"));
	private final ExecutorService runner = Executors.newCachedThreadPool(task -> {
		Thread thread = new Thread(task);
		thread.setDaemon(true);
		return thread;
	});

	private final MessageParser parser = received -> {
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(received.getContent().getBytes(StandardCharsets.UTF_8)))
					.getDocumentElement();
			int id = Integer.parseInt(root.getElementsByTagName("id").item(0).getTextContent());
			Node body = root.getLastChild();
			if ("reply".equals(body.getNodeName())) {
				return answered.contains(body.getTextContent()) ? null : new ErrorResponse(id, body);
			}
			String type = "com.nokia.em.bts.coreasset.message." + body.getNodeName();
			return (BtsMessage) Class.forName(type).getConstructor(int.class, Node.class).newInstance(id, body);
		} catch (Exception e) {
			throw new InstantiationException(e.toString());
		}
	};

	@Before
	public void openLink() throws Exception {
		bts = new StandInBts(0);
		bts.start();
		String address = InetAddress.getLoopbackAddress().getHostAddress() + ":" + bts.getPort();
		link = new BtsLink(address, "", "", linkOptions());
		link.connect();
		link.getConnection().addMessageFactory(parser);
		site = new BtsInformation(address, "", "");
	}

	@After
	public void closeLink() {
		link.close();
		bts.stop();
		runner.shutdownNow();
	}

	/**
	 * Gets the options the link is opened with.
	 */
	protected Map<String, String> linkOptions() {
		return Collections.emptyMap();
	}

	/**
	 * Runs the worker on the site over the link, with the values, if any, under the one (hidden, empty) argument name.
	 */
	protected Future<OperationResult> run(ToolBase tool, String... value) {
		ArgMap args = new ArgMap();
		if (value.length > 0) {
			args.put("", new ArrayList<>(Arrays.asList(value)));
		}
		return runner.submit((Callable<OperationResult>) () -> tool.execute(link, site, args));
	}

	/**
	 * Takes the next request that reached the BTS, checks that it holds the given texts and gets its scenario id.
	 */
	protected int request(String... expected) throws InterruptedException {
		String request = bts.takeRequest(10000);
		assertNotNull("no request reached the BTS", request);
		for (String text : expected) {
			assertTrue(request, request.contains(text));
		}
		Matcher id = ID.matcher(request);
		assertTrue(request, id.find());
		return Integer.parseInt(id.group(1));
	}

	/**
	 * Answers the site configuration request with site 7 of module m1 and the given units.
	 */
	protected void answerSiteConfig(String units) throws InterruptedException {
		bts.push(request("<SiteConfigRequest>"), "<NodeMessage><siteId>7</siteId><moduleId>m1</moduleId>" + units
				+ "</NodeMessage>");
	}
}
