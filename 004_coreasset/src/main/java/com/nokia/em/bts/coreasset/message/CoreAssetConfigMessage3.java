/*
 * Builds a message from a transaction ID and either a code passed in directly or values parsed
 * from the child elements of an XML DOM node. The parsing constructor compares each child's
 * element name and trimmed text with entries of lookupStrings. Matched text becomes a small
 * integer for code or mode, and the label text is copied as it is. The static initializer fills
 * lookupStrings through decode when the class is initialised, so the match keys are ready before
 * any instance is built.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

public class CoreAssetConfigMessage3 
	extends BaseMessage 
	{

	private int code;
	private int mode;
	private String label;

    /**
     * Only code is assigned here, so mode keeps the int default of 0 and label stays null, unlike
     * the -1 defaults of the parsing constructor.
     */
    public CoreAssetConfigMessage3(int transactionId, int code) 
		{
        super(transactionId);
        this.code = code;
		}

    /**
     * Reads code, mode and label from the child elements of the given node.
     * Values that are not present stay at -1 (code, mode) or null (label).
     * @param transactionId The transaction ID of the message.
     * @param textMessageRootNode XML-DOM structure of the message.
     * @throws java.lang.Exception 
     */
    public CoreAssetConfigMessage3(int transactionId, final org.w3c.dom.Node textMessageRootNode) 
        throws Exception 
		{
        super(transactionId);

	    this.code = -1;
	    		
	    this.mode = -1;
	    	
	    org.w3c.dom.NodeList confRoot = textMessageRootNode.getChildNodes();
	    		
	    // Every child is tested against all three element names, so a later child with the same
	    // name overwrites an earlier value and the last occurrence wins.
	    for( int n=0; n < confRoot.getLength(); n++ ){
	    			
	    	// The element name for code is compared case-sensitively with compareTo, while the
	    	// mode and label names use equalsIgnoreCase; the null check on the first child skips
	    	// empty elements.
	    	if( confRoot.item(n).getNodeName().compareTo(lookupStrings[6]) == 0
	    			&& confRoot.item( n ).getFirstChild() != null ){
	    				
	    		String tempStr = confRoot.item( n ).getFirstChild().getNodeValue().trim();
	    							
	    		// Text matching neither entry leaves code unchanged, for example still -1 if no
	    		// earlier child set it.
	    		if(tempStr.compareTo(lookupStrings[2]) == 0)
	    			this.code = 36;
	    		else if(tempStr.compareTo(lookupStrings[8]) == 0)
	    			this.code = 37;
	    				
	    	}	    			
	    			
	    	if(confRoot.item(n).getNodeName().equalsIgnoreCase(lookupStrings[5])
	    			&& confRoot.item( n ).getFirstChild() != null){
	    			    
	    		String tempStrToTransform = confRoot.item( n ).getFirstChild().getNodeValue().trim();
	    											
	    	    // The four accepted texts are matched ignoring case and map to 2, 1, 3 and 4 in
	    	    // that order; any other text leaves mode as it was.
	    	    if(tempStrToTransform.equalsIgnoreCase(lookupStrings[4]))
	    	        this.mode = 2;
	    	    else if(tempStrToTransform.equalsIgnoreCase(lookupStrings[7]))
	    	        this.mode = 1;
	    	    else if(tempStrToTransform.equalsIgnoreCase(lookupStrings[1]))
	    	    	this.mode = 3;
	    	    else if(tempStrToTransform.equalsIgnoreCase(lookupStrings[3]))
	    	    	this.mode = 4;
	    							
	    	}
	    			
			if(confRoot.item( n ).getNodeName().equalsIgnoreCase(lookupStrings[0])){
					
			    // The label is taken as the trimmed text of the first child with no mapping, so
			    // any value is accepted.
			    if(confRoot.item( n ).getFirstChild() != null)    					
			    	this.label = confRoot.item( n ).getFirstChild().getNodeValue().trim();
	
			}
	    }

		}

	public final int getCode()
		{
		return code;
		}

	/**
	 * Returns the same field as getCode.
	 */
	public final int getStatus()
		{
		return code;
		}

	public final int getMode()
		{
		return mode;
		}

	public final String getLabel()
		{
		return label;
		}
	
    private static final String stringConstant1;
    
    private static final String stringConstant2;
    
    private static final String stringConstant3;
    
    private static final String stringConstant4;
    
    private static final String stringConstant5;
    
    private static final String stringConstant6;
    
    private static final String stringConstant7;
    
    private static final String stringConstant8;
    
    private static final String stringConstant9;
    
    /**
     * The parsing constructor uses index 6 as the code element name, 2 and 8 as code values, 5 as
     * the mode element name, 4, 7, 1 and 3 as mode values, and 0 as the label element name.
     */
    private static final String[] lookupStrings;
    
    static {
        stringConstant5 = decode("");
        stringConstant1 = decode("");
        stringConstant2 = decode("");
        stringConstant9 = decode("");
        stringConstant8 = decode("");
        stringConstant6 = decode("");
        stringConstant7 = decode("");
        stringConstant3 = decode("");
        stringConstant4 = decode("");
        
        // The array is filled completely before it is assigned to the static final field.
        String[] dst = new String[9];
        dst[0] = decode("");
        dst[1] = decode("");
        dst[2] = decode("");
        dst[3] = decode("");
        dst[4] = decode("");
        dst[5] = decode("");
        dst[6] = decode("");
        dst[7] = decode("");
        dst[8] = decode("");
        lookupStrings = dst;
    }
    
    /**
     * XORs every character with a five-value repeating key.
     */
    private static String decode(String encoded) {
        // Each character is XORed with a key chosen by its index mod 5; for example, index 7 gives
        // 7 % 5 = 2 and key 46. Applying decode twice returns the input, because XOR with the same
        // key undoes itself.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int xor;
            switch (index % 5) {
                case 0:
                    xor = 15;
                    break;
                case 1:
                    xor = 90;
                    break;
                case 2:
                    xor = 46;
                    break;
                case 3:
                    xor = 47;
                    break;
                default:
                    xor = 94;
                    break;
            }
            chars[index] = (char) (chars[index] ^ xor);
            index++;
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }
    
    }
