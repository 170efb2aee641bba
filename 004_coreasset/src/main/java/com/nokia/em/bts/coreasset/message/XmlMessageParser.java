/*
 * Turns the text of a received message into a BtsMessage. The constructor builds one validating
 * DocumentBuilder, and parse reuses it for every call, which is why parse is synchronized. The
 * content is parsed into a DOM, the root element's name is checked against one entry of the static
 * strings table, and the root's children are then scanned in document order. A header child sets
 * the id, version and priority. The first later child whose name matches a table entry chooses the
 * BtsMessage subclass that is built from that child. Every failure is logged and rethrown as
 * InstantiationException.
 */
package com.nokia.em.bts.coreasset.message;

import java.io.ByteArrayInputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import com.nokia.em.bts.rp.master.connection.MessageParser;
import com.nokia.em.bts.rp.master.connection.ReceivedMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;

public class XmlMessageParser implements MessageParser {
	/*
	 * Decoded when the class is loaded; not read by this class.
	 */
	private static final String firstText;
	private static final String fourthText;
	private static final String fifthText;
	private static final String secondText;
	private static final String thirdText;
	/**
	 * Lookup table read by index in the constructor and in parse. The static block fills its 84
	 * slots in order, so strings[83] is the highest valid index.
	 */
	private static final String[] strings;

	static {
		// Each static final field must be assigned exactly once here. The block runs at class
		// load, before any constructor, so the table is ready even for the constructor's error
		// log.
		firstText = decode("");
		secondText = decode("");
		thirdText = decode("");
		fourthText = decode("");
		fifthText = decode("");
		// An index of 84 or more used anywhere would throw ArrayIndexOutOfBoundsException only
		// when that line runs, not at load time.
		final String[] decoded = new String[84];
		for (int i = 0; i < decoded.length; i++) {
			decoded[i] = decode("");
		}
		// The table is filled through a local and then assigned in one step, so the final field
		// gets a single assignment.
		strings = decoded;
	}

	/**
	 * The logger is keyed by the runtime class, so a subclass logs under its own name.
	 */
	private final Logger logger = Logger.getLogger(this.getClass());
	/**
	 * This stays null if newDocumentBuilder fails. A later parse then throws NullPointerException,
	 * which the Exception catch in parse turns into InstantiationException.
	 */
	private DocumentBuilder documentBuilder;
	private final ErrorHandler errorHandler;

	/**
	 * Constructor.
	 * Creates document builder for later use.
	 */
	public XmlMessageParser() {
		// Installed on the builder so that SAX warnings and errors are delivered to these
		// callbacks instead of the parser's default handler. Each callback body is empty.
		errorHandler = new ErrorHandler() {

			@Override
			public void error(final SAXParseException exception) {
			}

			@Override
			public void fatalError(final SAXParseException exception) {
			}

			@Override
			public void warning(final SAXParseException exception) {
			}
		};
		final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// With validation on, problems found against the document's DTD are reported through
		// errorHandler.error.
		factory.setValidating(true);

		// external entities and external DTDs are never resolved; entity expansion is limited
		setFeatureIfSupported(factory, XMLConstants.FEATURE_SECURE_PROCESSING, true);
		// These calls go through setFeatureIfSupported, so a JAXP implementation that rejects one
		// of these feature names still produces a factory.
		setFeatureIfSupported(factory, "http://xml.org/sax/features/external-general-entities", false);
		setFeatureIfSupported(factory, "http://xml.org/sax/features/external-parameter-entities", false);
		setFeatureIfSupported(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// a validating parser reads the external DTD whatever load-external-dtd says: no scheme is allowed for it
		factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		// With XInclude off, include elements stay ordinary elements and no other document is
		// read.
		factory.setXIncludeAware(false);

		try {
			documentBuilder = factory.newDocumentBuilder(); // throws parser config exception
			// The handler is set once on this shared builder and applies to every later parse
			// call.
			documentBuilder.setErrorHandler(errorHandler);
		} catch (final ParserConfigurationException pcex) {
			// The failure is only logged and the constructor returns normally, leaving
			// documentBuilder null.
			logger.error(strings[83], pcex);
		}
	}

	/**
	 * Sets a parser feature; a parser that does not support it keeps its defaults.
	 */
	private static void setFeatureIfSupported(final DocumentBuilderFactory factory, final String name,
			final boolean value) {
		try {
			// setFeature throws ParserConfigurationException when the factory cannot support the
			// named feature.
			factory.setFeature(name, value);
		} catch (final ParserConfigurationException pcex) {
			// feature not supported by this parser; it keeps its defaults
		}
	}

	/**
	 * Decodes a string stored in XOR-encoded form.
	 */
	private static String decode(final String encoded) {
		// Each char is XORed with one of five keys chosen by its position modulo 5. For example,
		// position 7 gives 7 % 5 = 2 and uses key 85. XOR with the same key is its own inverse, so
		// applying decode twice returns the input.
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 87;
				break;
			case 1:
				key = 11;
				break;
			case 2:
				key = 85;
				break;
			case 3:
				key = 119;
				break;
			default:
				key = 104;
				break;
			}
			// The int result is cast back to char. The keys are all below 128, so only the low
			// seven bits of each char can change.
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern returns the pooled canonical instance, so equal decoded strings share one object.
		return new String(chars).intern();
	}

	/**
	 * Creates BtsMessage object from XML message.
	 * @param anMessage
	 *            received message to parse
	 * @return new BtsMessage object
	 * @throws InstantiationException
	 *             is thrown when message parsing and object instantiation fails.
	 */
	@Override
	public synchronized BtsMessage parse(final ReceivedMessage anMessage)
			throws InstantiationException {
		// This stays null when the root name does not match or no child name matches, and the
		// caller then receives null.
		BtsMessage parsedBtsMessage = null;
		// These default to 0 until a header child sets them. The check before returning rejects an
		// id of 0 or less, so the header must come before the message element.
		int mid = 0;
		int messageVersion = 0;
		int priority = 0;

		// parse received xml message and store data to w3c object
		try {
			// getBytes encodes the content with the platform default charset before the builder
			// reads the bytes.
			final Document doc = documentBuilder.parse(new ByteArrayInputStream(anMessage.getContent().getBytes()));
			// get first node of bts message
			final Element firstNode = doc.getDocumentElement();
			// compareTo returning 0 is an exact, case-sensitive match, the same test as equals on
			// a non-null string.
			if (firstNode.getNodeName().compareTo(strings[81]) == 0) {
				// get nodes of bts message
				final NodeList childNodes = firstNode.getChildNodes();
				// Child nodes include text and comment nodes as well as elements, and each one
				// goes through the same name checks.
				for (int i = 0; i < childNodes.getLength(); i++) {
					if (childNodes.item(i).getNodeName().compareTo(strings[51]) == 0) {
						// get child nodes of the header node
						final NodeList headerNodes = childNodes.item(i).getChildNodes();
						// parse attributes of bts header
						for (int j = 0; j < headerNodes.getLength(); j++) {
							// Each recognised header field overwrites any earlier value, so a
							// repeated field keeps its last value.
							if (headerNodes.item(j).getNodeName().compareTo(strings[54]) == 0) {
								// The field's first child text is trimmed and parsed, so " 42 "
								// gives 42. Non-numeric text throws NumberFormatException. An
								// empty field has no first child and throws NullPointerException.
								// The Exception catch below turns both into
								// InstantiationException.
								mid = Integer.parseInt(headerNodes.item(j).getFirstChild().getNodeValue().trim());
							} else {
								if (headerNodes.item(j).getNodeName().compareTo(strings[70]) == 0) {
									messageVersion = Integer.parseInt(headerNodes.item(j).getFirstChild().getNodeValue().trim());
								} else {
									// Header children whose names match none of the three entries
									// are ignored.
									if (headerNodes.item(j).getNodeName().compareTo(strings[15]) == 0) {
										priority = Integer.parseInt(headerNodes.item(j).getFirstChild().getNodeValue().trim());
									}
								}
							}
						}
						// the header node itself is no message
						continue;
					}

					// name of the current child node
					final String nodeName = childNodes.item(i).getNodeName();
					// The whole node is passed so that each message constructor can read its own
					// content from it.
					final Node currentElement = childNodes.item(i);

					// determine message type
					if (nodeName.compareTo(strings[78]) == 0) {
						parsedBtsMessage = new CoreAssetConfigMessage2(mid, currentElement);
					} else if (nodeName.compareTo(strings[41]) == 0) {
						parsedBtsMessage = new TransferRequestMessage(mid, currentElement);
					} else if (nodeName.compareTo(strings[65]) == 0) {
						parsedBtsMessage = new CoreAssetConfigMessage3(mid, currentElement);
					} else if (nodeName.compareTo(strings[34]) == 0) {
						parsedBtsMessage = new FileTransferStatusMessage(mid, currentElement);
					} else if (nodeName.compareTo(strings[39]) == 0) {
						parsedBtsMessage = new ErrorMessage(mid, currentElement);
					} else if (nodeName.compareTo(strings[79]) == 0) {
						parsedBtsMessage = new CompleteMessage(mid, currentElement);
					} else if (nodeName.compareTo(strings[22]) == 0) {
						parsedBtsMessage = new CoreAssetTypeMessage(mid, currentElement);
					} else if (nodeName.compareTo(strings[52]) == 0) {
						parsedBtsMessage = new FileTransferSettingsMessage(mid, currentElement);
					} else if (nodeName.compareTo(strings[11]) == 0) {
						parsedBtsMessage = new CoreAssetMessage3(mid, currentElement);
					} else if (nodeName.compareTo(strings[9]) == 0) {
						parsedBtsMessage = new ScenarioProgressMessage(mid, currentElement);
					} else if (nodeName.compareTo(strings[33]) == 0) {
						parsedBtsMessage = new ScenarioResultMessage(mid, currentElement);
					} else if (nodeName.compareTo(strings[80]) == 0) {
						parsedBtsMessage = new ValueMessage(mid, currentElement);
					} else if (nodeName.compareTo(strings[3]) == 0) {
						parsedBtsMessage = new CoreAssetStateMessage(mid, currentElement);
					} else if (strings[29].equals(nodeName)) {
						parsedBtsMessage = new NodeStatusMessage(mid, currentElement);
					} else if (strings[47].equals(nodeName)) {
						parsedBtsMessage = new NodeResultMessage(mid, currentElement);
					} else if (strings[74].equals(nodeName)) {
						parsedBtsMessage = new IntegerValueMessage(mid, currentElement);
					} else if (strings[69].equals(nodeName)) {
						parsedBtsMessage = new NumericValueMessage(mid, currentElement);
					} else if (strings[45].equals(nodeName)) {
						parsedBtsMessage = new CoreAssetModeMessage(mid, currentElement);
					} else  if (strings[40].equals(nodeName)) {
						parsedBtsMessage = new CellParamsMessage(mid, currentElement);
					} else  if (strings[73].equals(nodeName)) {
						parsedBtsMessage = new CoreAssetMessage2(mid, currentElement);
					} else  if (strings[18].equals(nodeName)) {
						parsedBtsMessage = new BtsScenarioMessage(mid, currentElement);
					} else  if (strings[42].equals(nodeName)) {
						parsedBtsMessage = new CoreAssetMessage4(mid, currentElement);
					} else  if (strings[5].equals(nodeName)) {
						parsedBtsMessage = new CoreAssetMessage(mid, currentElement);
					} else  if (strings[72].equals(nodeName)) {
						parsedBtsMessage = new ScenarioMessage(mid, currentElement);
					} else  if (strings[12].equals(nodeName)) {
						parsedBtsMessage = new LicenceMessage(mid, currentElement);
					} else  if (strings[35].equals(nodeName)) {
						parsedBtsMessage = new TechLogTypeMessage(mid, currentElement);
					} else  if (strings[62].equals(nodeName)) {
						parsedBtsMessage = new CoreAssetModeMessage2(mid, currentElement);
					} else  if (strings[67].equals(nodeName)) {
						parsedBtsMessage = new ResultsMessage(mid, currentElement);
					} else  if (strings[46].equals(nodeName)) {
						parsedBtsMessage = new AntennaCalibrationResponse(mid, currentElement);
					} else  if (strings[17].equals(nodeName)) {
						parsedBtsMessage = new ScenarioIdResponse(mid, currentElement);
					} else  if (strings[68].equals(nodeName)) {
						parsedBtsMessage = new StateMessage(mid, currentElement);
					} else  if (strings[23].equals(nodeName)) {
						parsedBtsMessage = new CoreAssetMessage5(mid, currentElement);
					} else  if (strings[61].equals(nodeName)) {
						parsedBtsMessage = new FileTransferParamsMessage(mid, currentElement);
					} else  if (strings[8].equals(nodeName)) {
						parsedBtsMessage = new DoubleValueMessage(mid, currentElement);
					} else  if (strings[48].equals(nodeName)) {
						parsedBtsMessage = new CoreAssetConfigMessage(mid, currentElement);
					} else  if (strings[20].equals(nodeName)) {
						parsedBtsMessage = new CompressedTextValue(mid, currentElement);
					} else  if (strings[71].equals(nodeName)) {
						parsedBtsMessage = new CompressedElementValue(mid, currentElement);
					} else  if (strings[32].equals(nodeName)) {
						parsedBtsMessage = new NodeDataMessage(mid, currentElement);
					} else  if (strings[6].equals(nodeName)) {
						// Some types are built from mid alone, and the element's content is not
						// read for them.
						parsedBtsMessage = new EmptyMessage(mid);
					} else  if (strings[63].equals(nodeName)) {
						parsedBtsMessage = new ElementMessage(mid);
					} else  if (strings[21].equals(nodeName)) {
						parsedBtsMessage = new CoreAssetDataMessage(mid, currentElement);
					} else  if (strings[66].equals(nodeName)) {
						parsedBtsMessage = new ResponseMessage(mid);
					} else  if (strings[10].equals(nodeName)) {
						parsedBtsMessage = new SimpleMessage(mid);
					} else  if (strings[7].equals(nodeName)) {
						parsedBtsMessage = new CoreAssetNodeMessage(mid, currentElement);
					} else  if (strings[13].equals(nodeName)) {
						parsedBtsMessage = new ScenarioXmlEntry(mid, currentElement);
					} else  if (strings[37].equals(nodeName)) {
						parsedBtsMessage = new CreateScenarioResponse(mid, currentElement);
					} else  if (strings[28].equals(nodeName)) {
						parsedBtsMessage = new TechLogFilesMessage2(mid, currentElement);
					} else  if (strings[53].equals(nodeName)) {
						parsedBtsMessage = new ScenarioStatusMessage(mid, currentElement);
					} else  if (strings[44].equals(nodeName)) {
						parsedBtsMessage = new TechLogFilesMessage(mid, currentElement);
					} else  if (strings[0].equals(nodeName)) {
						parsedBtsMessage = new ScenarioConfigMessage(mid, currentElement);
					} else  if (strings[55].equals(nodeName)) {
						parsedBtsMessage = new CoreAssetInfo(mid, currentElement);
					} else  if (strings[38].equals(nodeName)) {
						parsedBtsMessage = new NodeMessage(mid, currentElement);
					} else  if (strings[43].equals(nodeName)) {
						parsedBtsMessage = new CoreAssetMessage6(mid, currentElement);
					} else  if (strings[1].equals(nodeName)) {
						// Fully qualified names are used because these classes come from other
						// packages that are not imported.
						parsedBtsMessage = new com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.AcNonOpBackhaulParams(mid, currentElement);
					} else  if (strings[36].equals(nodeName)) {
						parsedBtsMessage = new AntennaRaeConfigMessage(mid, currentElement);
					} else  if (strings[25].equals(nodeName)) {
						parsedBtsMessage = new AntennaManagementMessage(mid, currentElement);
					} else  if (strings[82].equals(nodeName)) {
						parsedBtsMessage = new CoreAssetDetailMessage2(mid, currentElement);
					} else  if (strings[77].equals(nodeName)) {
						parsedBtsMessage = new ValueMessage2(mid, currentElement);
					} else  if (strings[19].equals(nodeName)) {
						parsedBtsMessage = new ValueMessage3(mid, currentElement);
					} else  if (strings[14].equals(nodeName)) {
						parsedBtsMessage = new ReportMessage(mid);
					} else  if (strings[16].equals(nodeName)) {
						parsedBtsMessage = new CoreAssetListMessage(mid, currentElement);
					} else  if (strings[31].equals(nodeName)) {
						parsedBtsMessage = new com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.Ac8021XConfigurationParams(
									mid, currentElement);
					} else  if (strings[27].equals(nodeName)) {
						parsedBtsMessage = new CoreAssetDetailMessage(mid, currentElement);
					} else  if (strings[57].equals(nodeName)) {
						parsedBtsMessage = new com.nokia.em.bts.coreasset.scenario.getbtsinfodata.BtsInfoData(
									mid, currentElement);
					} else {
						// An unrecognised name is only traced, and the loop goes on to the next
						// child.
						logger.trace(strings[4]
						             + nodeName + strings[56]);
					}
					// the first recognised message element completes the parsing
					if (parsedBtsMessage != null) {
						// For example, if the header follows the message element, mid is still 0
						// when this check runs, and the exception below is thrown.
						if (mid > 0) {
							parsedBtsMessage.setMessageVersion(messageVersion);
							parsedBtsMessage.setPriority(priority);
							// HTTP status 401 marks the message as unauthorized, but it is still
							// returned.
							parsedBtsMessage.setUnauthorized(anMessage.getStatusCode() == 401);
							return parsedBtsMessage;
						}
						logger.error(strings[30]);
						// This exception is thrown inside the try block, so the Exception catch
						// below logs it again and wraps it in a new InstantiationException.
						throw new InstantiationException(strings[59]);
					}
				}
				// Reached only when no child after the header matched a known name.
				return parsedBtsMessage;
			}
			return parsedBtsMessage;
		} catch (final SAXParseException saxparseex) {
			// The message is built from the line number and the system id. A document parsed from
			// a byte stream has no system id, so null is appended as text.
			final String parseError = strings[75]
					+ saxparseex.getLineNumber() + strings[50]
					+ saxparseex.getSystemId();

			logger.error(new StringBuilder(strings[2]).append(parseError).toString());

			throw new InstantiationException(new StringBuilder(strings[24]).append(saxparseex).append("").toString());
		} catch (final SAXException saxex) {
			// SAXParseException is a subclass of SAXException and must be caught before it.
			// Catching a subclass after its superclass does not compile.
			logger.error(strings[60], saxex);
			throw new InstantiationException(new StringBuilder(strings[58]).append(saxex).append("").toString());
		} catch (final Exception exception) {
			// This catch also receives NumberFormatException and NullPointerException from header
			// parsing, and the InstantiationException thrown above.
			logger.error(strings[76], exception);
			throw new InstantiationException(new StringBuilder(strings[64]).append(exception).append("").toString());
		} catch (final Throwable throwable) {
			// Catching Throwable also turns Errors raised during parsing into the checked
			// InstantiationException that callers expect.
			logger.error(strings[26], throwable);
			throw new InstantiationException(new StringBuilder(strings[49]).append(throwable).append("").toString());
		}
	}
}
