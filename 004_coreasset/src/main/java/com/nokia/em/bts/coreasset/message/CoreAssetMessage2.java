/*
 * Builds a message object by reading numeric and text settings out of a DOM subtree. The
 * constructor scans the direct children of the given node for two kinds of section element, each
 * matched against an entry of the static lookupNames table, and copies the text of recognised leaf
 * elements into typed fields. Each field keeps its -1 (or null) default when no matching leaf is
 * found or its text fails to parse, and the getters simply expose the stored values. The static
 * initializer must fill lookupNames before any instance is built, which class initialization
 * guarantees.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetMessage2 extends BaseMessage {
    
    /**
     * Obtained per instance from getClass(), so a subclass logs under its own class's category
     * rather than this one's.
     */
    private Logger log;
    private static final String tagName1, tagName2, tagName3, tagName4, tagName5, tagName6, tagName7, tagName8, tagName9, tagName10, tagName11, tagName12, tagName13, tagName14;
    
    /**
     * Instance field initializers below run right after super(type) returns, so every field
     * already holds its -1 or null default before any parsing here overwrites it.
     */
    public CoreAssetMessage2(int type, Node node) throws Exception {
        super (type);
        
        log = Logger.getLogger (getClass());
        
        NodeList list = node.getChildNodes();
        // Kept outside the loops so the error message in each catch can name the leaf that failed;
        // it holds the most recent leaf name seen.
        String name = "";
        
        for ( int i = 0; i < list.getLength(); i ++ ) {
            
            Node childNode = list.item ( i );
            
            // Only direct children are inspected; a section nested deeper than one level is never
            // reached.
            if ( childNode.getNodeName().equals (lookupNames [ 14 ])) {
                
                NodeList leafNodeList = childNode.getChildNodes();
                
                for ( int j = 0; j < leafNodeList.getLength(); j ++ ) {
                    
                    // The try is per leaf, so one bad value is logged and skipped while the
                    // remaining leaves of the same section are still read.
                    try {
                        
                        Node leafNode = leafNodeList.item ( j );
                        
                        name = leafNode.getNodeName();
                        
                        if ( name.equals (lookupNames [ 3 ])) {
                            
                            // getFirstChild() is null for an empty element, so the resulting
                            // NullPointerException lands in the catch just like a
                            // NumberFormatException from unparsable text, and weight keeps its
                            // previous value.
                            weight = Float.parseFloat ( leafNode.getFirstChild().getNodeValue().trim() );
                            
                        }
                        
                        else if ( name.equals (lookupNames [ 15 ])) {
                            
                            // label is also written from the second section, so when both sections
                            // carry it the one processed later in document order wins.
                            label = leafNode.getFirstChild().getNodeValue().trim();
                            
                        }
                        
                        else if ( name.equals (lookupNames [ 4 ])) {
                            
                            duration = Long.parseLong ( leafNode.getFirstChild().getNodeValue().trim() );
                            
                        }
                        
                        else if ( name.equals (lookupNames [ 1 ])) {
                            
                            interval = Long.parseLong ( leafNode.getFirstChild().getNodeValue().trim() );
                            
                        }
                        
                        else if ( name.equals (lookupNames [ 20 ])) {
                            
                            startTime = Long.parseLong ( leafNode.getFirstChild().getNodeValue().trim() );
                            
                        }
                        
                        else if ( name.equals (lookupNames [ 9 ])) {
                            
                            endTime = Long.parseLong ( leafNode.getFirstChild().getNodeValue().trim() );
                            
                        }
                        
                    } catch ( Exception exception ) {
                        
                        // The message is built from fixed table entries around the leaf name and
                        // the exception text.
                        log.error ( lookupNames [ 2 ] + name + lookupNames [ 13 ] + exception.getMessage() + lookupNames [ 8 ] );
                        
                    }
                }
            }
            
            else if ( childNode.getNodeName().equals (lookupNames [ 11 ])) {
                
                NodeList leafNodeList = childNode.getChildNodes();
                
                for ( int j = 0; j < leafNodeList.getLength(); j ++ ) {
                    
                    try {
                        
                        Node leafNode = leafNodeList.item ( j );
                        
                        name = leafNode.getNodeName();
                        
                        // When a leaf name repeats inside a section, each occurrence overwrites
                        // the field, so the last parsable value is kept.
                        if ( name.equals (lookupNames [ 12 ])) {
                            
                            threshold = Float.parseFloat ( leafNode.getFirstChild().getNodeValue().trim() );
                            
                        }
                        
                        if ( name.equals (lookupNames [ 19 ])) {
                            
                            gain = Float.parseFloat ( leafNode.getFirstChild().getNodeValue().trim() );
                            
                        }
                        
                        else if ( name.equals (lookupNames [ 17 ])) {
                            
                            label = leafNode.getFirstChild().getNodeValue().trim();
                            
                        }
                        
                        else if ( name.equals (lookupNames [ 16 ])) {
                            
                            sequence = Long.parseLong ( leafNode.getFirstChild().getNodeValue().trim() );
                            
                        }
                        
                        else if ( name.equals (lookupNames [ 0 ])) {
                            
                            capacity = Long.parseLong ( leafNode.getFirstChild().getNodeValue().trim() );
                            
                        }
                        
                        else if ( name.equals (lookupNames [ 7 ])) {
                            
                            timeout = Long.parseLong ( leafNode.getFirstChild().getNodeValue().trim() );
                            
                        }
                        
                        else if ( name.equals (lookupNames [ 6 ])) {
                            
                            deadline = Long.parseLong ( leafNode.getFirstChild().getNodeValue().trim() );
                            
                        }
                        
                    } catch ( Exception exception ) {
                        
                        // Uses its own set of table entries, separate from the first section's, to
                        // build the error text.
                        log.error ( lookupNames [ 18 ] + name + lookupNames [ 5 ] + exception.getMessage() + lookupNames [ 10 ] );
                        
                    }
                }
            }
        }
    }
    
    /**
     * Returns -1.0F when no weight leaf was found or its text could not be parsed.
     */
    public float getWeight() {
        
        return weight;
        
    }
    
    /**
     * Like the other long getters, -1L here means the value was absent or unparsable rather than a
     * real time.
     */
    public long getStartTime() {
        
        return startTime;
        
    }
    
    public long getEndTime() {
        
        return endTime;
        
    }
    
    public long getDuration() {
        
        return duration;
        
    }
    
    public long getInterval() {
        
        return interval;
        
    }
    
    /**
     * Stays null when neither section supplied a label leaf with text.
     */
    public String getLabel() {
        
        return label;
        
    }
    
    public float getThreshold() {
        
        return threshold;
        
    }
    
    public float getGain() {
        
        return gain;
        
    }
    
    public long getSequence() {
        
        return sequence;
        
    }
    
    public long getCapacity() {
        
        return capacity;
        
    }
    
    public long getTimeout() {
        
        return timeout;
        
    }
    
    public long getDeadline() {
        
        return deadline;
        
    }
    
    /**
     * These -1 defaults act as the not-set markers that the getters pass through to callers.
     */
    private float weight = -1.0F, threshold = -1.0F, gain = -1.0F;
    private long duration = -1L, interval = -1L, startTime = -1L, endTime = -1L, sequence = -1L, capacity = -1L, timeout = -1L, deadline = -1L;
    private String label;
    
    /**
     * Indexed directly by position in the constructor, so entries must keep their order; the array
     * has 21 slots, indices 0 through 20.
     */
    private static final String lookupNames [];
    
    static {
        
        // These are set once during class initialization and are final, so the static block is the
        // only place they can be assigned.
        tagName14 = decode ( "" );
        tagName3 = decode ( "" );
        tagName8 = decode ( "" );
        tagName10 = decode ( "" );
        tagName13 = decode ( "" );
        tagName12 = decode ( "" );
        tagName11 = decode ( "" );
        tagName5 = decode ( "" );
        tagName9 = decode ( "" );
        tagName2 = decode ( "" );
        tagName6 = decode ( "" );
        tagName7 = decode ( "" );
        tagName1 = decode ( "" );
        tagName4 = decode ( "" );
        
        // Built in the same static block as the fields above, so it is complete before the
        // constructor first reads it.
        lookupNames = new String [] {
            decode ( "" ), decode ( "" ), decode ( "" ), decode ( "" ), decode ( "" ),
            decode ( "" ), decode ( "" ), decode ( "" ), decode ( "" ), decode ( "" ),
            decode ( "" ), decode ( "" ), decode ( "" ), decode ( "" ), decode ( "" ),
            decode ( "" ), decode ( "" ), decode ( "" ), decode ( "" ), decode ( "" ),
            decode ( "" )
        };
        
    }
    
    // XORs each character with a five-value repeating key and interns the result
    private static String decode ( String encoded ) {
        
        // toCharArray gives a private copy, so XORing in place leaves the caller's string
        // unchanged.
        char [] chars = encoded.toCharArray();
        
        for ( int k = 0; k < chars.length; k ++ ) {
            
            int key;
            
            // The key depends only on the position modulo 5, so the five values repeat every five
            // characters; for example index 7 gives 7 % 5 = 2 and key 122.
            switch ( k % 5 ) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 104;
                    break;
            }
            
            // XOR with the same key undoes itself, so running decode twice returns the input; for
            // instance 'A' (65) with key 3 becomes 'B' (66), and 'B' with key 3 becomes 'A' again.
            chars [ k ] = ( char ) ( chars [ k ] ^ key );
            
        }
        
        // intern() returns the canonical shared instance, so equal results from separate calls are
        // the same object, though the constructor still compares with equals().
        return new String ( chars ).intern();
        
    }
}
