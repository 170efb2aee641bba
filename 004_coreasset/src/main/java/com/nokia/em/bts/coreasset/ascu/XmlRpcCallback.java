package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.AsyncCallback;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcHandler;

/**
 * 
 * Callback for an asynchronous XML-RPC call on a target.
 * When the call succeeds, the state of the target is polled every
 * two seconds and listeners are told about status, completion and faults.
 * If the call fails, the result is forwarded to registered listeners.
 *  
 */
public class XmlRpcCallback implements AsyncCallback {
    
    /** 
     * Constructor.
     * @param target The target of communication.
     * @param listeners List of registered listeners.
     * @param handler The handler giving us the ability to execute commands.
     */
    public XmlRpcCallback(String target, List listeners, XmlRpcHandler handler) {
        this.listeners = listeners;
        this.target = target;
        this.handler = handler;        
    }
    
    /** 
     * Method called by the AsyncCallback object.
     * Polls the state of the target until it reaches a final state.
     * Faults during polling are logged and passed to listeners, and
     * polling goes on.
     */
    public void handleResult(Object result, URL url, String s) {
        
        String state = strings[1];
        if (strings[12].equalsIgnoreCase((String) result)) {
            
            Vector subjects = new Vector();
            subjects.addElement(target);
            
            // Wait two seconds before the first poll.
            try {
                Thread.sleep(2000);
            } catch (Exception e) { 
                log.error(e); 
            }
            
            // Poll the state of the target until done.
            while (!strings[11].equalsIgnoreCase(state)) { 
                
                try 
                {
                	
                    Object resultIn = handler.execute(strings[14], subjects);
                    log.debug(strings[4] + resultIn.toString());
                    
                    // Traverse through the tables and find the
                    // status for the selected target.
                    Hashtable matchedTable = findMatchingTable(resultIn);
                    state = (String) ((Vector) matchedTable.get(strings[5])).elementAt(0);
                    
                    if ((strings[3].equalsIgnoreCase(state))
                            || (strings[6].equalsIgnoreCase(state))
                            || (strings[2].equalsIgnoreCase(state))
                            || (strings[9].equalsIgnoreCase(state))) {
                        
                        if (strings[8].equalsIgnoreCase(state)) {
                            
                            // Tell listeners the job is complete
                            // and stop polling.
                            notifyDone();
                            return;
                        }
                    }
                    else {
                        notifyStatus(state);
                        return;
                    }
                }
                catch (XmlRpcException e) {
                    
                    log.error(strings[13] + Integer.toString(e.code) + strings[7], e);
                    notifyFault(e);
                } 
                catch (Exception e) {
                    
                    log.error(e);
                }
                                    
                // Wait before the next poll.
                try {
                    Thread.sleep(RETRY_DELAY_MS);
                } catch (Exception e) { 
                    
                    log.error(strings[10], e);
                }
            }
        }
        else {
            
            // Pass the failed result to listeners.
            for (int i = 0; i < listeners.size(); i++) {
                ((AntennaListener) listeners.get(i)).onUpdateFault(-1, (String) result);
            }
        }
    }
    
    /** 
     * Method called by the AsyncCallback object.
     * In case a failure has occurred notify listeners about this.
     */
    public void handleError(Exception e, URL url, String method) {
        // Notify listeners about the failure.
        for (int i = 0; i < listeners.size(); i++) {
            ((AntennaListener) listeners.get(i)).onStatus(target, strings[15], e.toString());
        }
    }
    
    /**
     * Finds a Hashtable that contains the target and returns it to
     * the caller for further inspections.
     * 
     * @param result The result obtained from the xmlrpc call.
     * @return The first Hashtable containing the target, otherwise
     * the last one inspected, or null if there is none.
     */    
    private Hashtable findMatchingTable(Object result) {
        
        boolean cont = true; 
        Hashtable hash = null;
        
        // Take all entries and match one that
        // contains the target
        Vector tables = (Vector) result;
        for (int i = 0; i < tables.size() && cont; i++) {
            hash = (Hashtable) tables.elementAt(i);
            if (hash.containsValue(target)) {
                
                // found table that matches the target
                cont = false;
            }
        }
        return hash; 
    }
    
    /**
     * Inform listeners about status and to what target
     * it relates.
     * 
     * @param status The status currently achieved by target.
     */
    private void notifyStatus(String status) {
        
        // Pass command status to listeners.
        for (int i = 0; i < listeners.size(); i++) {
            ((AntennaListener) listeners.get(i)).onStatus(target, status, strings[0]);
        }        
    }

    /**
     * Notify listeners this client job has
     * completed successfully.
     */
    private void notifyDone() {
        
        // Notify listeners about this event
        for (int i = 0; i < listeners.size(); i++) {
            ((AntennaListener) listeners.get(i)).onDone(target);
        }        
    }
    
    /**
     * Notify listeners that a fault has occurred in the client.
     * @param e The exception to inform listeners of.
     */
    private void notifyFault(XmlRpcException e) {
        
        // Pass the fault to listeners.
        for (int i = 0; i < listeners.size(); i++) {
            ((AntennaListener) listeners.get(i)).onUpdateFault(e.code, e.toString());
        }
    }
    
    /** Target this class communicates with. */
    private String target = "";
    
    /** Registered listeners. */
    private List listeners = new Vector();
    
    /** The handler giving us the tools to communicate. */
    private XmlRpcHandler handler = null;
    
    /** Milliseconds between each status poll. */
    private static final int RETRY_DELAY_MS = 2000;
    
    /** Logger for this class. */
    private Logger log = Logger.getLogger(this.getClass());
    
    /** Encoded string constants, decoded when the class is loaded. */
    private static final String[] strings = new String[16];
    
    static {
        /* 0 */ strings[0] = strings__("");
        /* 1 */ strings[1] = strings__("");
        /* 2 */ strings[2] = strings__("");
        /* 3 */ strings[3] = strings__("");
        /* 4 */ strings[4] = strings__("");
        /* 5 */ strings[5] = strings__("");
        /* 6 */ strings[6] = strings__("");
        /* 7 */ strings[7] = strings__("");
        /* 8 */ strings[8] = strings__("");
        /* 9 */ strings[9] = strings__("");
        /* 10 */ strings[10] = strings__("");
        /* 11 */ strings[11] = strings__("");
        /* 12 */ strings[12] = strings__("");
        /* 13 */ strings[13] = strings__("");
        /* 14 */ strings[14] = strings__("");
        /* 15 */ strings[15] = strings__("");
    }

    /** Decodes a string constant by XOR-ing each char with a key picked by its position. */
    private static String strings__(String s) { char[] c = s.toCharArray(); for (int i = 0; i < c.length; i++) { switch (i % 5) { case 0: c[i] ^= 0x3f; break; case 1: c[i] ^= 0x2e; break; case 2: c[i] ^= 0x07; break; case 3: c[i] ^= 0x11; break; default: c[i] ^= 0x70; break; } } return new String(c).intern(); }
}
