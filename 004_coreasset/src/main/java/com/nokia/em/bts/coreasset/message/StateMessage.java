/*
 * Derives a numeric state code from the text of a state element anywhere in the XML document that
 * holds the given node. A static initializer fills five tag fields and a five-entry lookup table
 * by XORing each token with a repeating five-value key. The constructor uses entry 1 as the
 * element name to search for and entries 0, 2, 3 and 4 as the recognised state texts. The code is
 * fixed at construction and returned unchanged by both getValue and getStatus.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * A StateMessage reads a state string from the XML document
 * and maps it to an integer state code (-1 when the state is unknown).
 */
public class StateMessage extends BaseMessage {

    /**
     * Stays -1 when the element is missing or empty, or when its text matches none of the four
     * entries.
     */
    private int value = -1;

    private static String tagOne;
    private static String tagTwo;
    private static String tagThree;
    private static String tagFour;
    private static String tagFive;
    private static final String[] lookupStrings;
    static {
        String[] objArray = new String[5];
        String[] strArray = objArray;
        int index = 0;
        String empty = "";
        // Starting at state 4 fills tagTwo, tagFive, tagOne, tagFour and tagThree for states 4 to
        // 8; state -1 then writes entry 0 and states 0 to 3 write entries 1 to 4, with state 3
        // publishing the table.
        int state = 4;
        decode:
        while (true) {
            int current = state;
            char[] chars = empty.toCharArray();
            char[] digs = chars;
            int length = chars.length;
            int end = length;
            int position = 0;
            boolean checkEnd;
            if (length == 0 || length > 1) {
                checkEnd = true;
            } else {
                checkEnd = false;
            }
            // Passes alternate between the end check and XORing one more character until every
            // character of the token is transformed.
            while (true) {
                if (!checkEnd) {
                    // xor the next character with a key that repeats every five characters
                    while (true) { digs[position] = (char) (digs[position] ^ (
                        (position % 5) == 0 ?  52 :
                        (position % 5) == 1 ?  56 :
                        (position % 5) == 2 ?  5 :
                        (position % 5) == 3 ?  59 : 1));
                        position = position + 1;
                        if (end != 0) break;
                    }
                    checkEnd = true;
                    continue;
                }
                if (end <= position) {
                    String token = new String(digs).intern();
                    switch (current) {
                    case 0:
                        strArray[index] = token;
                        strArray = objArray;
                        index = 2;
                        state = 1;
                        empty = "";
                        continue decode;
                    case 1:
                        strArray[index] = token;
                        strArray = objArray;
                        index = 3;
                        state = 2;
                        empty = "";
                        continue decode;
                    case 2:
                        strArray[index] = token;
                        strArray = objArray;
                        index = 4;
                        state = 3;
                        empty = "";
                        continue decode;
                    case 3:
                        strArray[index] = token;
                        lookupStrings = objArray;
                        break decode;
                    case 4:
                        tagTwo = token;
                        state = 5;
                        empty = "";
                        continue decode;
                    case 5:
                        tagFive = token;
                        state = 6;
                        empty = "";
                        continue decode;
                    case 6:
                        tagOne = token;
                        state = 7;
                        empty = "";
                        continue decode;
                    case 7:
                        tagFour = token;
                        state = 8;
                        empty = "";
                        continue decode;
                    case 8:
                        tagThree = token;
                        state = -1;
                        empty = "";
                        continue decode;
                    default:
                        strArray[index] = token;
                        strArray = objArray;
                        index = 1;
                        state = 0;
                        empty = "";
                        continue decode;
                    }
                }
                checkEnd = false;
            }
        }
    }


    public StateMessage(int messageId, Node node) throws Exception {
        super(messageId);

        // The search covers the whole owner document, not just this node's subtree, so the node
        // must belong to a document; DOM gives a Document node itself a null owner.
        NodeList nodes =
        node.getOwnerDocument().getElementsByTagName(lookupStrings[1]);

        try {
            // Only the first matching element in document order is read; later ones are ignored.
            if (nodes.getLength() > 0) {
                if(nodes.item(0).hasChildNodes()){
                    // Only the first child's value is used, so text split over several child nodes
                    // is read only in part.
                    String valueStr = (nodes.item(0).getFirstChild().getNodeValue()).trim();

                    // Matching is exact and case-sensitive after trimming. Example: text equal to
                    // entry 3 gives 36, entry 0 gives 86, entry 4 gives 68 and entry 2 gives 146.
                    if (valueStr.equals(lookupStrings[3]))
                        value = 36;
                    else if (valueStr.equals(lookupStrings[0]))
                        value = 86;
                    else if (valueStr.equals(lookupStrings[4]))
                        value = 68;
                    else if (valueStr.equals(lookupStrings[2]))
                        value = 146;
                }
            }
        } catch (Exception e) {
            // Rethrown unchanged, so a lookup failure stops construction.
            throw e;
        }
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the same code as getValue.
     */
    public int getStatus() {
        return value;
    }
}
