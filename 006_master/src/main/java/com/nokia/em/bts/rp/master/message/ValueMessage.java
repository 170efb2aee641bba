/*
 * Parses one XML node into a transaction message that holds a text value, a numeric code mapped
 * from that text and an emptiness flag, while the other constructors build a message with no
 * value. The parsing constructor sets defaults, scans the node's children, then builds a
 * description from the inherited header, id and detail.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ValueMessage extends BaseMessage
{
    private static final String strings[] =
        new String []
        {
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""
        };
    
    private static final String
        tagName, tagValue, tagText, tagStatus,
        tagCode, tagType, tagUnit, tagLength,
        tagId;
    
    private boolean 
        empty;
    
    private int
        code;
    
    private String
        value;

    
    public ValueMessage (int transactionId, Node node) 
        throws Exception
    {
        super (transactionId);

        NodeList children = node.getChildNodes ();
        
        // These defaults stay in place if no value child with content is found, so empty stays
        // true and code stays -1.
        empty = true;
        code = -1;
        value = strings [2];
        
        for (int i = 0; i < children.getLength (); i++)
        {
            // A value child with no content fails this test and falls to the next branch, where,
            // being a non-text node, it throws.
            if (children.item (i).getNodeName ().compareTo 
                (ValueMessage.strings[11]) == 0
                && children.item (i).getFirstChild () != null)
            {
                empty = false;
                value = 
                    children.item (i).getFirstChild ().getNodeValue ().trim ();
                
                // Text that matches none of the listed strings leaves code unchanged, so with
                // several value children the last value wins but code may come from an earlier
                // match.
                if (value.compareTo (ValueMessage.strings[5]) == 0)
                    code = 27;
                else if (value.compareTo (ValueMessage.strings[1]) == 0)
                    code = 28;
                else if (value.compareTo (ValueMessage.strings[7]) == 0)
                    code = 29;
                else if (value.compareTo (ValueMessage.strings[4]) == 0)
                    code = 30;
                else if (value.compareTo (ValueMessage.strings[8]) == 0)
                    code = 31;
                else if (value.compareTo (ValueMessage.strings[12]) == 0)
                    code = 37;
                else if (value.compareTo (ValueMessage.strings[14]) == 0)
                    code = 125;
                else if (value.compareTo (ValueMessage.strings[10]) == 0)
                    code = 68;
            }
            // any other child has to be a text node
            else if (children.item (i).getNodeType () != Node.TEXT_NODE)
                throw new InstantiationException
                    (ValueMessage.strings[13]);
        }
        
        // This runs only after every child has been accepted, so a rejected node never gets a
        // description.
        setDescription (getHeader () +
            ValueMessage.strings[9] +
            getId () + 
            ValueMessage.strings[6] + 
            getDetail () +
            ValueMessage.strings[3]);
    }
        
    /**
     * Code is fixed at -1 here, so these constructors never produce a mapped code.
     */
    public ValueMessage (int transactionId, boolean empty) 
    {
        super (transactionId);
        
        this.empty = empty;
        this.code = -1;
        this.value = strings[0];
    }
        
    public ValueMessage (int transactionId) 
    {
        this (transactionId, true);
    }
    
    public final boolean isEmpty ()
    {
        return empty;
    }
    
    public final int getCode ()
    {
        return code;
    }
        
    public final String getValue ()
    {
        return value;
    }
    
    static
    {
        // Blank final statics must be assigned exactly once, and this block does that.
        tagName = "";
        tagValue = "";
        tagText = "";
        tagStatus = "";
        tagCode = "";
        tagType = "";
        tagUnit = "";
        tagLength = "";
        tagId = "";
    }
}
