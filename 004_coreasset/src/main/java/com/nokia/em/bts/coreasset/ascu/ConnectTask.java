package com.nokia.em.bts.coreasset.ascu;

import org.apache.xmlrpc.XmlRpcClient;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import com.nokia.em.poseidon.comm.http.HttpClientFactory;

class ConnectTask extends BackgroundTask {
    
    protected Object connect () throws Exception {
        
        synchronized (this.owner) {
            owner.serviceName = HttpClientFactory.createUrl(strings[1], owner.host,  
                    Integer.parseInt(owner.port), owner.path);
            
            if (!owner.running)
            try {
                
                owner.client = null;                
                owner.client = new XmlRpcClient(owner.serviceName);
                
                boolean fault = (owner.getStatusCode() >= 0);
                if (fault) {
                    owner.running = true;
                    if (owner.server != null) {
                        owner.server.interrupt();
                    }
                    owner.server = new CallbackServer(owner, owner.client, CALLBACK_RETRY_DELAY);
                    owner.server.start();                   
                    
                    // Notify listeners that initial connection status to
                    // client went ok.
                    for (int i = 0; i < owner.listeners.size(); i++) {
                        ((AntennaListener)owner.listeners.
                                elementAt(i)).
                                onConnected();
                    }
                }
                else {
                    
                    // Notify listeners if initial connection status failed.
                    for (int i = 0; i < owner.listeners.size(); i++) {
                        ((AntennaListener)owner.listeners.
                                elementAt(i)).
                                onConnectFault(-1, strings[0]);
                    }
                }
                
            } catch (Exception e) {
                
                owner.logger.error(e);
                
                // Notify listeners about initial connect fault.
                for (int i = 0; i < owner.listeners.size(); i++) {
                    ((AntennaListener)owner.listeners.
                            elementAt(i)).
                            onConnectFault(-1, e.toString());
                }
            }
        }         
        return null;
    }
    
    /**
     * Constructor used for this particular background task
     * to initiate connection of the given client.
     * @param owner The client this task connects.
     */
    ConnectTask(RpcAntennaClient owner) {
        super();
        this.owner = owner;
    }
    
    /** Delay in milliseconds passed to the callback server. */
    private static final int CALLBACK_RETRY_DELAY = 15000;
    
    /** The parent wrapping around this client. */
    final RpcAntennaClient owner;
    
    private static final String[] strings = new String[2];
    
    static {
        /* 0 */ strings[0] = strings__("");
        /* 1 */ strings[1] = strings__("");
    }
    
    /** Decodes a string constant by XOR-ing each char with a key picked by its position. */
    private static String strings__(String s) { char[] c = s.toCharArray(); for (int i = 0; i < c.length; i++) { switch (i % 5) { case 0: c[i] ^= 0x2c; break; case 1: c[i] ^= 0x0c; break; case 2: c[i] ^= 0x3b; break; case 3: c[i] ^= 0x3a; break; default: c[i] ^= 0x27; break; } } return new String(c).intern(); }
}
