package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.Log;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ScenarioListener;

class ChangeRADParamsSingle$1 extends ScenarioListener {

	final ChangeRADParamsSingle tool;
    private final String address;
    private final RADParamResults results;
    
    /**
     * Called when the scenario has completed, successfully or not.
     */
    public void onResponse(int status) {
    	switch (status) {
            case 36: // successful operation
                Log.info(new StringBuilder(String.valueOf(tool.describeCurrentKey())).append(responseMessages[4]).append(address).toString());
                results.addParamResult(tool.currentKey, true);
                break;
            case 68:
                Log.error(new StringBuilder(String.valueOf(tool.describeCurrentKey())).append(responseMessages[0]).append(address).toString());
                results.addParamResult(tool.currentKey, false);
                results.setResultCode(8);
                break;
            case 86:
                Log.error(new StringBuilder(String.valueOf(tool.describeCurrentKey())).append(responseMessages[1]).append(address).toString());
                results.addParamResult(tool.currentKey, false);
                results.setResultCode(65);
                break;
            case 28:
                Log.error(new StringBuilder(String.valueOf(tool.describeCurrentKey())).append(responseMessages[3]).append(address).toString());
                results.addParamResult(tool.currentKey, false);
                results.setResultCode(65);
                break;
            default:
                Log.error(new StringBuilder(String.valueOf(tool.describeCurrentKey())).append(responseMessages[2]).append(address).toString());
                results.addParamResult(tool.currentKey, false);
                results.setResultCode(65);
                break;
        }
        
        synchronized (this) {
            this.notify();
        }

    }
    private static final String[] responseMessages;
    static {
        String[] table = new String[5];
        table[0] = decode("");
        table[1] = decode("");
        table[2] = decode("");
        table[3] = decode("");
        table[4] = decode("");
        responseMessages = table;
    }

    // strings are stored masked with a repeating five-value XOR key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 49;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
    

    ChangeRADParamsSingle$1(final ChangeRADParamsSingle tool,final String address,final RADParamResults results) {
        super();
    	this.tool = tool;
    	this.address=address;
        this.results=results;
    }
}
