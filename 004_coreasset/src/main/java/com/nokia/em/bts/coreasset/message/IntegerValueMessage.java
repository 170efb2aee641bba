/*
 * Carries an integer value and a validity flag, either given directly or taken from an XML node's
 * children. A static initializer fills a key field and a three-entry lookup table by XORing each
 * token with a repeating five-value key. The node constructor then uses entry 0 as the element
 * name to find, entry 1 as a regular expression the trimmed text must fully match, and entry 2 as
 * the error message for unexpected children. Until a match is parsed, value stays -1 and isValid
 * reports false.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * Holds an integer value, given directly or parsed from
 * a child element of an XML node.
 */
public class IntegerValueMessage extends BaseMessage {
    private static String keyName;
    /**
     * Becomes true only when a value is set, by the int constructor or by a successful parse;
     * check it before trusting getValue, since -1 is also the default.
     */
    private boolean valid       = false;

    private int value = -1;

    private static final String[] lookupStrings;
    static {
        String[] objArray = new String[3];
        String[] strArray = objArray;
        int index = 0;
        String empty = "";
        // Starting at state 2 fills keyName first; state -1 then writes entry 0, state 0 entry 1,
        // and state 1 entry 2 before publishing the table.
        int state = 2;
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
            while (true) {
                if (!checkEnd) {
                    // xor the next character with a key that repeats every five characters
                    while (true) { digs[position] = (char) (digs[position] ^ (
                        (position % 5) == 0 ?  19 :
                        (position % 5) == 1 ?  82 :
                        (position % 5) == 2 ?  1 :
                        (position % 5) == 3 ?  82 :  85));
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
                        lookupStrings = objArray;
                        break decode;
                    case 2:
                        keyName = token;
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



    /**
     * No parsing is done, so any int, including -1, is reported as valid.
     */
    public IntegerValueMessage(int messageId, int value) {
        super(messageId);
        valid = true;
        this.value = value;
    }

    public IntegerValueMessage(int messageId, Node node) throws Exception {
        super(messageId);

        NodeList nodes = node.getChildNodes();

        // Each matching child overwrites the previous value, so with several matches the last
        // valid one wins.
        for (int i = 0; i < nodes.getLength(); i++) {
            try {
                /*
                 * Finds the value
                 */
                if (nodes.item(i).getNodeName().compareTo(lookupStrings[0]) == 0) {                    
                    Node node1 = nodes.item(i).getFirstChild();

                    // An empty matching element is skipped without error, leaving value and valid
                    // unchanged.
                    if (nodes.item(i).getFirstChild() == null) {
                        continue;
                    }

                    String valueStr = node1.getNodeValue().trim();

                    // String.matches needs the whole trimmed text to fit the pattern; text that
                    // does not fit is ignored silently. If matched text does not fit in an int,
                    // Integer.parseInt throws NumberFormatException, which leaves the constructor.
                    if (valueStr.matches(lookupStrings[1])) {
                        this.value = Integer.parseInt(valueStr);
                        valid = true;
                    }

                }

                else if (nodes.item(i).getNodeType() != Node.TEXT_NODE) {
                    // Text nodes such as whitespace between elements are tolerated, but any other
                    // non-matching node, such as a different element or a comment, stops
                    // construction.
                    throw new InstantiationException(lookupStrings[2]);
                }

            } catch(Exception e) {
                // Rethrown unchanged, so no partly built message reaches the caller.
                throw e;
            }
        }
    }

    public final int getValue() {
        return value;
    }

    public final boolean isValid(){
        return valid;
    }
}
