/*
 * Holds one long value, either given directly or parsed from the direct children of a DOM node.
 * The parsing constructor scans every child of rootNode, and each child with the matching name and
 * a first child is parsed as a long. Because the loop keeps going, the last such child wins, and
 * with no match the value is -1. Text that does not parse aborts construction with an Exception
 * whose message contains that text.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * Message holding a single numeric value.
 */


public class NumericValueMessage 
                 extends BaseMessage {

	public NumericValueMessage(int id, long value) {
		super(id);
		this.value = value;
	}

    public NumericValueMessage(int id, Node rootNode) throws Exception {
        super(id);
        long value = -1;
        // Seeds the text shown in the error message, in case parsing fails before any text has
        // been read.
        String trim = lookupStrings[1];
        // Only direct children are examined, so deeper descendants with the same name are ignored.
        NodeList list = rootNode.getChildNodes();
        int i = 0;
        try {
            do {
                if (i >= list.getLength()) {
                    // The field is assigned only once the index passes the last child, so a throw
                    // earlier leaves no partly built object.
                    this.value = value;
                    return;
                }
                Node node = list.item(i);
                // Children with no first child, such as empty elements or bare text nodes, are
                // skipped without a name check.
                if (node.getFirstChild() == null) {
                    i++;
                }
                else if (list.item(i).getNodeName().equals(lookupStrings[3])) {
                    try {
                        trim = list.item(i).getFirstChild().getNodeValue().trim();
                        // Trimming comes first, so " 42 " parses to 42. Values outside the long
                        // range throw NumberFormatException.
                        value = Long.parseLong(trim);
                    } catch (Exception exception) {
                        // The original exception is replaced by one whose message joins
                        // lookupStrings[0], the trimmed text and lookupStrings[2]. The cause is
                        // not attached.
                        throw new Exception(lookupStrings[0] + trim + lookupStrings[2]);
                    }
                    i++;
                }
                else {
                    i++;
                }
            } while (true);
        } catch (Exception exception) {
            throw exception;
        }
    }

	public final long getValue() {
		return value;
	}

	private long value;
	private static final String[] lookupStrings = new String[4];
	private static final String keyName;

	// Decodes the obfuscated string constants
	static {
		// Each character is XORed with 126, 74, 110, 62 or 82, chosen by position mod 5. For
		// example, position 5 gives 5 % 5 = 0 and key 126. Entry 0 becomes keyName, and entries 1
		// to 4 fill lookupStrings.
		String[] encodedValues = new String[] { "", "", "", "", "" };
		String[] decodedValues = new String[encodedValues.length];
		for (int entryIndex = 0; entryIndex < encodedValues.length; entryIndex++) {
			char[] elementArray = encodedValues[entryIndex].toCharArray();
			int convertInt = 0;
			while (convertInt < elementArray.length) {
				int elementCypherCode;
				switch (convertInt % 5) {
					case 0: {
						elementCypherCode = 126;
						break;
					}
					case 1: {
						elementCypherCode = 74;
						break;
					}
					case 2: {
						elementCypherCode = 110;
						break;
					}
					case 3: {
						elementCypherCode = 62;
						break;
					}
					default: {
						elementCypherCode = 82;
						break;
					}
				}
				elementArray[convertInt] = (char) (elementArray[convertInt] ^ elementCypherCode);
				convertInt++;
			}
			decodedValues[entryIndex] = new String(elementArray).intern();
		}
		keyName = decodedValues[0];
		for (int entryIndex = 0; entryIndex < lookupStrings.length; entryIndex++) {
			lookupStrings[entryIndex] = decodedValues[1 + entryIndex];
		}
	}

}
