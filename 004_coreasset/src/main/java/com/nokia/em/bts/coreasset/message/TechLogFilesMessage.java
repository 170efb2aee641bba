/*
 * Builds a list of tech log file entries from an XML message body. The header is processed first,
 * then each child element with the group tag is scanned for entry elements, whose children give a
 * name string and a numeric value. Entries without a name are skipped. A failure inside one group
 * is logged and ends only that group. The list is filled once, during construction, and read back
 * through the getter.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlUtil;

public class TechLogFilesMessage extends BaseMessage
{
  public TechLogFilesMessage(int inMessageId, Node inBodyNode)
    throws Exception
  {
    super(inMessageId);

    processHeader(XmlUtil.extractValue(inBodyNode));

    NodeList localNodeList1 = inBodyNode.getChildNodes();
    for (int i = 0; i < localNodeList1.getLength(); i++)
    {
      Node localNode1 = localNodeList1.item(i);
      // Each group has its own try, so an exception, such as a NumberFormatException from
      // Double.valueOf, drops only the rest of that group; entries already added are kept.
      if (localNode1.getNodeName().equals(messageStrings[1]))
        try
        {
          NodeList localNodeList2 = localNode1.getChildNodes();
          for (int j = 0; j < localNodeList2.getLength(); j++)
          {
            Node localNode2 = localNodeList2.item(j);
            if (!localNode2.getNodeName().equals(messageStrings[6]))
              continue;

            // Name and value are reset for each entry; the value stays 0.0 when its element is
            // absent.
            String str1 = null;
            double d = 0.0D;

            NodeList localNodeList3 = localNode2.getChildNodes();
            for (int k = 0; k < localNodeList3.getLength(); k++)
            {
              Node localNode3 = localNodeList3.item(k);
              // Nodes with no children are skipped, so getFirstChild below is never null; if a tag
              // repeats, the last one wins, and unknown tags are logged rather than failing.
              if (!localNode3.hasChildNodes()) continue; if (localNode3.getNodeName().equals(messageStrings[3]))
                str1 = localNode3.getFirstChild().getNodeValue().trim();
              else if (localNode3.getNodeName().equals(messageStrings[2]))
                d = Double.valueOf(localNode3.getFirstChild().getNodeValue().trim()).doubleValue();
              else {
                logger.error(new StringBuilder(messageStrings[4]).append(localNode3.getNodeName()).toString());
              }
            }
            // An entry with no name element is dropped without a log line.
            if (str1 == null)
              continue;
            logger.trace(new StringBuilder(messageStrings[7]).append(str1).append(messageStrings[0]).append(d).toString());
            this.techLogFiles.add(new TechLogFile(str1, d));
          }
        }
        catch (Exception localException)
        {
          logger.error(messageStrings[5], localException);
        }
    }
  }

  /**
   * Returns the internal list itself, so changes made by a caller are seen by this message.
   */
  public List<TechLogFile> getTechLogFiles()
  {
    return this.techLogFiles;
  }

  // Strings are stored XOR-obfuscated with a rotating five-value key.
  private static String decrypt(String text)
  {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 51;
          break;
        case 1:
          key = 40;
          break;
        case 2:
          key = 68;
          break;
        case 3:
          key = 91;
          break;
        default:
          key = 52;
          break;
      }
      // XOR with the same key cancels, so running this routine twice returns the input.
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Instance initializers run after super() and before the constructor body, so this list and the
   * logger are ready for the parsing loop.
   */
  private List<TechLogFile> techLogFiles = new ArrayList<>();
  private static final String labelOne = decrypt("");
  private static final String labelTwo = decrypt("");
  private static final String labelFour = decrypt("");
  private static final String labelThree = decrypt("");
  private Logger logger = Logger.getLogger(getClass());
  /**
   * The constructor reads index 1 as the group tag, 6 as the entry tag, 3 as the name tag and 2 as
   * the value tag; the others are log text.
   */
  private static final String[] messageStrings = { decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt("") };
}
