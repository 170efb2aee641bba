/*
 * Builds a licence message from an XML node: the constructor stores the node's parameters and
 * text, then walks its direct children once, setting a numeric type code from the type element and
 * turning each licence element into a Licence filled by parseInfo and parseProperties. Those
 * parsers read leaf elements by name, convert their text to dates, numbers or kind and mode codes,
 * and log bad values instead of failing, so a licence can come back partly filled. Element names,
 * log texts and the date pattern come from the strings table, which the static block builds when
 * the class loads.
 */
package com.nokia.em.bts.coreasset.message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlUtil;

public class LicenceMessage extends BaseMessage {

  /**
   * Shared by every instance; the static block builds it from strings[38], and it only ever parses
   * the 14-character prefix cut in parseInfo.
   */
  private static final SimpleDateFormat dateFormat;

  /**
   * Stays -1 until a type element whose text matches one of the four known values is seen; a later
   * match overwrites an earlier one.
   */
  private int type;
  /**
   * Holds Licence objects in document order, one per licence element.
   */
  private List entries;
  private final String contentString;
  private Logger log = Logger.getLogger(getClass());

  /**
   * Throws InstantiationException on the first child that is not a handled element or a text node,
   * so a single comment or unknown element rejects the whole message.
   */
  public LicenceMessage(int i, Node node) throws Exception {
    super(i);
    setParameters(XmlUtil.parseNodes(node));
    contentString = XmlUtil.load(node);
    entries = new ArrayList();
    type = -1;
    NodeList nodelist = node.getChildNodes();
    for (int j = 0; j < nodelist.getLength(); j++) {

      // A type element with no child fails this test and falls through to the later tests.
      if (nodelist.item(j).getNodeName().compareTo(strings[14]) == 0
          && nodelist.item(j).getFirstChild() != null) {
        String s = nodelist.item(j).getFirstChild().getNodeValue().trim();
        if (s.compareTo(strings[17]) == 0) {
          type = 36;
          continue;
        }
        if (s.compareTo(strings[10]) == 0) {
          type = 77;
          continue;
        }
        if (s.compareTo(strings[13]) == 0) {
          type = 78;
          continue;
        }
        // Text matching none of the four values leaves type as it was, and the child is still
        // skipped.
        if (s.compareTo(strings[12]) == 0)
          type = 83;
        continue;
      }
      if (nodelist.item(j).getNodeName().compareTo(strings[16]) == 0) {
        // A licence is added even if it has no info or properties child; if there are several of
        // either, the last one parsed is kept.
        com.nokia.em.bts.coreasset.scenario.licencemanagement.Licence licences = new com.nokia.em.bts.coreasset.scenario.licencemanagement.Licence();
        NodeList nodelist1 = nodelist.item(j).getChildNodes();
        for (int k = 0; k < nodelist1.getLength(); k++) {
          Node node1 = nodelist1.item(k);
          if (node1.getNodeName().compareTo(strings[9]) == 0) {
            com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceInfo licenceinfo = parseInfo(node1
                .getChildNodes());
            licences.setInfo(licenceinfo);
            continue;
          }
          if (node1.getNodeName().compareTo(strings[11]) != 0)
            continue;
          com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceProperties licenceproperties = parseProperties(node1
              .getChildNodes());
          licences.setProperties(licenceproperties);
        }

        entries.add(licences);
        continue;
      }
      // anything other than the known elements must be a text node
      if (nodelist.item(j).getNodeType() != Node.TEXT_NODE)
        throw new InstantiationException(strings[15]);
    }

  }

  public final int getType() {
    return type;
  }

  /**
   * Gets the message body as XML text, from which the message is built again.
   */
  public final String getContentString() {
    return contentString;
  }

  /**
   * toArray into a zero-length array yields a new array on each call, so callers can change it
   * without touching entries, though the Licence objects themselves are shared.
   */
  public final com.nokia.em.bts.coreasset.scenario.licencemanagement.Licence[] getEntries() {
    return (com.nokia.em.bts.coreasset.scenario.licencemanagement.Licence[]) entries
        .toArray(new com.nokia.em.bts.coreasset.scenario.licencemanagement.Licence[0]);
  }

  /**
   * Each child is handled inside its own try, so one bad value is logged and the remaining
   * children are still read; fields that are never matched keep whatever a new LicenceInfo starts
   * with.
   */
  private com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceInfo parseInfo(NodeList nodelist) {
    com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceInfo licenceinfo = new com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceInfo();
    for (int i = 0; i < nodelist.getLength(); i++)
      try {
        Node node = nodelist.item(i);
        if (node.getFirstChild() == null)
          continue;
        if (node.getNodeName().compareTo(strings[32]) == 0) {
          licenceinfo.setName(node.getFirstChild().getNodeValue().trim());
          continue;
        }
        if (node.getNodeName().compareTo(strings[35]) == 0) {
          String s = node.getFirstChild().getNodeValue().trim();
          // Only the first 14 characters are parsed; shorter text throws
          // StringIndexOutOfBoundsException, which lands in the general catch rather than the
          // ParseException one.
          licenceinfo.setStartDate(dateFormat.parse(s.substring(0, 14)));
          continue;
        }
        if (node.getNodeName().compareTo(strings[30]) == 0) {
          String s1 = node.getFirstChild().getNodeValue().trim();
          licenceinfo.setEndDate(dateFormat.parse(s1.substring(0, 14)));
          continue;
        }
        if (node.getNodeName().compareTo(strings[31]) == 0) {
          // Only this date checks for a null node value, which occurs when the first child is an
          // element; for the other fields that case becomes a NullPointerException logged by the
          // general catch.
          String s2 = node.getFirstChild().getNodeValue();
          if (s2 == null)
            continue;
          String s5 = s2.trim();
          licenceinfo.setCreationDate(dateFormat.parse(s5.substring(0, 14)));
          continue;
        }
        if (node.getNodeName().compareTo(strings[37]) == 0) {
          // Non-numeric text makes Integer.parseInt throw NumberFormatException, which is logged
          // by the general catch and leaves size unset.
          licenceinfo.setSize(Integer.parseInt(node.getFirstChild().getNodeValue().trim()));
          continue;
        }
        if (node.getNodeName().compareTo(strings[33]) == 0)
          licenceinfo.setVersion(Integer.parseInt(node.getFirstChild().getNodeValue().trim()));
      } catch (ParseException parseexception) {
        log.error(strings[36], parseexception);
      } catch (Exception exception) {
        log.error(strings[34], exception);
      }
    return licenceinfo;
  }

  private com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceProperties parseProperties(
      NodeList nodelist) {
    com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceProperties licenceproperties = new com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceProperties();
    for (int i = 0; i < nodelist.getLength(); i++)
      try {
        Node node = nodelist.item(i);
        // Whitespace text between elements has no children, so it goes to the debug branch below,
        // as empty elements do.
        if (node.hasChildNodes()) {
          String nodeName = node.getNodeName();
          // If the first child is itself an element, its value is null and trim throws; the catch
          // logs this and moves on to the next child.
          String nodeValue = node.getFirstChild().getNodeValue().trim();
          if (nodeName.compareTo(strings[27]) == 0) {
            licenceproperties.setId(Long.parseLong(nodeValue));
            continue;
          }
          if (nodeName.compareTo(strings[19]) == 0) {
            licenceproperties.setName(nodeValue);
            continue;
          }
          if (nodeName.compareTo(strings[22]) == 0) {
            licenceproperties.setKind(parseKind(nodeValue));
            continue;
          }
          if (nodeName.compareTo(strings[24]) == 0) {
            licenceproperties.setMin(Long.parseLong(nodeValue));
            continue;
          }
          if (nodeName.compareTo(strings[18]) == 0) {
            licenceproperties.setMax(Long.parseLong(nodeValue));
            continue;
          }
          if (nodeName.compareTo(strings[23]) == 0) {
            licenceproperties.setValue(Long.parseLong(nodeValue));
            continue;
          }
          // Names matching none of the seven handled properties are logged as errors and otherwise
          // ignored.
          if (nodeName.equals(strings[20]))
            licenceproperties.setMode(parseMode(nodeValue));
          else log.error((new StringBuilder()).append(strings[29])
              .append(nodeName).append(strings[26]).toString());
        } else {
          log
              .debug((new StringBuilder()).append(strings[28])
                  .append(node.getNodeName()).append(strings[25])
                  .toString());
        }
      } catch (Exception exception) {
        log.error(strings[21], exception);
      }
    return licenceproperties;
  }

  // maps the kind text to 1..3, -1 if unknown
  private int parseKind(String value) {
    int kind = -1;
    if (value.equalsIgnoreCase(strings[0])) {
      kind = 1;
      return kind;
    }
    if (value.equalsIgnoreCase(strings[2])) {
      kind = 2;
      return kind;
    }
    if (value.equalsIgnoreCase(strings[1]))
      kind = 3;
    return kind;
  }

  // maps the mode text to 1..4, logs and returns -1 if unknown
  private int parseMode(String s) {
    int mode = -1;
    if (s.equals(strings[7])) {
      mode = 1;
      return mode;
    }
    if (s.equals(strings[3])) {
      mode = 2;
      return mode;
    }
    if (s.equals(strings[5])) {
      mode = 3;
      return mode;
    }
    if (s.equals(strings[6]))
      mode = 4;
    else
      log.error((new StringBuilder()).append(strings[8]).append(s).append(
          strings[4]).toString());
    return mode;
  }

  private static final String[] strings;
  static {
    String[] encoded = {
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", ""
    };
    strings = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++)
      strings[i] = decode(encoded[i]);
    // Must come after the loop, because its pattern is strings[38], the last of the 39 entries.
    dateFormat = new SimpleDateFormat(strings[38]);
  }

  // reverses the XOR encoding of the string constants
  private static String decode(String str) {
    // Each character is XORed with one of five keys chosen by its position modulo 5, so index 7
    // uses the case 2 key; running the routine twice returns the input.
    char[] ac = str.toCharArray();
    for (int l = 0; l < ac.length; l++) {
      int key;
      switch (l % 5) {
        case 0:
          key = 81;
          break;
        case 1:
          key = 34;
          break;
        case 2:
          key = 44;
          break;
        case 3:
          key = 53;
          break;
        default:
          key = 11;
          break;
      }
      ac[l] = (char) (ac[l] ^ key);
    }
    // intern makes equal results share one String instance.
    return new String(ac).intern();
  }

}
