/*
 * Holds an on/off flag and a FileTransferInfo with host, user name, path and password, either
 * supplied directly or parsed from a DOM node. The parsing constructor compares each child's name
 * with entries of TAGS. One tag sets the flag to true or false according to whether its text
 * matches TAGS[4] or TAGS[7], and another tag's children fill the connection fields. The getters
 * return the stored flag and the same FileTransferInfo instance.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileTransferStatusMessage extends BaseMessage {

	private FileTransferInfo fileInfo = null; 
	private boolean enabled = false;
	

    
	public FileTransferStatusMessage(final int messageId, final FileTransferInfo fileInfo, final boolean enabled){
		
		super(messageId);
		
		this.fileInfo = fileInfo;
		this.enabled = enabled;
		
	}
	
	// Use this constructor to parse message from XML
	public FileTransferStatusMessage(final int messageId, final Node source) throws Exception
	{
		super(messageId);
		 
		this.fileInfo = new FileTransferInfo();
		// The flag stays false when the flag element is absent or its text matches neither
		// expected value.
		this.enabled = false;
		
		String nName, payloadMessage;
		NodeList children = source.getChildNodes();
		Node aNode;
		

		for (int i=0; i < children.getLength(); i++){
			aNode = children.item(i);
			nName = aNode.getNodeName();
			
		    // compareTo returning 0 means exact, case-sensitive equality. getFirstChild is
		    // dereferenced directly, so an empty element makes the constructor throw
		    // NullPointerException.
		    if (nName.compareTo(TAGS[2]) == 0
				&& aNode.getFirstChild().getNodeValue().trim().compareTo(TAGS[4]) == 0){
			
		    	this.enabled = true;

		    } else if (nName.compareTo(TAGS[2]) == 0
	    			&& aNode.getFirstChild().getNodeValue().trim().compareTo(TAGS[7]) == 0){	
	    	
		    		this.enabled = false;
		    	
		    }
		    else if(nName.compareTo(TAGS[0]) == 0){
	
				// Only direct children of the TAGS[0] element are examined; unmatched names are
				// ignored, and a repeated tag overwrites the earlier value.
				for (int j = 0; j < aNode.getChildNodes().getLength(); j++){
		
					Node aNode2 = aNode.getChildNodes().item(j);
					
					if (aNode2.getNodeName().compareTo(TAGS[5]) == 0){
	
						payloadMessage = aNode2.getFirstChild().getNodeValue().trim();
						fileInfo.setHost(payloadMessage);
						
					} else if (aNode2.getNodeName().compareTo(TAGS[3]) == 0){
	
						payloadMessage = aNode2.getFirstChild().getNodeValue().trim();
						fileInfo.setUserName(payloadMessage);
						
					} else if (aNode2.getNodeName().compareTo(TAGS[1]) == 0){
	
						payloadMessage = aNode2.getFirstChild().getNodeValue().trim();
						fileInfo.setPath(payloadMessage);
						
					} else if (aNode2.getNodeName().compareTo(TAGS[6]) == 0){
	
						payloadMessage = aNode2.getFirstChild().getNodeValue().trim();
						// toCharArray creates a new array, which is then handed to the info
						// object.
						fileInfo.setPassword(payloadMessage.toCharArray());
						
					}
				}
			}
	
			
		}
		
	}
	
	
	

	
	public final boolean isEnabled(){
		
		return this.enabled;
	}
	
	public final FileTransferInfo getFileInfo(){
		
		// The caller receives the same object the message holds, so changes made through it are
		// visible to the message.
		return this.fileInfo;
	}
	
    private static final String CONST_A;

    private static final String CONST_B;

    private static final String CONST_C;

    private static final String CONST_D;

    private static final String CONST_E;

    private static final String CONST_F;

    private static final String CONST_G;

    private static final String CONST_H;

    private static final String[] TAGS;

    static
    {
        CONST_B = decode("");
        CONST_D = decode("");
        CONST_F = decode("");
        CONST_G = decode("");
        CONST_C = decode("");
        CONST_A = decode("");
        CONST_H = decode("");
        CONST_E = decode("");
        // As in the other message class, the meaning of each tag depends only on its position in
        // this array.
        TAGS = new String[] {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
        };
    }

    // Decodes an XOR-encoded string constant
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            // The key cycles through 70, 113, 126, 72 and 45 by position; index 6 gives 6 % 5 = 1,
            // so it uses 113.
            switch(i % 5)
            {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
