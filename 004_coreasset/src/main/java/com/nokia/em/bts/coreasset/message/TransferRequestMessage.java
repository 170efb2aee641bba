package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
* 
* Purpose: Transfer request message
*/
public class TransferRequestMessage extends BaseMessage{
  
  /**
   * Constructor for sending message
   * @param id  message id
   * @param code message code
   * @param value  message body
   */
  public TransferRequestMessage(int id,int code,String value)
  {
    super(id);
      this.code = code;
      this.value = value;
  }
  
  /**
   * Constructor for sending message
   * @param id  message id
   * @param code  message code
   * @param fileTransfer information in the message
   */
  public TransferRequestMessage(int id,int code,FileTransferInfo fileTransfer)
  {
    super(id);
      this.code = code;
      this.fileTransfer = fileTransfer;
  }

  /**
   * Constructor for received message
   * @param id    message id
   * @param node  message structure in XML
   */
  public TransferRequestMessage(int id,Node node) throws Exception
  {
    super(id);
      code = -1;
      value = xmlTags[6];
      fileTransfer = null;

      NodeList nl;
      nl = node.getChildNodes();
      for(int i=0; i<nl.getLength(); i++)
      {

        try
        {
          if(nl.item(i).getNodeName().compareTo(xmlTags[10]) == 0)
          {
            if(nl.item(i).getFirstChild()!=null)
            { if(nl.item(i).getFirstChild().getNodeValue().trim().compareTo(xmlTags[11])==0)
                code = 10;
              else if (nl.item(i).getFirstChild().getNodeValue().trim().compareTo(xmlTags[4])==0)
                code = 11;
              else if (nl.item(i).getFirstChild().getNodeValue().trim().compareTo(xmlTags[5])==0)
                code = 43;
              else if (nl.item(i).getFirstChild().getNodeValue().trim().compareTo(xmlTags[9])==0)
                code = 54;
            }
          }
          
          if( nl.item(i).getNodeName().compareTo(xmlTags[7]) == 0)
          {
            if(nl.item(i).getFirstChild() != null)
              value = nl.item(i).getFirstChild().getNodeValue().trim();
          }

          if( nl.item(i).getNodeName().compareTo(xmlTags[8]) == 0)
          {
            if(nl.item(i).getFirstChild() != null)
            {
              fileTransfer = parseFileTransfer(nl.item(i).getChildNodes());
            }
          }
        }
        catch(Exception ex)
        {
          throw ex;
        }
      }
  }

  /**
   * Get message requested code
   * @return message code
   */
  public final int getCode()
  {
    return code;
  }
  
  /**
   * Get message body
   * @return message body
   */
  public final String getValue()
  {
      return value;
  }

  /**
   * Get file transfer information
   * @return  file transfer information
   */
  public final FileTransferInfo getFileTransfer()
  {
    return fileTransfer;
  }



	/**
	 * Parse a transferred file in the XML structure
	 * @param nl  		File transfer XML structure
   */
  private FileTransferInfo parseFileTransfer(NodeList nl)
  {
     FileTransferInfo fileTransfer = new FileTransferInfo();

     fileTransfer.setFileName((String) null);
     for(int i=0; i<nl.getLength(); i++)
     {
           Node n = nl.item(i);
            if((n.getFirstChild()!=null) &&(n.getFirstChild().getNodeValue() != null))
            {
              if (n.getNodeName().compareTo(xmlTags[0]) == 0)
                fileTransfer.setFileName(n.getFirstChild().getNodeValue().trim());
              if (n.getNodeName().compareTo(xmlTags[2]) == 0)
                fileTransfer.setSourcePath(n.getFirstChild().getNodeValue().trim());
              if (n.getNodeName().compareTo(xmlTags[3]) == 0)
                fileTransfer.setTargetPath(n.getFirstChild().getNodeValue().trim());
              if (n.getNodeName().compareTo(xmlTags[1]) == 0)
                fileTransfer.setPassword(n.getFirstChild().getNodeValue().trim().toCharArray());
            }
     }

     return fileTransfer;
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
        case 0: k = 122; break;
        case 1: k = 119; break;
        case 2: k = 3; break;
        case 3: k = 97; break;
        default: k = 12; break;
      }
      chars[i] = (char)(chars[i] ^ k);
    }
    return new String(chars).intern();
  }

  private  FileTransferInfo fileTransfer ;    // transferred file
  private int    code;                        // message code
  private String value;                       // message body
  
  private static final String[] xmlTags =
  {
	  /*0*/ decode(""),
	  /*1*/ decode(""),
	  /*2*/ decode(""),
	  /*3*/ decode(""),
	  /*4*/ decode(""),
	  /*5*/ decode(""),
	  /*6*/ decode(""),
	  /*7*/ decode(""),
	  /*8*/ decode(""),
	  /*9*/ decode(""),
  	/*10*/ decode(""),
  	/*11*/ decode("")
  };
}
