/*
 * Reads a text value and an integer code from the child elements of an XML DOM node. Its constants
 * come from a static initializer that applies a per-character XOR with its own five-character key.
 * The constructor skips children that have no first child or whose first child has no node value.
 * It sets code to 36 or 37 from the child named tagNames[3] and takes text from the child named
 * tagNames[1]. Code stays 28 and text stays null when nothing matches.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetInfo extends BaseMessage {
    private String text;
    /**
     * This is the default code, kept unless a tagNames[3] child carries a recognised value.
     */
    private int code = 28;
    
    private final static String constantOne;
    private final static String constantTwo;
    private final static String constantThree;
    private final static String constantFour;
    
    private final static String[] tagNames;

    static {
        String[] values = new String[4];
        constantThree = decode("");
        constantFour = decode("");
        constantOne = decode("");
        constantTwo = decode("");
        values[0] = decode("");
        values[1] = decode("");
        values[2] = decode("");
        values[3] = decode("");
        tagNames = values;
    }

    /* Restores an obfuscated string constant (XOR with a 5 character key) */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            // This key differs from the one in CoreAssetEntry, so each class's literals only come
            // out right through its own routine.
            chars[i] ^= (i % 5 == 0)? ' ' : ((i % 5 == 1)? '6' : ((i % 5 == 2)? 'w' : ((i % 5 == 3)? '\u0012' : 'D')));
        }
        return new String(chars).intern();
    }
    public CoreAssetInfo(int id, Node aXmlNode) throws Exception {
        super(id);
        int result = CoreAssetConstants.configFlag;
        NodeList children=aXmlNode.getChildNodes();
        /* with the flag set, the first pass runs without the bounds check */
        for(int loopCounter=0;(result != 0 && loopCounter == 0) || loopCounter<children.getLength();loopCounter++){
            Node node=children.item(loopCounter);
            if(node.hasChildNodes()){
                if(node.getFirstChild()==null){
                    continue;
                }
                // An element's first child may have a null value. Skipping it here keeps the later
                // trim calls from running on null.
                if(node.getFirstChild().getNodeValue()==null){
                    continue;
                }
                if(node.getNodeName().equals(tagNames[3])){
                    String codeVal = node.getFirstChild().getNodeValue().trim();
                    /*Set the corresponding code for the type of Core Asset message*/
                    if(codeVal.equals(tagNames[0])) {
                        code = 36;
                        if(result == 0) {
                            continue;
                        }
                    }
                    // Values other than tagNames[2] stop here. With the flag set, a tagNames[0]
                    // value keeps code 36 and still leaves through this continue.
                    if(!codeVal.equals(tagNames[2])) {
                        continue;
                    }
                    code = 37;
                    if(result == 0) {
                        continue;
                    }
                }
                // When the flag is zero, a recognised code child has already continued, so this
                // text check effectively runs only for the other children.
                if(node.getNodeName().equals(tagNames[1])){
                    text=node.getFirstChild().getNodeValue().trim();
                }
            }
        }
    }
    public int getCode()
    {
        return code;
    }
    public String getText()
    {
        return text;
    }
    
}
