/*
 * Parses file transfer parameters from an XML DOM node into a FileTransferInfo that
 * getTransferParams returns. The constructor visits only the children whose name equals
 * lookupStrings[0] and maps each of their child elements by name to the address, user name,
 * directory or password setter. The static initializer fills lookupStrings through decode before
 * any instance is built.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BaseMessage;

public class FileTransferParamsMessage 
	extends BaseMessage 
	{

	private FileTransferInfo transferParams;

	/**
	 * Reads the file transfer parameters from the child elements of the given node.
	 */
	public FileTransferParamsMessage(int transactionId, final org.w3c.dom.Node textMessageRootNode) 
		throws Exception 
		{
		super(transactionId);
		
		org.w3c.dom.NodeList configurationNodes = textMessageRootNode.getChildNodes();
		this.transferParams = new FileTransferInfo();
		// The address is preset so it is set even when no address element is found; the other
		// fields keep whatever the FileTransferInfo constructor gives them.
		this.transferParams.setAddress("");
		
		// Several matching container elements are handled in document order, so a later value
		// overwrites an earlier one.
		for ( int i = 0; i < configurationNodes.getLength(); i++ ) {
				
			if	(configurationNodes.item(i).getNodeName().compareTo(lookupStrings[0]) != 0) 
				continue;
					
			org.w3c.dom.NodeList paramNodes = configurationNodes.item(i).getChildNodes();
				
			for ( int j = 0; j < paramNodes.getLength(); j++ ) {
						
				org.w3c.dom.Node node = paramNodes.item(j);
						
				// Skipping nodes without children ensures getFirstChild below is not null.
				if (!node.hasChildNodes())
					continue;
						
				// Names are compared case-sensitively and unknown names are ignored; the password
				// is stored as a char array rather than a String.
				if(node.getNodeName().compareTo(lookupStrings[1]) == 0)
					this.transferParams.setAddress(node.getFirstChild().getNodeValue().trim());
			
				else if(node.getNodeName().compareTo(lookupStrings[4]) == 0)
					this.transferParams.setUserName(node.getFirstChild().getNodeValue().trim());
					
				else if(node.getNodeName().compareTo(lookupStrings[3]) == 0)
					this.transferParams.setDirectory(node.getFirstChild().getNodeValue().trim());
					
				else if(node.getNodeName().compareTo(lookupStrings[2]) == 0)
					this.transferParams.setPassword(node.getFirstChild().getNodeValue().trim().toCharArray());
			}						
		}
		
	}
	
	/**
	 * Returns the single instance built in the constructor, so each call yields the same object.
	 */
	public FileTransferInfo getTransferParams(){
		return this.transferParams;
	}
	
    private static final String stringConstant1;
    
    private static final String stringConstant2;
    
    private static final String stringConstant3;
    
    private static final String stringConstant4;
    
    private static final String stringConstant5;
    
    /**
     * The constructor uses index 0 as the container element name, 1 for the address, 4 for the
     * user name, 3 for the directory and 2 for the password.
     */
    private static final String[] lookupStrings;
    
    static {
        stringConstant3 = decode("");
        stringConstant2 = decode("");
        stringConstant1 = decode("");
        stringConstant5 = decode("");
        stringConstant4 = decode("");
        
        String[] dst = new String[5];
        dst[0] = decode("");
        dst[1] = decode("");
        dst[2] = decode("");
        dst[3] = decode("");
        dst[4] = decode("");
        lookupStrings = dst;
    }
    
    /**
     * XORs every character with a five-value repeating key.
     */
    private static String decode(String encoded) {
        // Uses the same index mod 5 XOR scheme as other messages but with its own keys; for
        // example, index 3 uses key 73.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int xor;
            switch (index % 5) {
                case 0:
                    xor = 44;
                    break;
                case 1:
                    xor = 14;
                    break;
                case 2:
                    xor = 99;
                    break;
                case 3:
                    xor = 73;
                    break;
                default:
                    xor = 103;
                    break;
            }
            chars[index] = (char) (chars[index] ^ xor);
            index++;
        }
        return new String(chars).intern();
    }
    
    }
