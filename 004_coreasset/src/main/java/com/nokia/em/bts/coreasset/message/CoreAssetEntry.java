/*
 * Builds a message entry from a text value and two integer codes, either passed in directly or
 * read from the child elements of an XML DOM node. A static initializer fills eight named
 * constants and a nine-entry tag table by running each literal through a per-character XOR
 * routine. The XML constructor compares each child's name and trimmed text against entries of that
 * table to set text, type (72, 73 or 74) and subType (36 or 37). The shared configuration flag,
 * read once per construction, decides whether a matched value ends work on that child or lets the
 * later checks run too.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetEntry extends BaseMessage {
    private String text;
    private int subType;
    private int type;

    private final static String constantOne;
    private final static String constantTwo;
    private final static String constantThree;
    private final static String constantFour;
    private final static String constantFive;
    private final static String constantSix;
    private final static String constantSeven;
    private final static String constantEight;

    private final static String[] tagNames;


    static {
        // All nine slots, indices 0 to 8, are filled before the array is published as tagNames, so
        // later index lookups up to 8 are in range.
        String[] values = new String[9];
        constantTwo = decode("");
        constantEight = decode("");
        constantSeven = decode("");
        constantFour = decode("");
        constantSix = decode("");
        constantOne = decode("");
        constantThree = decode("");
        constantFive = decode("");
        values[0] = decode("");
        values[1] = decode("");
        values[2] = decode("");
        values[3] = decode("");
        values[4] = decode("");
        values[5] = decode("");
        values[6] = decode("");
        values[7] = decode("");
        values[8] = decode("");
        tagNames = values;
    }

    /* Restores an obfuscated string constant (XOR with a 5 character key) */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            // The key repeats every five characters, chosen by index modulo 5. For example, index
            // 7 gives 7 % 5 = 2 and is XORed with 'n'.
            chars[i] ^= (i % 5 == 0)? '/' : ((i % 5 == 1)? 't' : ((i % 5 == 2)? 'n' : ((i % 5 == 3)? '\u0016' : '>')));
        }
        // Interning returns the canonical instance, so equal results from separate calls share one
        // object.
        return new String(chars).intern();
    }
    /**
     * Stores the three values exactly as given, without any check.
     */
    public CoreAssetEntry(int id, String aValue, int aType, int aSubType){
        super(id);
        this.text = aValue;
        this.type = aType;
        this.subType = aSubType;
    }
    public CoreAssetEntry(int id, Node aXmlNode) throws Exception {
        super(id);
        int result = CoreAssetConstants.configFlag;
        // These are the defaults. Type and subType stay -1 unless a child matches, and text keeps
        // tagNames[8] unless a matching child has content.
        this.text=tagNames[8];
        this.type = -1;
        this.subType = -1;
        NodeList children=aXmlNode.getChildNodes();
        /* with the flag set, the first pass runs without the bounds check */
        for(int loopCounter=0;(result != 0 && loopCounter == 0) || loopCounter<children.getLength();loopCounter++){
        	if(children.item(loopCounter).getNodeName().compareTo(tagNames[5])==0)
                if(children.item(loopCounter).getFirstChild() != null) {
                	text=children.item(loopCounter).getFirstChild().getNodeValue().trim();
                	// When the flag is zero, the match ends work on this child. Otherwise the type
                	// and subType checks below still run for the same child.
                	if(result == 0) {
                		continue;
                	}
                }
            if(children.item(loopCounter).getNodeName().compareTo(tagNames[4]) == 0)
                if(children.item(loopCounter).getFirstChild() != null) {
                    String subTypeValue = children.item(loopCounter).getFirstChild().getNodeValue().trim();
                    if(subTypeValue.compareTo(tagNames[0]) == 0) {
                        type = 72;
                        if(result == 0) {
                            continue;
                        }
                    }
                    if(subTypeValue.compareTo(tagNames[7])==0) {
                    	type = 73;
                    	if(result == 0) {
                    		continue;
                    	}
                    }
                    // Any value other than tagNames[2] skips the subType check for this child,
                    // whatever the flag is. For example, with the flag set, a value equal to
                    // tagNames[0] sets type 72, fails this test and reaches the continue.
                    if(subTypeValue.compareTo(tagNames[2]) == 0) {
                    	type = 74;
                    	if(result == 0) {
                    		continue;
                    	}
                    } else {
                    	continue;
                    }
                }
            if(children.item(loopCounter).getNodeName().compareTo(tagNames[3]) == 0)
                if(children.item(loopCounter).getFirstChild() != null) {
                    String subTypeValue = children.item(loopCounter).getFirstChild().getNodeValue().trim();
                    if(subTypeValue.compareTo(tagNames[6]) == 0) {
                    	subType = 36;
                    	if(result == 0) {
                    		continue;
                    	}
                    }
                    // A value matching neither tagNames[6] nor tagNames[1] leaves subType at its
                    // earlier value, -1 if nothing matched before.
                    if(subTypeValue.compareTo(tagNames[1])==0) {
                    	subType = 37;
                    }
                }
        }
    }
    final public int getSubType()
    {
        return subType;
    }
    /**
     * Returns -1 when no child set a type.
     */
    final public int getType()
    {
        return type;
    }
    final public String getText()
    {
        return text;
    }

}
