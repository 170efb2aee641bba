/*
 * Builds a list of CoreAssetItem objects and an integer code from a DOM node, all of it inside the
 * constructor that takes a Node. parseBody walks the node's element children: one tag's text is
 * looked up in a small map to give the code, and each item tag goes to parseItem. parseItem fills
 * the item's identity fields and hands any nested field element to parseItemFields, which fills
 * the file properties and adds the item to the list. Every tag name is an entry of TAGS, built
 * once in the static initializer; getItems and getCode expose the results.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetListMessage extends BaseMessage
{
    /**
     * Tag names are picked by array index, so reordering the entries changes which element feeds
     * which setter or lookup.
     */
    private static final String[] TAGS;
    private final String kind;
    private Integer code;
    private List<CoreAssetItem> items;
    private Map<String, Integer> codes;

    static
    {
        TAGS = new String[] {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
        };
    }

    // Decodes an XOR-encoded string constant
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        // The key cycles with period five over character positions: index 0 uses 26, index 1 uses
        // 20, and index 7 gives 7 % 5 = 2, so it uses 121.
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 7;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the shared pooled instance for equal text.
        return new String(chars).intern();
    }
    

    public CoreAssetListMessage(int i)
    {
        super(i);
        kind = TAGS[0];
    }

    public CoreAssetListMessage(int i, Node node)
    {
        super(i);
        kind = TAGS[2];
        // Both codes and items must exist before parseBody runs, since parsing reads the map and
        // appends to the list; moving parseBody earlier would throw NullPointerException.
        codes = createCodeMap();
        items = new ArrayList<CoreAssetItem>(10);
        parseBody(node);
    }

    private Map<String, Integer> createCodeMap()
    {
        // Holds a single entry mapping TAGS[1] to 34; any other text looked up here yields null.
        Map<String, Integer> codeMap = new HashMap<String, Integer>(3);
        codeMap.put(TAGS[1], 34);
        return codeMap;
    }

    private void parseBody(Node node)
    {
        NodeList children = node.getChildNodes();

        for(int i = 0; i < children.getLength(); i++)
        {
            Node child = children.item(i);

            // DOM node type 3 is a text node, so whitespace between elements is skipped, while
            // other node types still reach the name checks.
            if(child.getNodeType() != 3)
            {
                if(TAGS[7].equals(child.getNodeName()))
                {
                    String codeStr = child.getTextContent().trim();

                    // Unknown code text sets code to null, and if the tag repeats, the last
                    // occurrence wins.
                    code = (Integer)codes.get(codeStr);
                    continue;
                }

                if(TAGS[8].equals(child.getNodeName()))
                {
                    // Each matching element produces one item, appended in document order.
                    parseItem(child);
                }
            }
        }

    }

    private void parseItem(Node node)
    {
        // The item only reaches the list through parseItemFields, so an item element without a
        // TAGS[4] child is never added, and one with two such children is added twice as the same
        // object.
        CoreAssetItem item = new CoreAssetItem();
        NodeList fields = node.getChildNodes();

        for(int i = 0; i < fields.getLength(); i++)
        {
            Node field = fields.item(i);

            if(field.getNodeType() != 3)
            {
                // Computed for every element child, including the TAGS[4] branch, where the
                // concatenated nested text goes unused.
                String value = field.getTextContent().trim();

                if(TAGS[5].equals(field.getNodeName()))
                {
                    item.setId(value);
                    continue;
                }
                if(TAGS[3].equals(field.getNodeName()))
                {
                    item.setName(value);
                    continue;
                }
                if(TAGS[6].equals(field.getNodeName()))
                {
                    item.setType(value);
                    continue;
                }
                if(TAGS[4].equals(field.getNodeName()))
                {
                    parseItemFields(item, field);
                }
            }
        }

    }

    private void parseItemFields(CoreAssetItem item, Node node)
    {
        NodeList properties = node.getChildNodes();

        for(int i = 0; i < properties.getLength(); i++)
        {
            Node property = properties.item(i);

            if(property.getNodeType() != 3)
            {
                String value = property.getTextContent().trim();

                // Every property is stored as trimmed text, so values such as the file size are
                // not converted to numbers here.
                if(TAGS[15].equals(property.getNodeName()))
                {
                    item.setVersion(value);
                    continue;
                }
                if(TAGS[14].equals(property.getNodeName()))
                {
                    item.setBuild(value);
                    continue;
                }
                if(TAGS[11].equals(property.getNodeName()))
                {
                    item.setFileName(value);
                    continue;
                }
                if(TAGS[9].equals(property.getNodeName()))
                {
                    item.setFileSize(value);
                    continue;
                }
                if(TAGS[13].equals(property.getNodeName()))
                {
                    item.setChecksum(value);
                    continue;
                }
                if(TAGS[10].equals(property.getNodeName()))
                {
                    item.setDate(value);
                    continue;
                }
                if(TAGS[12].equals(property.getNodeName()))
                {
                    item.setLocation(value);
                }
            }
        }

        items.add(item);
    }

    public List getItems()
    {
        // Returns a read-only view that still reflects later additions to the underlying list.
        return Collections.unmodifiableList(items);
    }

    public Integer getCode()
    {
        return code;
    }


}
