package com.nokia.em.bts.coreasset;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

import com.nokia.em.bts.coreasset.message.CoreAssetConfigMessage3;
import com.nokia.em.bts.coreasset.message.CoreAssetStateMessage;
import com.nokia.em.bts.rp.master.connection.MessageParser;
import com.nokia.em.bts.rp.master.connection.ReceivedMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * What the tests of the configuration and commissioning jobs add to the scenario tests' stand-in BTS: a pushed
 * {@code <state>} or {@code <upload>} body read as the state or upload result that the program's parser would make (its
 * element names are hidden), and listeners that record their calls.
 */
public final class StandInReplies implements MessageParser {

	@Override
	public BtsMessage parse(ReceivedMessage message) throws InstantiationException {
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(message.getContent().getBytes(StandardCharsets.UTF_8)))
					.getDocumentElement();
			int id = Integer.parseInt(root.getFirstChild().getTextContent());
			Element body = (Element) root.getLastChild();
			if ("state".equals(body.getTagName())) {
				return new CoreAssetStateMessage(id, Integer.parseInt(body.getTextContent()));
			}
			return "upload".equals(body.getTagName())
					? new CoreAssetConfigMessage3(id, Integer.parseInt(body.getTextContent())) : null;
		} catch (Exception e) {
			throw new InstantiationException(e.toString());
		}
	}

	/**
	 * A listener that adds each call, as its name and arguments, to the events.
	 */
	public static <T> T recorder(Class<T> type, Collection<String> events) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			switch (method.getName()) {
			case "equals":
				return proxy == args[0];
			case "hashCode":
				return System.identityHashCode(proxy);
			case "toString":
				return type.getSimpleName();
			default:
				events.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
				return null;
			}
		}));
	}
}
