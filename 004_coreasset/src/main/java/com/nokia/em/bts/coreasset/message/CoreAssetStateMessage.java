/*
 * Carries a numeric state for the message id, either passed in directly or read from the text of
 * the first element with one tag name in the owning document. The tag name, accepted values and
 * error text sit in a string table that the static block fills through decode.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetStateMessage extends BaseMessage {
	/**
	 * Takes the state as given, with no check against the codes the parsing constructor produces.
	 */
	public CoreAssetStateMessage(int Id, int osroState) {
		super(Id);
		state = osroState;
	}

	public CoreAssetStateMessage(int Id, Node state) throws Exception {
		super(Id);
		this.state = -1;
		// Expects at least one such element whose first child holds text; only the first element
		// found in document order is read.
		NodeList nl = state.getOwnerDocument().getElementsByTagName(lookupStrings[1]);
		if(nl.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupStrings[2]) == 0) {
			this.state = 36;
		} else if(nl.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupStrings[0]) == 0) {
			this.state = 37;
		} else if(nl.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupStrings[5]) == 0) {
			this.state = 62;
		} else if(nl.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupStrings[4]) == 0) {
			this.state = 71;
		} else {
			// Unrecognised text aborts construction instead of leaving the -1 set above, so an
			// instance built from a node always holds 36, 37, 62 or 71.
			throw new InstantiationException(lookupStrings[3]);
		}
	}

	public final int getState () {
		return state;
	}

	private int state;
	private static final String labelFirst;
	private static final String labelThird;
	private static final String labelSecond;
	private static final String labelFifth;
	private static final String labelFourth;
	private static final String[] lookupStrings = new String[6];
	
	static  {
		labelFirst = decode("");
		labelFifth = decode("");
		labelSecond = decode("");
		labelFourth = decode("");
		labelThird = decode("");
		lookupStrings[0] = decode("");
		lookupStrings[1] = decode("");
		lookupStrings[2] = decode("");
		lookupStrings[3] = decode("");
		lookupStrings[4] = decode("");
		lookupStrings[5] = decode("");
	}

	// Decodes an obfuscated string constant with a cyclic XOR key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			switch(i % 5) {
				case 0:
					key = 84;
					break;
				case 1:
					key = 41;
					break;
				case 2:
					key = 111;
					break;
				case 3:
					key = 115;
					break;
				default:
					key = 42;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
