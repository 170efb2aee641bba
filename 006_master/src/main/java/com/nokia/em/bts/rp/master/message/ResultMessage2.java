/*
 * Turns a reply document into a numeric result code plus an optional value and description. The
 * constructor reads the first element tagged STRINGS[2] anywhere in the owner document and maps
 * its trimmed text. STRINGS[5] gives 75; STRINGS[4] gives 138 and also loads the value and
 * description; STRINGS[3] gives 76. Any other text, including an element with no text, gives 28.
 * When there is no such element at all, the code is 34.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.Optional;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResultMessage2
      extends BaseMessage
{

   private int resultCode;
   private String value;
   private String description;

   public ResultMessage2(int iMessageID, Node node)
         throws Exception
   {
      super(iMessageID);
      // Both strings start empty, so the getters never return null, even after the early return
      // for a missing tag.
      this.value = "";
      this.description = "";
      Document document = node.getOwnerDocument();
      NodeList nl = document.getElementsByTagName(ResultMessage2.STRINGS[2]);
      if (nl.getLength() == 0)
      {
         this.resultCode = 34;
         return;
      }
      Node node_nl = nl.item(0).getFirstChild();
      String result = (node_nl != null) ? node_nl.getNodeValue().trim() : "";
      if (result.compareTo(ResultMessage2.STRINGS[5]) == 0)
      {
         this.resultCode = 75;
      }
      else if (result.compareTo(ResultMessage2.STRINGS[4]) == 0)
      {
         // Only this branch reads the value and description; a missing value tag leaves value
         // empty.
         NodeList nl2 = document.getElementsByTagName(ResultMessage2.STRINGS[1]);
         if (nl2.getLength() > 0)
         {
            Node node2_nl = nl2.item(0).getFirstChild();
            this.value = ((node2_nl != null) ? node2_nl.getNodeValue().trim() : "");
         }
         this.loadDescription(document);
         this.resultCode = 138;
      }
      else if (result.compareTo(ResultMessage2.STRINGS[3]) == 0)
      {
         this.resultCode = 76;
      }
      else
      {
         this.resultCode = 28;
      }
   }

   private void loadDescription(Document document)
   {
      NodeList description_nl = document.getElementsByTagName(ResultMessage2.STRINGS[0]);
      if (description_nl.getLength() != 0)
      {
         this.description = this.getNodeText(description_nl);
      }
   }

   /**
    * @return the trimmed text of the first node, or an empty string
    */
   private String getNodeText(NodeList nodeList)
   {
      // Each map step turns a null into an empty Optional, so an empty list, a missing text child
      // or a null node value all end as an empty string and raise no exception.
      return Optional
            .ofNullable(nodeList)
            .map((e) -> e.item(0))
            .map((e) -> e.getFirstChild())
            .map((e) -> e.getNodeValue())
            .map((e) -> e.trim())
            .orElse("");
   }

   private static final String[] STRINGS = new String[6];
   // the strings are kept XOR-encoded and decoded when the class is loaded
   static
   {
      STRINGS[0] = decode("");
      STRINGS[1] = decode("");
      STRINGS[2] = decode("");
      STRINGS[3] = decode("");
      STRINGS[4] = decode("");
      STRINGS[5] = decode("");
   }

   private static String decode(String msg)
   {
      char[] dta = msg.toCharArray();
      int i = 0;
      while (i < dta.length)
      {
         // Index 3 gives 3 % 5 = 3, so that char is XORed with 0x74; the keys repeat every five
         // chars.
         dta[i] = (char)((dta[i]) ^ (((i % 5) == 0) ? 0x03 : (((i % 5) == 1) ? 0x18 : (((i % 5) == 2) ? 0x0a : (((i % 5) == 3) ? 0x74 : 0x18)))));
         ++i;
      }
      return (new String(dta)).intern();
   }

   public final int getResultCode()
   {
      return this.resultCode;
   }

   public String getValue()
   {
      return this.value;
   }

   public final String getDescription()
   {
      return this.description;
   }
}
