/*
 * Builds an antenna message from the child elements of an XML node, storing the antenna type text
 * and name in a RaeManagementParams object that later queries read. A static initializer first
 * fills four tag fields and a five-entry lookup table, running each token through a five-value XOR
 * key that repeats along the token. The constructor matches child element names against two table
 * entries, and getAntennaType and hasValidName compare the stored values against three others.
 * Type codes are worked out on every call, not cached, so they follow the current params contents.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeManagementParams;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlUtil;

/**
 * Holds the antenna type and name parsed from an XML node.
 */
public class AntennaManagementMessage extends BaseMessage {

        
    /**
     * Created once per message and filled by the constructor; getParams returns this same
     * instance, so changes made through it are seen by getAntennaType, getAntennaName and
     * hasValidName.
     */
    private RaeManagementParams params = new RaeManagementParams();

    private static String tagOne;
    private static String tagTwo;
    static String tagThree;
    static String tagFour;
    /**
     * Entries 0 and 1 are the type texts mapped to 37 and 36, entry 2 is the name hasValidName
     * rejects, and entries 3 and 4 are the child element names the constructor looks for.
     */
    private static final String[] lookupStrings;
    static {
        String[] objArray = new String[5];
        String[] strArray = objArray;
        int index = 0;
        String empty = "";
        // Starting at state 4 fills the tag fields first (4 tagOne, 5 tagFour, 6 tagThree, 7
        // tagTwo); state -1 then writes entry 0, and states 0 to 3 write entries 1 to 4, with
        // state 3 publishing the table and leaving the loop.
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
            // Passes alternate between the end check and XORing one more character, so a token of
            // length n is transformed one character per pass until position reaches n.
            while (true) {
                if (!checkEnd) {
                    // xor the next character with a key that repeats every five characters
                    while (true) { digs[position] = (char) (digs[position] ^ (
                        (position % 5) == 0 ?  88 :
                        (position % 5) == 1 ?  101 :
                        (position % 5) == 2 ?  64 :
                        (position % 5) == 3 ?  73 :  23));
                        position = position + 1;
                        if (end != 0) break;
                    }
                    checkEnd = true;
                    continue;
                }
                if (end <= position) {
                    // Interning makes the token share the pooled instance of any equal string
                    // constant.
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
                        tagOne = token;
                        state = 5;
                        empty = "";
                        continue decode;
                    case 5:
                        tagFour = token;
                        state = 6;
                        empty = "";
                        continue decode;
                    case 6:
                        tagThree = token;
                        state = 7;
                        empty = "";
                        continue decode;
                    case 7:
                        tagTwo = token;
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


    /*
     * Constructor
     * Parses the child nodes in search for antenna type and name
     */
    public AntennaManagementMessage(int id, Node node) throws Exception {
        super(id);

        // Only direct children are scanned; deeper descendants are not searched.
        NodeList nodes = node.getChildNodes();

        for(int i = 0; i<(nodes.getLength()); i++) {
            Node myNode = nodes.item(i);

            if (myNode != null) {
                try {
                    // Names are compared case-sensitively, and children matching neither entry,
                    // text nodes included, are skipped. When several children match, the setter is
                    // called once per match in document order.
                    if (myNode.getNodeName().equals(lookupStrings[3])) {
                        // getTextContent joins the text of all descendants, whereas the name below
                        // is read through XmlUtil.getNodeValue.
                        params.setAntennaType(myNode.getTextContent());
                    }
                    else if (myNode.getNodeName().equals(lookupStrings[4])) {
                        params.setAntennaName(
                                XmlUtil.getNodeValue(myNode));
                    }
                } catch (Exception e) {
                    // The exception is rethrown unchanged, so the caller sees the original failure
                    // and no message is built.
                    throw e;
                }
            }
        }
    }


    /*
     * Returns the parsed antenna parameters
     */
    public RaeManagementParams getParams() {
        return params;
    }


    /*
     * Checks if an antenna of type 37 has a valid name
     */
    public boolean hasValidName() {
        // Example: a type text equal to entry 0 gives 37, and any name other than entry 2 then
        // returns true; a null name or a type of 36 or -1 returns false.
        if(this.getAntennaType() == 37 && params.getAntennaName() != null) {
            // This comparison is case-sensitive, unlike the type lookup.
            if (!lookupStrings[2].equals(params.getAntennaName())) {
                return true;
            }
        }

        return false;
    }


    /*
     * Returns antenna type, or -1 when it is not recognised
     */
    public int getAntennaType() {
        // equalsIgnoreCase returns false for a null argument, so an unset type also stays at -1.
        int type = -1;

        if(lookupStrings[1].equalsIgnoreCase(params.getAntennaType()))
            type = 36;

        // Checked after the 36 case, so text matching both entries would give 37.
        if(lookupStrings[0].equalsIgnoreCase(params.getAntennaType()))
            type = 37;

        return type;
    }


    /*
     * Returns antenna name
     */
    public String getAntennaName() {
        // Reads through to params, so it reflects changes made via getParams.
        return params.getAntennaName();
    }
}
