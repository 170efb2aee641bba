package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
* 
* Purpose: A message contains a float value
*/

public class ValueMessage extends BaseMessage
{
  /**
   * Constructor to parse a received message
   * @param id  message id
   * @param node  message in XML
   */
  public ValueMessage(int id,Node node) throws Exception
  {
    super(id);
      NodeList nl;

      nl = node.getChildNodes();
      for(int i=0; i<nl.getLength(); i++)
      {
          Node n = nl.item(i);
          if (n.hasChildNodes())
            try
            {
              if (n.getNodeName().equalsIgnoreCase(xmlTags[0]))
                parseValue(n.getFirstChild().getNodeValue().trim());
            }
            catch(Exception ex)
            {
              throw ex;
            }
      }
  }

  /**
   * Get message value
   * @return message value
   */
  public final float getValue()
  {
    return value;
  }

  /**
   * Parse message value
   * @param s value in String
   */
  private void parseValue(String s)
  {
    try
    {
      value = Float.parseFloat(s);
    }
    catch(Exception ex)
    {
      Logger.getLogger(getClass()).error(xmlTags[1] + s, ex);
    }
  }

  /**
   * Decode an obfuscated string constant
   * @param s  encoded string
   * @return decoded string
   */
  private static String decode(String s)
  {
    char[] chars = s.toCharArray();
    for(int i=0; i<chars.length; i++)
    {
      int k;
      switch(i % 5)
      {
        case 0: k = 55; break;
        case 1: k = 100; break;
        case 2: k = 111; break;
        case 3: k = 63; break;
        default: k = 15; break;
      }
      chars[i] = (char)(chars[i] ^ k);
    }
    return new String(chars).intern();
  }

  private float value = 0.0F;
  private static final String[] xmlTags =
  {
	  /*0*/ decode(""),
	  /*1*/ decode("")
  };
}
