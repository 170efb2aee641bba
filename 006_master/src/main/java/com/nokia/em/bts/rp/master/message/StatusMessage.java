/*
 * Holds a status code that is either set directly or read from the first element tagged STRINGS[3]
 * in the node's owner document. A missing element yields 34. Trimmed text equal to STRINGS[0], [1]
 * or [4] yields 65, 66 or 67. Any other text throws InstantiationException with STRINGS[2] as its
 * message.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StatusMessage
extends BaseMessage
{
   private int status;

   public StatusMessage(int iMessageID, int status)
   {
      super(iMessageID);
      this.status = status;
   }

   public StatusMessage(int iMessageID, Node node)
   throws Exception
   {
      super(iMessageID);
      // The value -1 is only a starting point; every branch below either overwrites it or throws.
      this.status = -1;
      NodeList nl = node.getOwnerDocument().getElementsByTagName(StatusMessage.STRINGS[3]);
      if (nl.getLength() == 0)
      {
         this.status = 34;
      }
      else if (nl.item(0).getFirstChild().getNodeValue().trim().compareTo(StatusMessage.STRINGS[0]) == 0)
      {
         this.status = 65;
      }
      else if (nl.item(0).getFirstChild().getNodeValue().trim().compareTo(StatusMessage.STRINGS[1]) == 0)
      {
         this.status = 66;
      }
      else if (nl.item(0).getFirstChild().getNodeValue().trim().compareTo(StatusMessage.STRINGS[4]) == 0)
      {
         this.status = 67;
      }
      else
      {
         throw new InstantiationException(StatusMessage.STRINGS[2]);
      }
   }

   private static final String[] STRINGS = new String[5];
   // the strings are kept XOR-encoded and decoded when the class is loaded
   static
   {
      STRINGS[0] = decode("");
      STRINGS[1] = decode("");
      STRINGS[2] = decode("");
      STRINGS[3] = decode("");
      STRINGS[4] = decode("");
   }

   private static String decode(String msg)
   {
      char[] dta = msg.toCharArray();
      int i = 0;
      while (i < dta.length)
      {
         // Index 5 wraps back to the key 0x0c, since 5 % 5 = 0.
         dta[i] = (char)((dta[i]) ^ (((i % 5) == 0) ? 0x0c : (((i % 5) == 1) ? 0x58 : (((i % 5) == 2) ? 0x29 : (((i % 5) == 3) ? 0x0f : 0x5b)))));
         ++i;
      }
      return (new String(dta)).intern();
   }

   public int getStatus()
   {
      return this.status;
   }
}
