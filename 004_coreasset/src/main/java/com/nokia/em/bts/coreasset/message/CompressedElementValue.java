/*
 * Wraps the text of an XML element together with a compression type and an encoding type read from
 * two of its attributes. The constructor casts the node to Element, so any other node type throws
 * ClassCastException. The getters only return what the constructor set, and the static block
 * prepares the attribute names and values it compares against.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;

public class CompressedElementValue extends BaseMessage {

	public CompressedElementValue(int id, Node node) {
		super(id);
		// getTextContent concatenates the text of all descendants, not just the first text child.
		text = node.getTextContent();
		// if the node is compressed
		String compressionType = ((Element) node).getAttribute(lookupStrings[1]);
		if (compressionType.equals(lookupStrings[2])) {
			compression = BtsMessage.CompressionType.BZIP;
		} else if (compressionType.equals(lookupStrings[0])) {
			compression = BtsMessage.CompressionType.GZIP;
		}

		// if the node is BASE64 encoded binary
		String encodingType = ((Element) node).getAttribute(lookupStrings[4]);
		if (encodingType.equals(lookupStrings[3])) {
			encoding = BtsMessage.EncodingType.BASE64;
		}
	}

	public String getText() {
		return text;
	}

	public BtsMessage.CompressionType getCompression() {
		return compression;
	}

	public BtsMessage.EncodingType getEncoding() {
		return encoding;
	}


	/**
	 * Field initialisers run before the constructor body, so these are the values kept when no
	 * attribute matches.
	 */
	private BtsMessage.CompressionType compression = BtsMessage.CompressionType.NONE;
	private BtsMessage.EncodingType encoding = BtsMessage.EncodingType.BASE64;

	/**
	 * Entries 5 to 9 of the decoded table, in order. The constructor uses indices 1 and 4 as
	 * attribute names and 0, 2 and 3 as the values compared.
	 */
	private static final String[] lookupStrings = new String[5];
	private static final String keyOne;
	private static final String keyTwo;
	private static final String keyThree;
	private static final String keyFour;
	private static final String keyFive;

	// Decodes the obfuscated string constants
	static {
		// Each character is XORed with 25, 14, 50, 90 or 61, chosen by position mod 5. For
		// example, position 8 gives 8 % 5 = 3 and key 90. The first five results fill the key
		// fields.
		String[] encodedValues = new String[] { "", "", "", "", "", "", "", "", "", "" };
		String[] decodedValues = new String[encodedValues.length];
		for (int entryIndex = 0; entryIndex < encodedValues.length; entryIndex++) {
			char[] elementArray = encodedValues[entryIndex].toCharArray();
			int convertInt = 0;
			while (convertInt < elementArray.length) {
				int elementCypherCode;
				switch (convertInt % 5) {
					case 0: {
						elementCypherCode = 25;
						break;
					}
					case 1: {
						elementCypherCode = 14;
						break;
					}
					case 2: {
						elementCypherCode = 50;
						break;
					}
					case 3: {
						elementCypherCode = 90;
						break;
					}
					default: {
						elementCypherCode = 61;
						break;
					}
				}
				elementArray[convertInt] = (char) (elementArray[convertInt] ^ elementCypherCode);
				convertInt++;
			}
			decodedValues[entryIndex] = new String(elementArray).intern();
		}
		keyOne = decodedValues[0];
		keyTwo = decodedValues[1];
		keyThree = decodedValues[2];
		keyFour = decodedValues[3];
		keyFive = decodedValues[4];
		for (int entryIndex = 0; entryIndex < lookupStrings.length; entryIndex++) {
			lookupStrings[entryIndex] = decodedValues[5 + entryIndex];
		}
	}

	private String text;
}
