/*
 * Builds a configuration message from a DOM element by scanning its direct children for one tag
 * name and turning that tag's text into an enabled flag and a numeric type code. The tag name and
 * accepted values come from a string table that the static block fills through decode.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetConfigMessage2 extends BaseMessage {

	/**
	 * Stays true, with type at -1, when no direct child has the matching tag and content.
	 */
	private boolean enabled = true;
	private int type = -1;

	private static final String labelOne;
	private static final String labelTwo;
	private static final String labelThree;
	private static final String labelFour;
	private static final String labelFive;
	private static final String labelSix;
	private static final String[] lookupStrings = new String[6];
	
	static  {
		labelFour = decode("");
		labelTwo = decode("");
		labelThree = decode("");
		labelSix = decode("");
		labelFive = decode("");
		labelOne = decode("");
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
			// The key cycles by position, e.g. index 7 uses 81 since 7 % 5 is 2; XOR with the same
			// key restores the input.
			switch(i % 5) {
				case 0:
					key = 106;
					break;
				case 1:
					key = 23;
					break;
				case 2:
					key = 81;
					break;
				case 3:
					key = 113;
					break;
				default:
					key = 64;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public CoreAssetConfigMessage2(int Id, Node rootNode) throws Exception {
		super(Id);
		NodeList l1 = rootNode.getChildNodes();
		// If several children match, the last one with content decides both fields.
		for(int i=0; i<l1.getLength(); i++) {
			if(l1.item(i).getNodeName().compareTo(lookupStrings[3]) == 0) {
            	if((l1.item(i).getFirstChild()) != null) {
            		// Set for any matching child with content, even if its text matches none of
            		// the five values, which leaves type unchanged.
            		enabled = false;
            		String tmp = l1.item(i).getFirstChild().getNodeValue().trim(); 
            		if(tmp.compareTo(lookupStrings[0]) == 0) {
            			type = 27;
            		} else if(tmp.compareTo(lookupStrings[2]) == 0) {
            			type = 28;
            		} else if(tmp.compareTo(lookupStrings[4]) == 0) {
            			type = 29;
            		} else if(tmp.compareTo(lookupStrings[1]) == 0) {
            			type = 30;
            		} else if(tmp.compareTo(lookupStrings[5]) == 0) {
            			type = 31;
            		}
            	}
            }
		}
	}
	public boolean getEnabled() {
		return enabled;
	}
	
	public int getType() {
		return type;
	}

}
