package com.nokia.em.bts.rp.master.tool;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML helpers: reading documents and files, serialising nodes, reading node text, attributes and children.
 */
public final class XmlUtil {

	private static final Logger logger = Logger.getLogger(XmlUtil.class);

	private XmlUtil() {
	}

	/**
	 * Parses an XML text.
	 * @return the root element
	 * @throws IllegalArgumentException when the text is no XML document
	 */
	public static Element parse(String xml) {
		try {
			return read(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Reads an XML file; a gzip file is unpacked first.
	 * @return the root element, or null when the file cannot be read
	 */
	public static Element parseFile(String path) {
		try (InputStream in = open(new File(path))) {
			return read(in);
		} catch (Exception e) {
			logger.error("cannot read " + path, e);
			return null;
		}
	}

	/**
	 * Reads an XML file; see {@link #parseFile(String)}.
	 */
	public static Element readXmlFile(String path) {
		return parseFile(path);
	}

	/**
	 * Reads an XML file; see {@link #parseFile(String)}.
	 */
	public static Element loadElement(String path) {
		return parseFile(path);
	}

	/**
	 * Gets a plain XML file of the given file: the file itself, or its unpacked copy when it is gzipped; null when
	 * it cannot be unpacked.
	 */
	public static File toXmlFile(File file) {
		if (!isGzipFile(file)) {
			return file;
		}
		try {
			File xml = File.createTempFile(file.getName(), ".xml");
			xml.deleteOnExit();
			try (InputStream in = open(file)) {
				Files.copy(in, xml.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			return xml;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Tells whether the file starts with the gzip magic number.
	 */
	public static boolean isGzipFile(File file) {
		return startsWith(file, 0x1f, 0x8b);
	}

	/**
	 * Tells whether the file starts with the zip magic number.
	 */
	public static boolean isZipFile(File file) {
		return startsWith(file, 'P', 'K');
	}

	/**
	 * Writes a node as XML text, without declaration.
	 * @throws IllegalStateException when the node cannot be written
	 */
	public static String serialize(Node node) {
		try {
			StringWriter out = new StringWriter();
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.transform(new DOMSource(node), new StreamResult(out));
			return out.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Writes a node and its children as XML text; "" when it cannot be written.
	 */
	public static String load(Node node) {
		try {
			return serialize(node);
		} catch (IllegalStateException e) {
			logger.error(e);
			return "";
		}
	}

	/**
	 * Gets the trimmed text of a node and its children.
	 */
	public static String getNodeText(Node node) {
		String text = node.getTextContent();
		return text == null ? "" : text.trim();
	}

	/**
	 * Gets the trimmed value of the first child of a node, or "" when it has none.
	 */
	public static String getNodeValue(Node node) {
		Node child = node.getFirstChild();
		return child == null || child.getNodeValue() == null ? "" : child.getNodeValue().trim();
	}

	/**
	 * Gets the value of the first child of a node; see {@link #getNodeValue(Node)}.
	 */
	public static String extractValue(Node node) {
		return getNodeValue(node);
	}

	/**
	 * Gets the attributes of a node by name.
	 */
	public static Map<String, String> parseAttributes(Node node) {
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		NamedNodeMap map = node.getAttributes();
		for (int i = 0; map != null && i < map.getLength(); i++) {
			attributes.put(map.item(i).getNodeName(), map.item(i).getNodeValue());
		}
		return attributes;
	}

	/**
	 * Gets the text of the child elements of a node by name.
	 */
	public static Map<String, String> parseNodes(Node node) {
		Map<String, String> values = new LinkedHashMap<String, String>();
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
				values.put(children.item(i).getNodeName(), getNodeText(children.item(i)));
			}
		}
		return values;
	}

	private static Element read(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return factory.newDocumentBuilder().parse(in).getDocumentElement();
	}

	private static InputStream open(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			return isGzipFile(file) ? new GZIPInputStream(in) : in;
		} catch (IOException e) {
			in.close();
			throw e;
		}
	}

	private static boolean startsWith(File file, int first, int second) {
		try (InputStream in = new FileInputStream(file)) {
			return in.read() == first && in.read() == second;
		} catch (IOException e) {
			return false;
		}
	}
}
