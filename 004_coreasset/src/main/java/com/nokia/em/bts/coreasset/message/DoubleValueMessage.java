/*
 * Reads one double from a DOM element. The value is taken only when the element's first child has
 * the expected name; that child's own first child holds the numeric text. Otherwise the value
 * stays 0.0.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;

public class DoubleValueMessage extends BaseMessage {

	public DoubleValueMessage(int messageCode, Node node) {
		super(messageCode);
		Node firstChild = node.getFirstChild();
		// Only the very first child is examined, so a leading whitespace text node makes the name
		// check fail and leaves value at 0.0.
		if(null != firstChild && expectedNodeName.equals(firstChild.getNodeName())) {
			// Double.parseDouble throws NumberFormatException on malformed text and
			// NullPointerException on a null node value; both propagate unchecked.
			if(firstChild.getFirstChild() != null)
				value = Double.parseDouble(firstChild.getFirstChild().getNodeValue());
		}
	}
	
	public double getValue() {
		return value;
	}
	
	private double value;	

	private static final String expectedNodeName;
	private static final String decodedConstant;

        static{
                expectedNodeName = decode("");
                decodedConstant = decode("");
        }

        // XORs each character with a key chosen by its position modulo 5
        private static String decode(String t_n){
                char[] temps = t_n.toCharArray();
                int k = 0;
                while (k<temps.length){
                int key;
                switch(k % 5){
                case 0: key = 119;
                break;
                case 1: key = 66;
                break;
                case 2: key = 16;
                break;
                case 3: key = 12;
                break;
                default:
                key = 96;
                break;
                }
                temps[k] = (char)(temps[k]^key);
                k++;
                }
                return new String(temps).intern();
        }
}
