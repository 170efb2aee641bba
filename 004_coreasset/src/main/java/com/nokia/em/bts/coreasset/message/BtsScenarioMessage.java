/*
 * Builds a list of BtsTestRun objects, either from one name, repeat count and enabled flag or by
 * walking a DOM document. The XML constructor searches the whole owner document for a tag, not
 * only the subtree under rootNode. Each matching element that has children becomes one run, built
 * from its child elements. getScenarios hands back the stored Vector itself, so callers see the
 * same list the constructor filled.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestRun;
import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * Message holding a list of Bts test runs (BtsTestRun), each with a name, a
 * repeat count and an enabled flag.
 */
public class BtsScenarioMessage extends BaseMessage {


	/**
	 * Stores the triple and wraps a single run in a new Vector, so getScenarios returns a list of
	 * exactly one element.
	 */
	public BtsScenarioMessage(int id, String name, int repeatCount, boolean enabled) {
		super(id);
		
		this.name = name;
		this.repeatCount = repeatCount;
		this.enabled = enabled;
		
		scenario = new BtsTestRun(name, repeatCount, enabled);
		
		scenarios = new Vector(10);
		scenarios.addElement(scenario);
	}

	public BtsScenarioMessage(int id, Node rootNode) throws Exception {
		super(id);
		// Defaults that hold when no matching element is found: repeat count -1, enabled false, no
		// current run and an empty list.
		repeatCount = -1;
		name = lookupStrings[7];
		scenarios = new Vector(10);
		enabled = false;
		scenario = null;

		// getElementsByTagName on the owner document also matches elements outside rootNode, in
		// document order.
		NodeList list = rootNode.getOwnerDocument().getElementsByTagName(lookupStrings[0]);

		try {
			// With no matches the constructor returns early and getScenarios yields an empty
			// Vector.
			if (list.getLength() == 0) {
				return;
			}
		} catch (Exception exception) {
			throw exception;
		}

		for (int i = 0; i < list.getLength(); i++) {
			Node node = list.item(i);

			// Elements without children are skipped and add no run.
			if (node.hasChildNodes()) {
				NodeList nodelist1 = node.getChildNodes();

				// The name and repeat count are reset for each element, so a missing child falls
				// back to the default rather than the previous run's value.
				scenario = null;
				repeatCount = -1;
				name = lookupStrings[6];

				for (int j = 0; j < nodelist1.getLength(); j++) {
					Node node1 = nodelist1.item(j);

					try {
						// Child names are compared exactly, and the text of the first child is
						// trimmed. A child with no first child makes getFirstChild() null, and the
						// exception goes to the caller. A repeated child overwrites the earlier
						// value.
						if (node1.getNodeName().equals(lookupStrings[4])) {
							name = node1.getFirstChild().getNodeValue().trim();
							continue;
						}
						
						if (node1.getNodeName().equals(lookupStrings[3])) {
							// Text that is not an int, such as "3x", throws NumberFormatException
							// out of the constructor. " 3 " trims to 3.
							repeatCount = Integer.parseInt(node1.getFirstChild().getNodeValue().trim());
							continue;
						}
						
						if (!node1.getNodeName().equals(lookupStrings[5])) {
							continue;
						}
						// The flag is matched case-insensitively against two values, and any other
						// text leaves it as it was.
						if (node1.getFirstChild().getNodeValue().trim().
								equalsIgnoreCase(lookupStrings[1])) {
							enabled = true;
							continue;
						}
						if (node1.getFirstChild().getNodeValue().trim().
								equalsIgnoreCase(lookupStrings[2])) {
							enabled = false;
						}
					} catch (Exception exception) {
						throw exception;
					}
				}

				// One run is appended per element that has children, after all of its children
				// have been read.
				scenario = new BtsTestRun(name, repeatCount, enabled);
				scenarios.addElement(scenario);
			}
		}

	}

	public Vector getScenarios() {
		return scenarios;
	}


	private final Vector scenarios;
	private int repeatCount;
	private BtsTestRun scenario;
	private boolean enabled;
	private String name;

	/**
	 * Filled from decoded entries 6 to 13 in the static block below.
	 */
	private static final String[] lookupStrings = new String[8];
	private static final String keyOne;
	private static final String keyTwo;
	private static final String keyThree;
	private static final String keyFour;
	private static final String keyFive;
	private static final String keySix;

	// Decodes the obfuscated string constants
	static {
		// Each character is XORed with a key chosen by its position mod 5. For example, position 7
		// gives 7 % 5 = 2 and key 87. The result is interned, entries 0 to 5 go to the key fields,
		// and the rest go to lookupStrings.
		String[] encodedValues = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decodedValues = new String[encodedValues.length];
		for (int entryIndex = 0; entryIndex < encodedValues.length; entryIndex++) {
			char[] elementArray = encodedValues[entryIndex].toCharArray();
			int convertInt = 0;
			while (convertInt < elementArray.length) {
				int elementCypherCode;
				switch (convertInt % 5) {
					case 0: {
						elementCypherCode = 31;
						break;
					}
					case 1: {
						elementCypherCode = 19;
						break;
					}
					case 2: {
						elementCypherCode = 87;
						break;
					}
					case 3: {
						elementCypherCode = 120;
						break;
					}
					default: {
						elementCypherCode = 48;
						break;
					}
				}
				elementArray[convertInt] = (char) (elementArray[convertInt] ^ elementCypherCode);
				convertInt++;
			}
			decodedValues[entryIndex] = new String(elementArray).intern();
		}
		keyFive = decodedValues[0];
		keySix = decodedValues[1];
		keyTwo = decodedValues[2];
		keyThree = decodedValues[3];
		keyOne = decodedValues[4];
		keyFour = decodedValues[5];
		for (int entryIndex = 0; entryIndex < lookupStrings.length; entryIndex++) {
			lookupStrings[entryIndex] = decodedValues[6 + entryIndex];
		}
	}

}
