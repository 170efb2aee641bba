/*
 * Turns the text of the first element with a given tag name in the owning document into an integer
 * message type, or stores a type passed in directly. The XML constructor compares the trimmed text
 * against lookup strings in a fixed order and returns on the first match. If nothing matches, the
 * type stays -1. All three getters return the same field.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;

import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * Message used to find out core asset type
 */
public class CoreAssetTypeMessage extends BaseMessage 
{

	/**
	 * The XML constructor sets this to -1 when the text is unrecognised. The int constructor
	 * stores whatever value it is given, without checks.
	 */
	private int messageType;

	private static final String FIRST_CONSTANT;
	private static final String SECOND_CONSTANT;
	private static final String THIRD_CONSTANT;
	private static final String FOURTH_CONSTANT;
	private static final String FIFTH_CONSTANT;
	private static final String SIXTH_CONSTANT;
	private static final String SEVENTH_CONSTANT;
	private static final String EIGHTH_CONSTANT;
	private static final String NINTH_CONSTANT;
	private static final String TENTH_CONSTANT;
	private static final String ELEVENTH_CONSTANT;
	private static final String[] STRINGS;

	static
	{
		SEVENTH_CONSTANT = decode("");
		SECOND_CONSTANT = decode("");
		TENTH_CONSTANT = decode("");
		THIRD_CONSTANT = decode("");
		FOURTH_CONSTANT = decode("");
		EIGHTH_CONSTANT = decode("");
		SIXTH_CONSTANT = decode("");
		NINTH_CONSTANT = decode("");
		ELEVENTH_CONSTANT = decode("");
		FIRST_CONSTANT = decode("");
		FIFTH_CONSTANT = decode("");
		STRINGS = new String[] {
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode("")
		};
	}

	/**
	 * Decodes an obfuscated string literal.
	 */
	private static String decode(String encoded)
	{
		// Uses the same position-modulo-5 XOR scheme as the detail message, but with different
		// keys. For example, position 3 gives key 49. Applying it twice returns the input.
		char[] chars = encoded.toCharArray();
		int i = 0;
		while (i < chars.length)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 92;
					break;
				case 1:
					key = 24;
					break;
				case 2:
					key = 100;
					break;
				case 3:
					key = 49;
					break;
				default:
					key = 10;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}

     /**
     * Constructor
     * @param channel channel
     * @param messageType type of core asset
     */
    public CoreAssetTypeMessage(int channel, int messageType)
    {
        super(channel);
		this.messageType = messageType;
    }


    /**
     * Constructor
     */
    public CoreAssetTypeMessage(int channel, Node configNode) throws Exception
    {
        super(channel); 
		messageType = -1;		

        // The search covers the whole owner document, not only configNode, and only item(0) is
        // used. If no such element exists, item(0) is null, and the NullPointerException leaves
        // the constructor through its throws clause.
        NodeList list = configNode.getOwnerDocument().getElementsByTagName(STRINGS[3]);
		
       	// compareTo returning 0 means exact, case-sensitive equality of the trimmed text. Each
       	// check re-reads the node, and the first match wins. For example, text equal to STRINGS[4]
       	// fails this check, matches the next one, and yields 39.
       	if ( list.item(0).getFirstChild().getNodeValue().trim().compareTo(STRINGS[1]) == 0 )
		{
			messageType = 34;
			return;
		}
		
		if ( list.item(0).getFirstChild().getNodeValue().trim().compareTo(STRINGS[4]) == 0 )
		{
			messageType = 39;
			return;
		}
		
       	if ( list.item(0).getFirstChild().getNodeValue().trim().compareTo(STRINGS[10]) == 0 )
		{
			messageType = 40;
			return;
		}
		
		if ( list.item(0).getFirstChild().getNodeValue().trim().compareTo(STRINGS[0]) == 0 )
		{
			messageType = 58;
			return;
		}
		
       	if ( list.item(0).getFirstChild().getNodeValue().trim().compareTo(STRINGS[7]) == 0 )
		{
			messageType = 59;
			return;
		}
		
		if ( list.item(0).getFirstChild().getNodeValue().trim().compareTo(STRINGS[5]) == 0 )
		{
			messageType = 105;
			return;
		}
      
       	if ( list.item(0).getFirstChild().getNodeValue().trim().compareTo(STRINGS[8]) == 0 )
		{
			messageType = 106;
			return;
		}			
		
		if ( list.item(0).getFirstChild().getNodeValue().trim().compareTo(STRINGS[6]) == 0 )
		{
			messageType = 107;
			return;
		}			
		
		if ( list.item(0).getFirstChild().getNodeValue().trim().compareTo(STRINGS[2]) == 0 )
		{
			messageType = 108;
			return;
		}
		
		// This is checked last, so if it shared text with any earlier lookup string, the earlier
		// mapping would win over 27.
		if ( list.item(0).getFirstChild().getNodeValue().trim().compareTo(STRINGS[9]) == 0 )
		{
			messageType = 27;
			return;
		}
		
		// Reached only when none of the ten comparisons matched.
		messageType = -1;
    }

	/**
	 * @return message type
	 */
	public final int getMessageType()
	{
      return messageType;
	}

	/**
	 * @return message type
	 */
	public final int getStatus()
	{
      // Returns the message type, the same value as getMessageType and getData.
      return messageType;
	}

	/**
	 * @return message type
	 */
	public final int getData()
	{
      return messageType;
	}

}
