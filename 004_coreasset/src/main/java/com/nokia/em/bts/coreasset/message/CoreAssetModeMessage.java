/*
 * Builds a mode message whose state code comes from the text of the first element with one tag
 * name anywhere in the owning document; the tag and accepted values sit in a string table filled
 * by the static block through decode.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetModeMessage extends BaseMessage {
	public CoreAssetModeMessage(int Id, Node stateNode) throws Exception {
		super(Id);
		
		// Searches the whole owner document, so stateNode only serves to reach that document.
		NodeList stateNodeList = stateNode.getOwnerDocument().getElementsByTagName(lookupStrings[2]);
		// No such element, or one without children, gives 28; text matching neither value leaves
		// state at the int default 0.
		if(stateNodeList.getLength() > 0 && stateNodeList.item(0).hasChildNodes()) {
			if(stateNodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupStrings[0]) == 0) {
				state = 36;
			} else if(stateNodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(lookupStrings[1]) == 0) {
				state = 37;
			}
		} else {
			state = 28;
		}
	}

	public int getState() {
		return state;
	}

	private int state;

	private static final String labelThree;
	private static final String labelOne;
	private static final String labelTwo;
	private static final String[] lookupStrings = new String[3];
	
	static  {
		labelOne = decode("");
		labelThree = decode("");
		labelTwo = decode("");
		lookupStrings[0] = decode("");
		lookupStrings[1] = decode("");
		lookupStrings[2] = decode("");
	}

	// Decodes an obfuscated string constant with a cyclic XOR key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int key;
			switch(i % 5) {
				case 0:
					key = 114;
					break;
				case 1:
					key = 96;
					break;
				case 2:
					key = 29;
					break;
				case 3:
					key = 42;
					break;
				default:
					key = 110;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
