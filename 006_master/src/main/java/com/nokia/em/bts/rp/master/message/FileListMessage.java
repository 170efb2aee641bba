/*
 * Holds a list of FileTransferInfo entries, either built from plain names for sending or read from
 * a received XML node. The name-based constructors fill the list and also pass the names to put
 * under "files". The single-entry and XML constructors only fill the list. The result code starts
 * at 36, comes from childInt with 34 as the fallback for a parsed reply, and is changed by
 * setCode, which updates both the field and the put value.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileListMessage
extends BaseMessage
{
   private List<FileTransferInfo> files;
   private int code = 36;
   private int detailCode = -1;
   private String detailText = "";

   public FileListMessage(int iMessageID, String[] names)
   {
      // Delegates to the List constructor, which makes one entry per name in the same order.
      this(iMessageID, Arrays.asList(names));
   }

   public FileListMessage(int iMessageID, String[] names, int btsId)
   {
      this(iMessageID, Arrays.asList(names), btsId);
   }

   public FileListMessage(int iMessageID, List<String> names)
   {
      super(iMessageID);
      this.files = new ArrayList<FileTransferInfo>();
      for (String name : names)
      {
         FileTransferInfo file = new FileTransferInfo();
         file.setFileName(name);
         this.files.add(file);
      }
      // The raw names list is what goes under "files", not the FileTransferInfo entries built
      // above.
      put("files", names);
   }

   public FileListMessage(int iMessageID, List<String> names, int btsId)
   {
      this(iMessageID, names);
      // Runs after the list constructor, so the entries and the "files" value are already set when
      // btsId is added.
      put("btsId", btsId);
   }

   public FileListMessage(int iMessageID, FileTransferInfo file)
   {
      super(iMessageID);
      this.files = new ArrayList<FileTransferInfo>();
      // The entry is stored as given and no put is made, so nothing is recorded under "files" for
      // this form.
      this.files.add(file);
   }

   public FileListMessage(int iMessageID, Node node)
   {
      super(iMessageID);
      this.files = new ArrayList<FileTransferInfo>();
      // the code of the reply, under the name it is sent with; 34 when the reply has none, as in the other replies
      this.code = childInt(node, "code", 34);
      // Only direct children of node are scanned, unlike the document-wide lookups in the other
      // messages; each child named STRINGS[1] yields one entry and all other children are skipped.
      NodeList nl = node.getChildNodes();
      for (int i = 0; i < nl.getLength(); ++i)
      {
         if (nl.item(i).getNodeName().compareTo(FileListMessage.STRINGS[1]) != 0)
         {
            continue;
         }
         FileTransferInfo _fti = new FileTransferInfo();
         NodeList node_nl = nl.item(i).getChildNodes();
         for (int j = 0; j < node_nl.getLength(); ++j)
         {
            Node node_tmp = node_nl.item(j);
            // Inner children set the name, source path, target path or password when they match
            // STRINGS[4], [3], [2] or [0], with the text trimmed. A child with no text or another
            // name is ignored, so an entry can end with fields unset, and a repeated tag
            // overwrites the earlier value.
            if (node_tmp.getNodeName().compareTo(FileListMessage.STRINGS[4]) == 0 && node_tmp.getFirstChild() != null)
            {
               _fti.setFileName(node_tmp.getFirstChild().getNodeValue().trim());
            }
            else if (node_tmp.getNodeName().compareTo(FileListMessage.STRINGS[3]) == 0 && node_tmp.getFirstChild() != null)
            {
               _fti.setSourcePath(node_tmp.getFirstChild().getNodeValue().trim());
            }
            else if (node_tmp.getNodeName().compareTo(FileListMessage.STRINGS[2]) == 0 && node_tmp.getFirstChild() != null)
            {
               _fti.setTargetPath(node_tmp.getFirstChild().getNodeValue().trim());
            }
            else if (node_tmp.getNodeName().compareTo(FileListMessage.STRINGS[0]) == 0 && node_tmp.getFirstChild() != null)
            {
               // The password is kept as a char array, not as a String.
               _fti.setPassword(node_tmp.getFirstChild().getNodeValue().trim().toCharArray());
            }
         }
         this.files.add(_fti);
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
         // Same XOR loop with its own five keys; for example, index 9 gives 9 % 5 = 4, so that
         // char is XORed with 0x19.
         dta[i] = (char)((dta[i]) ^ (((i % 5) == 0) ? 0x25 : (((i % 5) == 1) ? 0x49 : (((i % 5) == 2) ? 0x2f : (((i % 5) == 3) ? 0x26 : 0x19)))));
         ++i;
      }
      return (new String(dta)).intern();
   }

   public final List<FileTransferInfo> getFiles() {
      return this.files;
   }

   /**
    * Gets the result of the transfer of the files: 36 done; for a reply, the code it carries.
    */
   public int getResultCode() {
      return this.code;
   }

   /**
    * Sets the result code sent with the list.
    */
   public void setCode(int code) {
      this.code = code;
      // Also records the code under "code", so the value sent matches what getResultCode returns.
      put("code", code);
   }

   public int getDetailCode() {
      return this.detailCode;
   }

   public String getDetailText() {
      return this.detailText;
   }

}
