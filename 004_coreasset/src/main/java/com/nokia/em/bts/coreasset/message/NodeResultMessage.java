/*
 * Gives a message a status code, either passed in directly or derived from XML. The node
 * constructor reads the trimmed text under the first element with a given tag in the node's whole
 * owner document, and maps a match against fixed strings to a number. The strings are unmasked
 * once, at class load, by decode.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NodeResultMessage extends BaseMessage {
	private int statusCode;
	
	private static final String textConstant4 = decode("");
	private static final String textConstant1 = decode("");
	private static final String textConstant3 = decode("");
	private static final String textConstant2 = decode("");
	private static final String textConstant5 = decode("");
	private static final String[] tagNames = new String[] { decode(""),
		decode(""), decode(""), decode(""),
		decode("") };

	public NodeResultMessage(int messageType, int erroCode) {
		super(messageType);
		statusCode = erroCode;
	}
	
	public NodeResultMessage(int messageType, Node messageNode) throws Exception {
		super(messageType);
		
		int inline = CoreAssetConstants.flag;
		
		// The code stays -1 when the text matches none of the compared strings.
		statusCode = -1;
		
		NodeList nodeList = messageNode.getOwnerDocument().getElementsByTagName(tagNames[0]);
		
		if(nodeList.getLength() == 0) {
			statusCode = 34;
			// When the flag is zero, the first match ends construction. Otherwise the later checks
			// still run, and a later match overwrites the code.
			if(inline == 0) {
				return;
			}
		}
		
		// Only the first child node of item 0 is compared; equality here means compareTo returns
		// 0.
		if(nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[2]) == 0) {
			statusCode = 29;
			if(inline == 0) {
				return;
			}
		}
		
		if(nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[3]) == 0) {
			statusCode = 30;
			if(inline == 0) {
				return;
			}
		}
		
		if(nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[1]) == 0) {
			statusCode = 31;
			if(inline == 0) {
				return;
			}
		}
		
		if(nodeList.item(0).getFirstChild().getNodeValue().trim().compareTo(tagNames[4]) == 0) {
			statusCode = 50;
		}
	}

	public int getStatusCode() {
		return statusCode;
	}
	
	// Strings are stored XOR-masked with a five-value repeating key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		// The key cycles by position: index 7 gives 7 % 5 = 2, so key 77.
		for(int index = 0; index < chars.length; index++) {
			int key;
			switch(index % 5) {
			case 0:
				key = 24;
				break;
			case 1:
				key = 13;
				break;
			case 2:
				key = 77;
				break;
			case 3:
				key = 41;
				break;
			default:
				key = 84;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

}
