/*
 * Builds a message whose content is the text of the first element with the tag STRINGS[1] in the
 * node's owner document. The lookup covers the whole document, not just the given node. When no
 * such element exists, STRINGS[0] is logged as an error and the object is still built with null
 * content.
 */
package com.nokia.em.bts.rp.master.message;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ContentMessage
extends BaseMessage
{
   private String content;

   public ContentMessage(int iMessageID, Node node)
   {
      super(iMessageID);
      NodeList nl = node.getOwnerDocument().getElementsByTagName(ContentMessage.STRINGS[1]);
      if (nl.getLength() == 0)
      {
         Logger.getLogger(this.getClass()).error(ContentMessage.STRINGS[0]);
         return;
      }
      this.content = nl.item(0).getFirstChild().getNodeValue();
   }

   private static final String[] STRINGS = new String[2];

   // the strings are kept XOR-encoded and decoded when the class is loaded
   static
   {
      STRINGS[0] = decode("");
      STRINGS[1] = decode("");
   }

   private static String decode(String msg)
   {
      char[] dta = msg.toCharArray();
      int i = 0;
      while (i < dta.length)
      {
         // Each char is XORed with a key picked by its index mod 5, so index 7 gives 7 % 5 = 2 and
         // uses 0x0a; running the same XOR twice restores the input.
         dta[i] = (char)((dta[i]) ^ (((i % 5) == 0) ? 0x24 : (((i % 5) == 1) ? 0x2a : (((i % 5) == 2) ? 0x0a : (((i % 5) == 3) ? 0x6f : 0x71)))));
         ++i;
      }
      return (new String(dta)).intern();
   }

   public String getContent() {
      return this.content;
   }

}
