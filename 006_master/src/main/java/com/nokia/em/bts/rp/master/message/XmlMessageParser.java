/*
 * Turns the body of a received response into one concrete BtsMessage. The content is parsed into a
 * DOM with a single pre-configured DocumentBuilder, the root element name is checked against a
 * fixed name, and the root's children are scanned in document order. A header child supplies the
 * status and two message ids, and the first recognised child element picks the subclass to build.
 * Failures during parsing surface as InstantiationException. Element names and log texts come from
 * a table that a static initializer fills through an XOR routine.
 */
package com.nokia.em.bts.rp.master.message;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import com.nokia.em.bts.rp.master.connection.MessageParser;
import com.nokia.em.bts.rp.master.connection.ReceivedMessage;

/**
 * XmlMessageParser parses XML formatted BTS response messages to BTSMessage objects
 */
public class XmlMessageParser implements MessageParser {
	/**
	 * Logger named after the runtime class, so a subclass logs under its own name.
	 */
	private final Logger log = Logger.getLogger(getClass());

	private DocumentBuilder documentBuilder;

	/**
	 * Ignores every warning and error the parser reports to it.
	 */
	private final ErrorHandler errorHandler = new ErrorHandler() {
		@Override
		public void warning(SAXParseException exception) {
		}

		@Override
		public void fatalError(SAXParseException exception) {
		}

		@Override
		public void error(SAXParseException exception) {
		}
	};

	/**
	 * Answers every entity lookup with an empty input source, so no external resource is read
	 * through it.
	 */
	private final EntityResolver entityResolver = new EntityResolver() {
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}
	};

	/**
	 * Synchronized because the one DocumentBuilder field is reused across calls, and a
	 * DocumentBuilder does not support concurrent use.
	 */
	@Override
	public synchronized BtsMessage parse(ReceivedMessage resp) throws InstantiationException {
		BtsMessage message = null;
		int sta = 0;
		int msgid = 0;
		int msgid2 = 0;

		try {
			// getBytes() encodes with the platform default charset. If the constructor failed to
			// build the parser, the null field throws here and the Exception branch handles it.
			Element ele = documentBuilder.parse(new ByteArrayInputStream(resp.getContent().getBytes())).getDocumentElement();

			if (ele.getNodeName().compareTo(strings[14]) == 0) {
				NodeList nl = ele.getChildNodes();

				for (int i = 0; i < nl.getLength(); i++) {
					// The header must come before the body element, because sta, msgid and msgid2
					// are read when the body message is built. For example, header then body gives
					// the body message the header's status, while body then header leaves status 0
					// and throws.
					if (nl.item(i).getNodeName().compareTo(strings[17]) == 0) {
						NodeList attrNl = nl.item(i).getChildNodes();
						for (int j = 0; j < attrNl.getLength(); j++) {
							if (attrNl.item(j).getNodeName().compareTo(strings[2]) == 0) {
								// A field without text makes getFirstChild() null, and non-numeric
								// text makes parseInt throw; both end in the Exception branch.
								sta = Integer.parseInt(attrNl.item(j).getFirstChild().getNodeValue().trim());
							}
							else if (attrNl.item(j).getNodeName().compareTo(strings[36]) == 0) {
								msgid = Integer.parseInt(attrNl.item(j).getFirstChild().getNodeValue().trim());
							}
							else if (attrNl.item(j).getNodeName().compareTo(strings[13]) == 0) {
								msgid2 = Integer.parseInt(attrNl.item(j).getFirstChild().getNodeValue().trim());
							}
						}
						// no further child elements (text between the elements aside)
						int elements = 0;
						// Counts element children of the root, not of the header, and skips
						// whitespace text nodes. A root whose only element is the header (e.g. 1
						// element among 3 nodes) yields a CodeResponse.
						for (int k = 0; k < nl.getLength(); k++) {
							elements += nl.item(k).getNodeType() == Node.ELEMENT_NODE ? 1 : 0;
						}
						if (elements == 1) {
							message = new CodeResponse(sta);
						}
					}
					else {
						// create an message of concrete subclass
						final String name = nl.item(i).getNodeName();
						final Node node = nl.item(i);

						// Maps the body element name to a message subclass. Two names both give
						// AddressResponse, and one gives EmptyResponse, which does not take the
						// node.
						if (name.compareTo(strings[22]) == 0) {
							message = new ValueMessage(sta, node);
						}
						else if (name.compareTo(strings[10]) == 0) {
							message = new ContainerResponse(sta, node);
						}
						else if (name.compareTo(strings[25]) == 0) {
							message = new FileListMessage(sta, node);
						}
						else if (strings[21].equals(name)) {
							message = new NodeMessage(sta, node);
						}
						else if (strings[34].equals(name)) {
							message = new ResultMessage2(sta, node);
						}
						else if (strings[35].equals(name)) {
							message = new StatusMessage(sta, node);
						}
						else if (strings[12].equals(name)) {
							message = new ResultMessage(sta, node);
						}
						else if (strings[28].equals(name)) {
							message = new TransferListMessage(sta, node);
						}
						else if (strings[8].equals(name)) {
							message = new StatusMessage2(sta, node);
						}
						else if (strings[7].equals(name)) {
							message = new ContentMessage(sta, node);
						}
						else if (strings[20].equals(name)) {
							message = new StateResponse(sta, node);
						}
						else if (strings[3].equals(name)) {
							message = new CounterResponse(sta, node);
						}
						else if (strings[24].equals(name)) {
							message = new TimerResponse(sta, node);
						}
						else if (strings[29].equals(name)) {
							message = new FileTransferMessage(sta, node);
						}
						else if (strings[6].equals(name)) {
							message = new ConfigResponse(sta, node);
						}
						else if (strings[5].equals(name) || strings[18].equals(name)) {
							message = new AddressResponse(sta, node);
						}
						else if (strings[31].equals(name)) {
							message = new EmptyResponse(sta);
						}
						else {
							log.trace(new StringBuilder(strings[15]).append(name).append(strings[19]).toString());
						}
					}

					// An unrecognised child leaves message null and scanning goes on, so the first
					// recognised element wins.
					if (message == null) {
						continue;
					}

					// A status of zero or below rejects the message. The exception thrown here is
					// caught by the Exception branch below, logged again and rewrapped.
					if (sta <= 0) {
						log.error(strings[33]);
						throw new InstantiationException(strings[9]);
					}

					message.setMsgId(msgid);
					message.setMsgId2(msgid2);
					// Marks the message unauthorized only when the response status code is 401,
					// whatever the parsed status.
					message.setUnauthorized(resp.getStatusCode() == 401);
					return message;
				}
			}
		}
		catch (SAXParseException err) {
			// This branch must precede the SAXException branch because SAXParseException is its
			// subclass. It logs the failing line and system id.
			String temp = new StringBuilder(strings[30])
				.append(err.getLineNumber())
				.append(strings[11])
				.append(err.getSystemId()).toString();
			log.error(new StringBuilder(strings[16]).append(temp).toString());
			throw new InstantiationException(new StringBuilder(strings[32]).append(err).append("").toString());
		}
		catch (SAXException err) {
			log.error(strings[26], err);
			throw new InstantiationException(new StringBuilder(strings[0]).append(err).append("").toString());
		}
		catch (Exception err) {
			// Covers runtime failures such as NumberFormatException and NullPointerException from
			// the header fields, and the status check above.
			log.error(strings[1], err);
			throw new InstantiationException(new StringBuilder(strings[27]).append(err).append("").toString());
		}
		catch (Throwable err) {
			log.error(strings[4], err);
			throw new InstantiationException(new StringBuilder(strings[23]).append(err).append("").toString());
		}

		// Reached when the root name differs or no child produced a message, so callers get null.
		return message;
	}

	public XmlMessageParser() {
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		// Validation is on, but the errors it reports go to the handler above, which discards
		// them.
		documentBuilderFactory.setValidating(true);

		try {
			// These features stop external entities and external DTDs from being loaded. Together
			// with the resolver, any external reference resolves to empty input.
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			documentBuilderFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			documentBuilderFactory.setXIncludeAware(false);
			documentBuilder = documentBuilderFactory.newDocumentBuilder();
			documentBuilder.setErrorHandler(errorHandler);
			documentBuilder.setEntityResolver(entityResolver);
		}
		catch (ParserConfigurationException err) {
			// When configuration fails, documentBuilder stays null and every later parse call ends
			// in InstantiationException.
			log.error(strings[37], err);
		}
	}

	private static final String[] strings;
	private static final String decodedStringF;
	private static final String decodedStringG;
	private static final String decodedStringD;
	private static final String decodedStringH;
	private static final String decodedStringE;
	static {
		decodedStringF = decode("");
		decodedStringG = decode("");
		decodedStringD = decode("");
		decodedStringH = decode("");
		decodedStringE = decode("");

		// Thirty-eight entries that parse and the constructor reach only by index, so their order
		// must be kept when entries change.
		String[] temp = new String[] {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode("")
		};
		strings = temp;
	}

	// strings are stored XOR-encoded with a repeating five-value key
	private static String decode(final String string) {
		// Each char is XORed with a key chosen by its index modulo 5: index 7 uses '|' and index
		// 13 uses 14. XOR is its own inverse, so the same routine both encodes and decodes.
		char[] chars = string.toCharArray();
		int i = 0;

		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = '{';
			break;

			case 1:
				key = '[';
			break;

			case 2:
				key = '|';
			break;

			case 3:
				key = 14;
			break;

			default:
				key = ';';
			}

			chars[i] = (char) (chars[i] ^ key);
			i++;
		}

		// Interning makes equal results share one instance.
		return new String(chars).intern();
	}
}
