/*
 * Builds one test group from the child nodes of a DOM element and renders it, with its steps, as a
 * single string. The constructor runs parseChildren, which compares each child's node name with
 * entries of strings. Matching children fill caption, kind and detail from their text, and a
 * nested list supplies the TestStep objects. format then joins fixed separators, those three
 * fields and each step's own format output in document order.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class TestGroup {
    private static final String caseTag;
    private static final String captionTag;
    private static final String kindTag;
    private static final String detailTag;
    private static final String nameTag;
    private String caption;
    private String kind;
    private String detail;
    private List<TestStep> steps = new ArrayList<TestStep>();
    
    static{
        kindTag = decode("");
        detailTag = decode("");
        caseTag = decode("");
        nameTag = decode("");
        captionTag = decode("");
        // The constructor and format both read strings; class initialization guarantees this block
        // has run before any instance exists.
        strings = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode("")
        };
    }

    // XOR-decodes an obfuscated string constant
    private static String decode(String encrypted) {
        char[] chars = encrypted.toCharArray();
        // Each character is XORed with one of five keys chosen by its index modulo 5, so running
        // the routine twice returns the input; interning lets equal results share one instance.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 32;
                    break;
                default:
                    key = 16;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    private static final String[] strings;
    
    public TestGroup(NodeList nodes) {
        parseChildren(nodes);
    }
    
    /**
     * Returns the live list, so steps added by parseChildren are the ones format prints.
     */
    public List<TestStep> getSteps() {
        return steps;
    }
    
    public void setCaption(String caption) {
        this.caption = caption;
    }
    
    public void setKind(String kind) {
        this.kind = kind;        
    }
    
    public void setDetail(String detail) {
        this.detail = detail;
    }
    
    /**
     * Caption, kind or detail never set by a matching element append as the text null, which is
     * how StringBuilder renders null references.
     */
    public String format() {
        StringBuilder sb = new StringBuilder();
        sb.append(strings[6]);
        sb.append(strings[7]);
        sb.append(caption);
        sb.append(strings[8]);
        sb.append(kind);
        sb.append(strings[9]);
        sb.append(detail);                
                
        for (TestStep step : steps) {                       
            sb.append(step.format());
        }
        
        return sb.toString();
    }
    
    private void parseChildren(NodeList nodes) {
    
          
        // The checks are separate ifs, not else-if, so every child is tested against all names; a
        // repeated caption, kind or detail element overwrites the earlier value.
        for (int i=0; i<nodes.getLength(); i++) {
                    
                    Node groupChild = nodes.item(i);
                                        
                    if (strings[3].equals(groupChild.getNodeName())) {                
                                        
                        // Expects the element's first child to be a text node; trim drops
                        // surrounding whitespace from its content.
                        setCaption(groupChild.getFirstChild().getNodeValue().trim());

                    } if (strings[5].equals(groupChild.getNodeName())) {                    

                        setKind(groupChild.getFirstChild().getNodeValue().trim());                
                                    
                    } if (strings[1].equals(groupChild.getNodeName())) {                    

                        setDetail(groupChild.getFirstChild().getNodeValue().trim());
                                    
                    } if (strings[2].equals(groupChild.getNodeName())) {
                        NodeList steps = groupChild.getChildNodes();
                        for (int j=0; j<steps.getLength(); j++) {
                            
                            Node testStep = steps.item(j);
                            
                            // Whitespace text nodes and any other children of the step list fail
                            // this name check and are skipped.
                            if (strings[0].equals(testStep.getNodeName())) {

                                NodeList stepLevels = testStep.getChildNodes();
                                                        
                                NamedNodeMap attributes = testStep.getAttributes();                 
                                // The step number comes from the strings[4] attribute, which every
                                // step element is expected to carry; the step's own children go to
                                // TestStep for further parsing.
                                String stepNum = attributes.getNamedItem(strings[4]).getNodeValue();
                                TestStep step = new TestStep(stepNum, stepLevels);                                
                                            
                                getSteps().add(step);
                            }
                        
                        }
                    } 
        }
    }
}
