/*
 * Holds an integer result code for a transaction, either given directly or derived from an XML
 * document; getCode and getStatus both return the same stored value.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResultMessage extends BaseMessage
{
    private static final String strings[] =
        new String []
        {
            "",
            "",
            ""
        };
    
    private int code;
        
    private static final String tag = "";
    
    public int getCode ()
    {
        return code;
    }

    public int getStatus ()
    {
        return code;
    }
    
    public ResultMessage (int transactionId, int code)
    {
        super (transactionId);
        
        this.code = code;
    }
    
    public ResultMessage (int transactionId, Node xmlRoot) 
        throws InstantiationException
    {
        super (transactionId);

        // The search covers the whole owner document, not just the subtree under xmlRoot, and only
        // the first matching element's first child text is checked.
        NodeList nodes = xmlRoot.getOwnerDocument ().getElementsByTagName
            (ResultMessage.strings[1]);                    
        
        // A missing element yields code 34 rather than an error.
        if (nodes.getLength () == 0)
            code = 34;
        else if (nodes.item (0).getFirstChild ().getNodeValue ().trim ().compareTo 
            (ResultMessage.strings[0]) == 0)
            code = 37;
        else throw new InstantiationException 
            (strings[2]);
    }
}
