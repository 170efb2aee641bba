/*
 * Builds a settings message that holds an integer mode and file-transfer details, either directly
 * from a given mode or by reading both from the XML document that owns a message element. The XML
 * constructor finds elements by tag name, maps the first one's text to a mode code and copies the
 * named child entries of a second element into a FileTransferInfo. Tag names come from a string
 * table decoded once when the class loads.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileTransferSettingsMessage
  extends BaseMessage
{
  private static final String[] lookupStrings = decode(new String[] { "", "", "", "", "", "", "", "", "" });
    
  private int mode;
  private FileTransferInfo fileTransfer;
  
  /**
   * Each character is XORed with a key picked by its index mod 5, so the five keys repeat; index 7
   * uses the third key. Each entry is replaced in place by its interned result.
   */
  private static String[] decode(String[] lookupStrings)
  {
    for (int n = 0; n < lookupStrings.length; n++) {
      char[] ca = lookupStrings[n].toCharArray();
      for (int k = 0; k < ca.length; k++) {
        int key;
        switch (k % 5) {
          case 0:
            key = 2;
            break;
          case 1:
            key = 5;
            break;
          case 2:
            key = 118;
            break;
          case 3:
            key = 121;
            break;
          default:
            key = 23;
            break;
        }
        ca[k] = ((char)(ca[k] ^ key));
      }
      lookupStrings[n] = new String(ca).intern();
    }
    return lookupStrings;
  }
  
  /**
   * This constructor leaves fileTransfer null.
   */
  public FileTransferSettingsMessage(int messageVersion, int mode)
  {
    super(messageVersion);
    
    this.mode = mode;
  }
  
  public FileTransferSettingsMessage(int messageVersion, Node messageEl)
    throws Exception
  {
    super(messageVersion);
    // when zero, each matched entry stops further matching
    int controlFlag = CoreAssetConstants.defaultMode;
    // -1 stays as the result when the mode element is absent or has no children.
    this.mode = -1;
    // Searching the owner document covers the whole XML tree, not only messageEl, and only item(0)
    // is read.
    NodeList modeTagList = messageEl.getOwnerDocument().getElementsByTagName(lookupStrings[8]);
    String imageType;
    if ((modeTagList.getLength() > 0) && (modeTagList.item(0).hasChildNodes())) {
      imageType = modeTagList.item(0).getFirstChild().getNodeValue().trim();
      
      // Matching ignores case. With controlFlag zero, a match leaves the block keeping 34, 42 or
      // 41; otherwise control reaches the reset to -1.
      modeParsed: {
        if (imageType.equalsIgnoreCase(lookupStrings[7])) {
          this.mode = 34;
          if (controlFlag == 0) break modeParsed;
        }
        if (imageType.equalsIgnoreCase(lookupStrings[1])) {
          this.mode = 42;
          if (controlFlag == 0) break modeParsed;
        }
        if (imageType.equalsIgnoreCase(lookupStrings[0])) {
          this.mode = 41;
          if (controlFlag == 0) break modeParsed;
        }
        this.mode = -1;
      }
    }
    NodeList fileTransferInfoTagList = messageEl.getOwnerDocument().getElementsByTagName(lookupStrings[3]);
    
    if ((fileTransferInfoTagList.getLength() > 0) && (fileTransferInfoTagList.item(0).hasChildNodes())) {
      NodeList fileTransferInfoList = fileTransferInfoTagList.item(0).getChildNodes();
      this.fileTransfer = new FileTransferInfo();
      int i = 0;
      // A nonzero controlFlag lets the first pass skip the length test; later passes test i
      // normally.
      boolean skipBoundCheck = controlFlag != 0;
      while (skipBoundCheck || i < fileTransferInfoList.getLength()) {
        skipBoundCheck = false;
        Node fileTransferInfo = fileTransferInfoList.item(i);
        // Children that have no children of their own are skipped, but i still advances.
        if (fileTransferInfo.hasChildNodes()) {
          String nodeName = fileTransferInfo.getNodeName();
          
          entryParsed: {
            if (nodeName.equalsIgnoreCase(lookupStrings[2])) {
              this.fileTransfer.setHost(fileTransferInfo.getFirstChild().getNodeValue().trim());
              if (controlFlag == 0)
                break entryParsed;
            }
            if (nodeName.equalsIgnoreCase(lookupStrings[6])) {
              this.fileTransfer.setUserName(fileTransferInfo.getFirstChild().getNodeValue().trim());
              if (controlFlag == 0)
                break entryParsed;
            }
            if (nodeName.equalsIgnoreCase(lookupStrings[4])) {
              this.fileTransfer.setPath(fileTransferInfo.getFirstChild().getNodeValue().trim());
              if (controlFlag == 0)
                break entryParsed;
            }
            if (nodeName.equalsIgnoreCase(lookupStrings[5])) {
              // The password is stored as a char array rather than a String.
              this.fileTransfer.setPassword(fileTransferInfo.getFirstChild().getNodeValue().trim().toCharArray());
            }
          }
        }
        i++;
      }
    }
  }
  
  public final FileTransferInfo getFileTransfer()
  {
    return this.fileTransfer;
  }
  
  public final int getMode()
  {
    return this.mode;
  }

  /**
   * Returns the same object as getFileTransfer.
   */
  public final FileTransferInfo getFileInfo()
  {
    return this.fileTransfer;
  }

  /**
   * Returns the same mode value as getMode.
   */
  public final int getStatus()
  {
    return this.mode;
  }
}
