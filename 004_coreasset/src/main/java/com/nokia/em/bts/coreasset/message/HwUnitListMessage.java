/*
 * Builds a list of HwUnitEntry objects from an XML document. The body constructor searches the
 * whole owner document, not only the body, for elements named tagNames[2]. For each match it reads
 * an integer position and a float core id from the element's children and adds one entry. The
 * one-argument constructor leaves the list null.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwUnitEntry;
import com.nokia.em.bts.rp.master.message.BaseMessage;

public class HwUnitListMessage extends BaseMessage
{
    private List<HwUnitEntry> hwUnits;
    
    private static final String[] tagNames =
    {
        decode(""),
    	decode(""),
    	decode("")
    };
    
    // Decodes an obfuscated tag name by xor-ing each character with a repeating mask
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        for (int i=0; i<chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
            case 0:
                mask = 114;
                break;
            case 1:
                mask = 75;
                break;
            case 2:
                mask = 76;
                break;
            case 3:
                mask = 75;
                break;
            default:
                mask = 9;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
    public HwUnitListMessage(int infoLevel)
    {
        super(infoLevel);
    }

    public HwUnitListMessage(int infoLevel, Node body) throws Exception
    {
        super(infoLevel);
        try
        {
            // getElementsByTagName on the owner document returns matches anywhere in the document,
            // in document order, so elements outside body are included too.
            NodeList coreAssetList = body.getOwnerDocument().getElementsByTagName(tagNames[2]);
            hwUnits = new ArrayList<HwUnitEntry>();
            
            for (int nodeIndex=0; nodeIndex<coreAssetList.getLength();nodeIndex++)
            {
                Node coreAssetItem = coreAssetList.item(nodeIndex);
                NodeList coreAssetChilds = coreAssetItem.getChildNodes();
                // The -1 defaults survive when a child is missing; an element holding only a
                // position of 3 yields the entry (3, -1.0).
                int position = -1;
                float coreId = -1;
                
                for (int i=0; i<coreAssetChilds.getLength(); i++)
                {
                    Node item = coreAssetChilds.item(i);
                    // Empty elements are skipped, and for the others only the first child's value
                    // is read and then trimmed.
                    if (item.hasChildNodes())
                    {
                        String nodeName = item.getNodeName();
                        String nodeValue = item.getFirstChild().getNodeValue().trim();
                        
                        // Names are compared case-insensitively, unlike in the antenna message
                        // parser.
                        if (tagNames[0].equalsIgnoreCase(nodeName))
                        {
                            position = Integer.valueOf(nodeValue);
                        }
                        else if (tagNames[1].equalsIgnoreCase(nodeName))
                        {
                            // A non-numeric value makes valueOf throw, and the exception is passed
                            // on to the caller.
                            coreId = Float.valueOf(nodeValue);
                        }
                    }
                }
                
                HwUnitEntry entry = new HwUnitEntry(position, coreId);
                hwUnits.add(entry);
            }
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    /**
     * Returns null when the object was built with the one-argument constructor.
     */
    public final List<HwUnitEntry> getHwUnits()
    {
        return hwUnits;
    }


}
