/*
 * A message type whose constructors pass straight through to BtsMessage and which adds a label,
 * decoded once when the class loads.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class CellInfoMessage extends BtsMessage {

	public CellInfoMessage(int iMsgId) {
		super(iMsgId);
	}

	public CellInfoMessage(int iMsgId, MessageTarget iMsgTarget) {
		super(iMsgId,iMsgTarget);
	}
	
	public String getLabel() {
		return label;
	}

	// reverses the XOR encoding of the string constant
	private static String decode(String iEncoded) {
		char[] chars = iEncoded.toCharArray();
		for(int index=0;index < chars.length;index++) {
			int key;
			// The key repeats every five characters: index 7 gives 7 % 5 = 2, so key 92. XOR with
			// the same key restores the character.
			switch(index % 5) {
				case 0:
					key = 38;
					break;
				case 1:
					key = 123;
					break;
				case 2:
					key = 92;
					break;
				case 3:
					key = 96;
					break;
				default:
					key = 4;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
	private static final String label = decode("");
}
