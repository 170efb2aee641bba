/*
 * A BtsMessage subclass that carries only a message id and an optional target, and reports its
 * name from a fixed class constant.
 */
package com.nokia.em.bts.rp.master.message;

public class CodeMessage extends BtsMessage
{ 
    private static final String messageName = "";
    
    public CodeMessage (int messageId, MessageTarget messageSink) 
    {
        super (messageId, messageSink);
    }

    public CodeMessage (int messageId) 
    {
        super (messageId);
    }
    
    @Override
    public String getMessageName ()
    {
        return messageName;
    }
}
