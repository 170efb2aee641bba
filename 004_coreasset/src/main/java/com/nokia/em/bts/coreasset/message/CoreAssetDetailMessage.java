/*
 * Builds a core asset detail message from a configuration XML node. The node's own attributes are
 * copied into a sorted map. The node's direct children are then scanned for two element names, and
 * the trimmed text of each replaces a default value. Both values are finally stored in the map
 * under two fixed keys. The static block fills the lookup and log string table through decode when
 * the class loads, so the table is ready before any constructor reads it.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlUtil;

/**
 * Detailed attributes of core asset
 */
public class CoreAssetDetailMessage extends BaseMessage 
{

   /**
    * The TreeMap keeps keys in sorted order. getAttributes hands out this same map, so callers see
    * the name and version entries put at the end of the constructor.
    */
   private Map<String, String> attributes = new TreeMap<>();

   private static final String FIRST_TEXT;
   private static final String SECOND_TEXT;
   public static final String THIRD_TEXT;
   public static final String FOURTH_TEXT;
   private static final String FIFTH_TEXT;

   private Logger log = Logger.getLogger( this.getClass() );

   private static final String[] STRINGS;

   static
   {
      FIFTH_TEXT = decode("");
      FIRST_TEXT = decode("");
      SECOND_TEXT = decode("");
      THIRD_TEXT = decode("");
      FOURTH_TEXT = decode("");
      STRINGS = new String[] {
         decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode("")
      };
   }

   /**
    * Decodes an obfuscated string literal.
    */
   private static String decode(String encoded)
   {
      // Each character is XORed with a key picked by its position modulo 5, so positions 0, 5 and
      // 10 share a key. For example, position 7 gives 7 % 5 = 2, so key 64. Running the result
      // through the same routine again restores the input, and the output is interned.
      char[] chars = encoded.toCharArray();
      int i = 0;
      while (i < chars.length)
      {
         int key;
         switch (i % 5)
         {
            case 0:
               key = 26;
               break;
            case 1:
               key = 10;
               break;
            case 2:
               key = 64;
               break;
            case 3:
               key = 5;
               break;
            default:
               key = 77;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
         i++;
      }
      return new String(chars).intern();
   }


   /**
    * @return attributes
    */
   public Map<String, String> getAttributes()
   {
      return attributes;
   }

   private void setAttributes(Map<String, String> parsed)
   {
      // putAll adds to any existing entries instead of replacing the map, and a duplicate key
      // takes the parsed value.
      attributes.putAll(parsed);
   }
   
   /**
    * Constructor
    * @param channel channel
    * @param configNode configuration XML node
    */
   public CoreAssetDetailMessage(int channel, Node configNode ) throws Exception
   {
      super(channel);
      setAttributes( XmlUtil.parseAttributes( configNode ) );
      // These defaults stay in place when a matching child is absent or its text cannot be read.
      String coreAssetName = STRINGS[9];
      String coreAssetSwVersion = STRINGS[5];

      NodeList list = configNode.getChildNodes();
      for ( int i = 0; i < list.getLength(); ++i )
      {
		  try
		  {
	         // The inner try covers an element with no child, where getFirstChild returns null and
	         // getNodeValue throws. That case only logs a warning and keeps the default. The outer
	         // catch logs any other failure for this child and moves on to the next one.
	         if ( list.item(i).getNodeName().equals(STRINGS[0]) )
			 {	
				 try
				 {
		            coreAssetName = list.item(i).getFirstChild().getNodeValue().trim();
				 }
				 catch ( Exception exception )
				 {
			 		log.warn(STRINGS[4], exception);
				 }
			 }
			 else if ( list.item(i).getNodeName().equals(STRINGS[7]) )
			 {
				 try
				 {
		            coreAssetSwVersion = list.item(i).getFirstChild().getNodeValue().trim();
				 }
				 catch ( Exception exception )
				 {
			 		log.warn(STRINGS[3], exception);
				 }
			 }
			 else
			 {
	            log.info(STRINGS[8] + list.item(i).getNodeName() );
			 }
		  }
		  catch (Exception exception)
		  {
			  log.error(STRINGS[11], exception);
		  }
      }

      log.trace(STRINGS[1] + coreAssetName + STRINGS[6] + coreAssetSwVersion);
      // These puts run after the parsed attributes are copied in, so they overwrite any node
      // attribute with the same key.
      attributes.put( STRINGS[10], coreAssetName );
      attributes.put( STRINGS[2], coreAssetSwVersion );
   }
}
