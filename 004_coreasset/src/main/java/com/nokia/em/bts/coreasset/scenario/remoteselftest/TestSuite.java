/*
 * Builds a test suite from the child nodes of a DOM element. parseChildren reads title, version
 * and author from the text of children whose names match entries of strings, and wraps each group
 * child's node list in a TestGroup. format then writes fixed separators and those three fields,
 * followed by every group's format output in document order, so one call renders the whole suite,
 * its groups and their steps.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class TestSuite {
    private static final String titleTag;
    private static final String groupTag;
    private static final String authorTag;
    private static final String versionTag;
    private String title;
    private String version;
    private String author;
    private List<TestGroup> groups = new ArrayList<TestGroup>();
    
    static{
        authorTag = decode("");
        versionTag = decode("");
        groupTag = decode("");
        titleTag = decode("");
        strings = new String[] {
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode("")
        };
    }

    // XOR-decodes an obfuscated string constant
    private static String decode(String encrypted) {
        char[] chars = encrypted.toCharArray();
        // Same position-keyed XOR scheme as in TestGroup but with this class's own five keys, so
        // each class must decode its constants with its own routine.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 66;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static final String[] strings;
    public TestSuite(NodeList nodes) {
        parseChildren(nodes);
        
    }
    
    /**
     * Returns the live list; parseChildren appends new groups through it.
     */
    public List<TestGroup> getGroups() {
        return groups;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    
    public void setAuthor(String author) {
        this.author = author;
    }
    
    public void setVersion(String version) {
        this.version = version;
    }
    
    /**
     * A title, version or author left unset by parsing appears as the text null in the output.
     */
    public String format() {
        StringBuilder sb = new StringBuilder();
        sb.append(strings[7]);
        sb.append(strings[6]);
        
        sb.append(title);
        sb.append(strings[4]);
        sb.append(version);
        sb.append(strings[5]);
        sb.append(author);
                
        for (TestGroup group : groups) {       	
            sb.append(group.format());      
        }
        
        return sb.toString();
    }
    
    private void parseChildren(NodeList nodes) {
        // The checks are independent ifs, so each node is tested against all four names. A later
        // title, version or author element replaces an earlier one, and each matching group
        // element becomes its own TestGroup, appended in order.
        for (int i=0; i<nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (strings[2].equals(node.getNodeName())) {            
                
                // Requires a text first child; surrounding whitespace is trimmed.
                setTitle(node.getFirstChild().getNodeValue().trim());
            } if (strings[3].equals(node.getNodeName())) {                
                setVersion(node.getFirstChild().getNodeValue().trim());
                
            } if (strings[1].equals(node.getNodeName())) {
                
                setAuthor(node.getFirstChild().getNodeValue().trim());
            } if (strings[0].equals(node.getNodeName())) {
                                
                NodeList groupChildren = node.getChildNodes();
                TestGroup group = new TestGroup(groupChildren);
                getGroups().add(group);
            }
        }
    }       
}
