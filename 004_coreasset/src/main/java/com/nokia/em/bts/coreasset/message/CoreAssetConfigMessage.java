/*
 * Builds a configuration message from a DOM element by scanning its direct children. The trimmed
 * text of one child selects an integer type code, the text of another selects a subtype code, and
 * a third child supplies a label through XmlUtil.getNodeText. Element names and accepted values
 * are compared against a static string table that decode fills once during class initialisation,
 * so the table is complete before any constructor can run. Results are kept in three instance
 * fields and read back through getters; a field that nothing matches keeps its default.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlUtil;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetConfigMessage extends BaseMessage {
    
    /**
     * Each child is checked on its own, so if the same element name appears several times, the
     * last matching child wins. An element with no children leaves all three fields at their
     * defaults.
     */
    public CoreAssetConfigMessage(final int msgNumber, final Node node) throws Exception {
        super(msgNumber);
        
        final NodeList nodes = node.getChildNodes();
        
        for (int i = 0; i < nodes.getLength(); i++) {
            final Node st_node = nodes.item(i);
            try {
                // The three nested checks guard the getFirstChild().getNodeValue() calls below. A
                // child whose first child carries no node value, such as a nested element, is
                // skipped instead of causing a NullPointerException.
                if (st_node.hasChildNodes()) {
                    if (st_node.getFirstChild() != null) {
                        if (st_node.getFirstChild().getNodeValue() != null) {
                            if (st_node.getNodeName().equals(decodedStrings[7])) {
                                final String value = st_node.getFirstChild().getNodeValue().trim();
                                // Any value not in the listed entries falls through to 28. Once
                                // the type element is seen with text, the type code never stays at
                                // -1.
                                if (value.equals(decodedStrings[13])) {
                                    typeCode = 36;
                                } else if (value.equals(decodedStrings[1])) {
                                    typeCode = 37;
                                } else if (value.equals(decodedStrings[8])) {
                                    typeCode = 66;
                                } else if (value.equals(decodedStrings[3])) {
                                    typeCode = 88;
                                } else if (value.equals(decodedStrings[6])) {
                                    typeCode = 89;
                                } else if (value.equals(decodedStrings[9])) {
                                    typeCode = 27;
                                } else {
                                    typeCode = 28;
                                }
                            } else if (st_node.getNodeName().equals(decodedStrings[0])) {
                                final String value = st_node.getFirstChild().getNodeValue().trim();
                                if (value.equals(decodedStrings[5])) {
                                    subtypeCode = 90;
                                } else if (value.equals(decodedStrings[4])) {
                                    subtypeCode = 91;
                                } else if (value.equals(decodedStrings[2])) {
                                    subtypeCode = 92;
                                } else if (value.equals(decodedStrings[12])) {
                                    subtypeCode = 93;
                                } else if (value.equals(decodedStrings[11])) {
                                    subtypeCode = 94;
                                }
                            }
                        }
                    }
                }
                // This check sits outside the text guards, so the label is read from a matching
                // child whether or not that child has text children.
                if (st_node.getNodeName().equals(decodedStrings[10])) {
                    label = XmlUtil.getNodeText(st_node);
                }
            } catch (Exception ex) {
                throw ex;
            }
        }
    }
    
    public int getTypeCode() {
        return typeCode;
    }
    
    public int getSubtypeCode() {
        return subtypeCode;
    }
    
    public String getLabel() {
        return label;
    }
    
    /**
     * These defaults report a value that the element did not supply.
     */
    private int typeCode = -1;
    private int subtypeCode = -1;
    private String label = "";
    
    private static final String encodedConstant01;
    private static final String encodedConstant02;
    private static final String encodedConstant03;
    private static final String encodedConstant04;
    private static final String encodedConstant05;
    private static final String encodedConstant06;
    private static final String encodedConstant07;
    private static final String encodedConstant08;
    private static final String encodedConstant09;
    private static final String encodedConstant10;
    private static final String encodedConstant11;
    private static final String encodedConstant12;
    private static final String encodedConstant13;
    private static final String encodedConstant14;
    /**
     * Lookup table read by the constructor: index 7 names the type element, 0 the subtype element
     * and 10 the label element. The remaining indices are the accepted values.
     */
    private static final String[] decodedStrings;
    
    static {
        encodedConstant10 = decode("");
        encodedConstant09 = decode("");
        encodedConstant02 = decode("");
        encodedConstant07 = decode("");
        encodedConstant08 = decode("");
        encodedConstant06 = decode("");
        encodedConstant01 = decode("");
        encodedConstant04 = decode("");
        encodedConstant13 = decode("");
        encodedConstant11 = decode("");
        encodedConstant05 = decode("");
        encodedConstant03 = decode("");
        encodedConstant14 = decode("");
        encodedConstant12 = decode("");
        // The table is filled in a local array and assigned at the end, so the final field is set
        // only after every entry is decoded.
        final String[] temp = new String[14];
        temp[0] = decode("");
        temp[1] = decode("");
        temp[2] = decode("");
        temp[3] = decode("");
        temp[4] = decode("");
        temp[5] = decode("");
        temp[6] = decode("");
        temp[7] = decode("");
        temp[8] = decode("");
        temp[9] = decode("");
        temp[10] = decode("");
        temp[11] = decode("");
        temp[12] = decode("");
        temp[13] = decode("");
        decodedStrings = temp;
    }
    
    // XORs each character with a key chosen by its position modulo 5
    private static String decode(final String encodedKey) {
        // toCharArray returns a new array, so the in-place edits leave the argument untouched. The
        // keys cycle 0x37, 3, 59, 31, 25; position 7 uses 59 because 7 % 5 = 2.
        final char[] chars = encodedKey.toCharArray();
        int ci = 0;
        while (ci < chars.length) {
            final int key;
            switch (ci % 5) {
                case 0: {
                    key = 0x37;
                    break;
                }
                case 1: {
                    key = 3;
                    break;
                }
                case 2: {
                    key = 59;
                    break;
                }
                case 3: {
                    key = 31;
                    break;
                }
                default: {
                    key = 25;
                    break;
                }
            }
            // XOR undoes itself, so running decode twice on a string gives back the input.
            chars[ci] = (char) (chars[ci] ^ key);
            ci++;
        }
        return new String(chars).intern();
    }
}
