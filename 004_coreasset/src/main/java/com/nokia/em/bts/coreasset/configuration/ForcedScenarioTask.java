/*
 * Sends one forced scenario request to the BTS as a background task and reports each outcome
 * through the ConfigListener. executeScenario checks the snapshot flag, opens a scenario on the
 * module's connection and sends a request built from the module's current id. It then reads up to
 * two replies for that scenario id, first an acknowledgement and then a state report, and returns
 * a Boolean. handleError runs the module cleanup and turns a true result into a completed
 * notification.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.coreasset.message.CoreAssetStateMessage;
import com.nokia.em.bts.coreasset.message.ScenarioRequestMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ErrorResponse;
import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ForcedScenarioTask extends BackgroundTask {
    final ConfigurationModule module;
    private final ConfigListener listener;

    ForcedScenarioTask(ConfigurationModule cfgModule, ConfigListener listener){
        this.module = cfgModule;
        this.listener = listener;
    }

    @Override
    protected Object executeScenario() {
    	// While snapshots are enabled the request is refused before any scenario is opened, so
    	// nothing needs deleting or cleaning up on this path.
    	if(CoreAssetFactory.isSnapshotEnabled()){
    		module.logger.debug(strings[1]);
    		listener.failed(85);		
            return false;
    	}
    	
        // The returned id ties the request to its replies, and every later exit deletes it again.
        int scId = module.connection.createScenario(true);
        ScenarioRequestMessage scenarioRequest = new ScenarioRequestMessage(scId, module.getCurrentId(),
                56, 13); 
            
        module.connection.sendToBTS(scenarioRequest);
        BtsMessage msg = module.connection.receiveFromBTS(scId);
      
        // A null reply fails instanceof and falls through to the generic failure at the end, as
        // does any reply that is not an ErrorResponse.
        if(msg instanceof ErrorResponse){
            ErrorResponse errResp = (ErrorResponse) msg;
            if(!errResp.isSuccess()){
                listener.rejected(errResp.getErrorCode());
                // A rejection deletes the scenario but skips module.cleanup, unlike the other
                // failure paths.
                module.connection.deleteScenario(scId);
                return false;
            } else {
                listener.accepted();
                msg = module.connection.receiveFromBTS(scId);
                if(msg instanceof CoreAssetStateMessage){
                    int cfgState = ((CoreAssetStateMessage) msg).getState();
                    module.connection.deleteScenario(scId);
                    // State 36 is the only success, and cleanup is then left to handleError; any
                    // other state becomes the failure code itself, so state 40 gives failed(40).
                    if(cfgState == 36){
                        return true;
                    } else {
                    	module.cleanup();                 
                        listener.failed(cfgState);
                        return false;
                    }
                }
            }
        }
        
        // Reached when the acknowledgement is not an ErrorResponse, or when an accepted request is
        // followed by something other than a CoreAssetStateMessage.
        module.connection.deleteScenario(scId);
        module.cleanup();
        if(msg == null){
            listener.failed(87);
        } else {
            listener.failed(28);
        }
        
        return false;
    }
    
    @Override
    protected void handleError(){
        try{
            module.cleanup();
            // A null or non-Boolean result throws here and is reported as failed(30); a false
            // result adds nothing, because every false path above has already called failed or
            // rejected.
            boolean ok = (Boolean) getResult();
            if(ok){
                listener.completed();
            }
        } catch (Exception ex){
        	module.logger.error(strings[0], ex);
            this.listener.failed(30);
        }
    }
    
    
	private static final String[] strings = new String[2];
	
	// Messages are stored XOR-ed with a repeating five-character key.
	static {
        // Each character is XOR-ed with the key character at its index mod 5, so index 7 uses the
        // third key character, and the interned results fill strings in order.
        String[] as = strings;
        String[] encoded = { "", "" };
        for (int i = 0; i < encoded.length; i++) {
           char[] chs = encoded[i].toCharArray();
           for (int x = 0; x < chs.length; x++) {
               char keyc;
               int m = x % 5;
               if(m==0) keyc=87;
               else if(m==1) keyc=97;
               else if(m==2) keyc=112;
               else if(m==3) keyc=91;
               else keyc=115;
               chs[x] = (char) (chs[x] ^ keyc);
           }
           as[i] = new String(chs).intern();
        }
    }
}
