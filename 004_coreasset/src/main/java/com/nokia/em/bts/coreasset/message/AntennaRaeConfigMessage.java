/*
 * Builds an antenna RAE configuration message from a DOM element. The constructor checks the
 * element's name against tagNames[10], and only on a match does parseBody walk its direct
 * children. Each child is passed by name to one of three parsers: one fills the RaeAntennaInfo
 * list, one sets the four antenna strings, and one fills the RaeParameter list with integer
 * id/value pairs. The getters expose the parsed state, and anything not parsed keeps its default
 * of an empty list or a null string.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeAntennaInfo;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeParameter;
import com.nokia.em.bts.rp.master.message.BaseMessage;

public class AntennaRaeConfigMessage extends BaseMessage
{
    /**
     * Starts as an empty list so the getter returns a list even when the body does not match or
     * lacks this section; parseRaeAntennaInfos replaces it.
     */
    private List<RaeAntennaInfo> raeAntennaInfos = new ArrayList<RaeAntennaInfo>();
    private String antennaName;
    private String antennaType;
    private String antennaId;
    private String antennaModel;
    private List<RaeParameter> raeParameters = new ArrayList<RaeParameter>();
    
    /**
     * Resolved once at class load; every parser compares node names against entries by index, so
     * reordering this array changes which element feeds which field.
     */
    private static final String[] tagNames =
    {
        decode(""),
    	decode(""),
    	decode(""),
    	decode(""),
    	decode(""),
    	decode(""),
    	decode(""),
    	decode(""),
    	decode(""),
    	decode(""),
    	decode(""),
    	decode(""),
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
            // The mask depends only on position modulo five, so characters 0, 5 and 10 all share
            // the first mask.
            switch (i % 5)
            {
            case 0:
                mask = 56;
                break;
            case 1:
                mask = 118;
                break;
            case 2:
                mask = 124;
                break;
            case 3:
                mask = 40;
                break;
            default:
                mask = 55;
                break;
            }
            // XOR with the same mask undoes itself, so applying decode twice restores the input.
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
    public AntennaRaeConfigMessage(int infoLevel, Node body)
    {
        super(infoLevel);
        // On a name mismatch the constructor returns without throwing, leaving the empty lists and
        // null strings in place.
        if (!tagNames[10].equals(body.getNodeName()))
        {
            return;
        }
        parseBody(body);
    }

    private void parseBody(Node body)
    {
        // Only direct children are examined, and children whose names match none of the three
        // tags, such as text nodes, are skipped.
        NodeList childNodes = body.getChildNodes();
        for (int i=0; i<childNodes.getLength(); i++)
        {
            Node node = childNodes.item(i);
            String nodeName = node.getNodeName();
            if (nodeName.equals(tagNames[7]))
            {
                parseRaeAntennaInfos(node);
            }
            else if (nodeName.equals(tagNames[9]))
            {
                parseAntennaFields(node);
            }
            else if (nodeName.equals(tagNames[8]))
            {
                parseRaeParameters(node);
            }
        }
    }
    
    private void parseRaeAntennaInfos(Node raeAntennaInfosNode)
    {
        NodeList antennaInfoList = raeAntennaInfosNode.getChildNodes();
        // The list is replaced rather than appended to, so if the section appears twice only the
        // last occurrence survives.
        raeAntennaInfos = new ArrayList<RaeAntennaInfo>();

        for (int i=0; i<antennaInfoList.getLength(); i++)
        {
            Node antennaInfoItem = antennaInfoList.item(i);
            // Each matching child yields exactly one entry, even if none of its own children
            // match; in that case its properties stay unset.
            if (tagNames[1].equals(antennaInfoItem.getNodeName()))
            {
                RaeAntennaInfo raeAntennaInfo = new RaeAntennaInfo();
                
                NodeList antennaInfoChilds = antennaInfoItem.getChildNodes();
                
                for (int j=0; j<antennaInfoChilds.getLength(); j++)
                {
                    Node item = antennaInfoChilds.item(j);
                    String nodeName = item.getNodeName();
                    // getTextContent joins all descendant text without trimming, so surrounding
                    // whitespace ends up in the stored value.
                    String nodeValue = item.getTextContent();
                    if (tagNames[2].equals(nodeName))
                    {
                        raeAntennaInfo.setTechnology(nodeValue);
                    }
                    else if (tagNames[0].equals(nodeName))
                    {
                        raeAntennaInfo.setName(nodeValue);
                    }
                    else if (tagNames[3].equals(nodeName))
                    {
                        raeAntennaInfo.setBandId(nodeValue);
                    }
                }
                raeAntennaInfos.add(raeAntennaInfo);
            }
        }
    }
    
    private void parseAntennaFields(Node antennaNameNode)
    {
        NodeList list = antennaNameNode.getChildNodes();
        
        for (int i=0; i<list.getLength(); i++)
        {
            Node item = list.item(i);
            String nodeName = item.getNodeName();
            String nodeValue = item.getTextContent();
            // A field whose child is absent stays null, and a repeated child overwrites the
            // earlier value.
            if (tagNames[14].equals(nodeName))
            {
                antennaName = nodeValue;
            }
            else if (tagNames[12].equals(nodeName))
            {
                antennaType = nodeValue;
            }
            else if (tagNames[11].equals(nodeName))
            {
                antennaId = nodeValue;
            }
            else if (tagNames[13].equals(nodeName))
            {
                antennaModel = nodeValue;
            }
        }
    }
    
    private void parseRaeParameters(Node raeParamNode)
    {
        NodeList paramList = raeParamNode.getChildNodes();
        // Replaced per section, so a repeated section discards earlier parameters.
        raeParameters = new ArrayList<RaeParameter>();

        for (int i=0; i<paramList.getLength(); i++)
        {
            Node paramItem = paramList.item(i);
            if (tagNames[5].equals(paramItem.getNodeName()))
            {
                RaeParameter raeParameter = new RaeParameter();
                
                NodeList paramChilds = paramItem.getChildNodes();
                
                for (int j=0; j<paramChilds.getLength(); j++)
                {
                    Node item = paramChilds.item(j);
                    String nodeName = item.getNodeName();
                    String value = item.getTextContent();
                    
                    if (tagNames[4].equals(nodeName))
                    {
                        // Integer.valueOf throws NumberFormatException on non-numeric or untrimmed
                        // text such as " 5", and the exception propagates out of the constructor.
                        raeParameter.setId(Integer.valueOf(value));
                    }
                    else if (tagNames[6].equals(nodeName))
                    {
                        raeParameter.setValue(Integer.valueOf(value));
                    }
                }
                raeParameters.add(raeParameter);
            }
        }
    }

    /**
     * Returns the internal list itself, so changes made by the caller are visible through this
     * message.
     */
    public List<RaeAntennaInfo> getRaeAntennaInfos()
    {
        return raeAntennaInfos;
    }

    public String getAntennaName()
    {
        return antennaName;
    }

    public String getAntennaType()
    {
        return antennaType;
    }

    public String getAntennaId()
    {
        return antennaId;
    }

    public String getAntennaModel()
    {
        return antennaModel;
    }

    public List<RaeParameter> getRaeParameters()
    {
        return raeParameters;
    }
}
