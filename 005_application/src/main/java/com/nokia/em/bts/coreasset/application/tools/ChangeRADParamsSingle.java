/*
 * Reads a mode and a list of parameter entries from the tool arguments. It then opens or reuses a
 * site link and starts one tech-log request scenario per parameter name, blocking on each until
 * its listener reports a status or the timeout passes. execute checks the mode first and the
 * entries second, then runOperation handles the link and sendScenarios runs the scenarios in
 * sequence. The field currentKey is shared state and must be set before each ResponseListener is
 * built, because the constructor copies it. Every listener writes its outcome and error code into
 * the same RADParamResults.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.AppLog;
import com.nokia.em.bts.coreasset.application.util.BtsInformation;
import com.nokia.em.bts.coreasset.application.util.BtsLink;
import com.nokia.em.bts.coreasset.configuration.SiteConfig;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactoryImpl;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ScenarioListener;
import com.nokia.em.poseidon.util.ArgMap;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class ChangeRADParamsSingle extends ToolBase {

    /**
     * Maps each parameter name to its entries, keyed by the first number with the second number as
     * the value. parseEntries rebuilds this map on each call.
     */
    private Map<String, Map<Long, Long>> paramsByName;

    /**
     * Mode code set by setModeFromParams: 2 when no mode option is given, otherwise 1, 3 or 4 from
     * the single option present. Only 1 counts as single mode.
     */
    private int mode;

    // key of the scenario being started, taken by its response listener
    String currentKey;

    private static final String emptyValue = "";
    /**
     * Second number given to entries that have only two items.
     */
    private static final Long zeroLong = 0L;
    private static final String titleText;
    private static final String prefixText;
    private static final String suffixText;
    private static final String separatorText;
    private static final String[] messageTable;

    static {
        prefixText = decode("");
        titleText = decode("");
        separatorText = decode("");
        suffixText = decode("");
        String[] table = new String[16];
        table[0] = decode("");
        table[1] = decode("");
        table[2] = decode("");
        table[3] = decode("");
        table[4] = decode("");
        table[5] = decode("");
        table[6] = decode("");
        table[7] = decode("");
        table[8] = decode("");
        table[9] = decode("");
        table[10] = decode("");
        table[11] = decode("");
        table[12] = decode("");
        table[13] = decode("");
        table[14] = decode("");
        table[15] = decode("");
        messageTable = table;
    }

    // strings are stored masked with a repeating five-value XOR key
    private static String decode(String encoded) {
        // Each character is XORed with the key chosen by its position modulo 5, so position 0 uses
        // 37 and position 6 uses 121. XOR undoes itself, so encoding and decoding are the same
        // step, and the result is interned.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }


    @Override
    public OperationResult execute(BtsLink siteConnection, BtsInformation siteInfo, ArgMap params) {
        applyArguments(params);

        OperationResult result = new RADParamResults();
        
        // The mode must be parsed before the entries. A nonzero error code from either step
        // returns at once, before any link is opened.
        setModeFromParams(params,result);
        if (result.getErrorCode()!= 0) {
            return result;
        }
        
        parseEntries(params.getString(messageTable[1]),result);
        if (result.getErrorCode()!= 0) {
            return result;
        }

        // Outside single mode, an empty entry map ends with error code 3 and no connection. Single
        // mode goes on even with no entries.
        if(isSingleMode() || paramsByName.size() != 0) {
            result = runOperation(siteConnection, siteInfo, params, result);
        } else { // no entries to set in this mode, exit the tool
            AppLog.error(messageTable[0]);
            result.setErrorCode(3);
        }
        
        return result;
    }

    protected OperationResult runOperation(BtsLink siteConnection, BtsInformation siteInfo, ArgMap params, OperationResult opResult) {
        // open an own connection when none is given
        boolean selfConnection=false;
        // When the caller passes no link, one is opened from the site's name and ids, and
        // closeLink is told that it was opened here.
        if (siteConnection == null) {
            siteConnection = openLink(siteInfo.getName(),siteInfo.getRncId(),siteInfo.getBtsId(),getConnectionOptions(params));
            selfConnection=true;
        }
        // If the link is not connected, no scenario is sent and closeLink is not called, only
        // reportConnectionFailure.
        if (siteConnection.isConnected()) {
            sendScenarios(siteConnection, siteInfo, params, opResult);
            closeLink(siteConnection, selfConnection);
        } else {
            reportConnectionFailure(opResult, siteConnection);
        }
        return opResult;        
    }
    
    protected OperationResult sendScenarios(BtsLink siteConnection, BtsInformation siteInfo, ArgMap params,OperationResult opResult) {

        RADParamResults op = (RADParamResults)opResult;
        // The site config comes from the link, or is loaded through it when the link holds none,
        // before the site and link info are copied into the result.
        SiteConfig cm = siteConnection.getSiteConfig();
        if (cm == null) {
        	cm = loadSiteConfig(siteConnection);
        }
        op.setSiteInfo(getSiteInfo(cm));
        op.setLinkInfo(siteConnection.getLinkInfo());

            
        /*
         * The scenarios are run one after another; each one waits for its response or the timeout
         */
            
        if(isSingleMode() && paramsByName.size() == 0) {
            // With single mode and no entries, one request is sent with emptyValue as its name and
            // no number map, keyed by a fixed message text.
            currentKey = messageTable[15];
            ResponseListener r = new ResponseListener(this, siteInfo.getName(), op);
            // The listener's lock is held from before start until wait releases it, so the notify
            // in onResponse cannot fire before the tool waits. A timeout or an interrupt just
            // moves on, with no result recorded for that key.
            synchronized (r) {
                new ScenarioFactoryImpl(siteConnection.getConnection()).createTechLogRequestWithMap(r, emptyValue).start();
                try {
                    r.wait(timeout);
                } catch (InterruptedException e) {
                }
            }
        } else {
            // HashMap iteration order decides the order of the scenarios. currentKey is set before
            // each listener is built because its constructor reads it.
            for (String curParamName : paramsByName.keySet()) {
                currentKey = curParamName;
                ResponseListener r = new ResponseListener(this, siteInfo.getName(), op);
                synchronized (r) {
                    // Each request carries the parameter name, the mode code and that name's map
                    // of first to second numbers.
                    new ScenarioFactoryImpl(siteConnection.getConnection()).createTechLogRequestWithMap(r, curParamName, mode, paramsByName.get(currentKey)).start();
                    try {
                        r.wait(timeout);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
        return op;
    }
    
    // used by the response listener for its messages
    final String describeKey(String key) {
        // In single mode the key is left out of the text. Otherwise a prefix message is joined
        // with the key.
        return isSingleMode() ? messageTable[6] : messageTable[5] + key;
    }

    private boolean isSingleMode() {
        return mode == 1;
    }
    
    // to be called always before other parameter parsing
    private void setModeFromParams(ArgMap params, OperationResult opResult) {
        // Each true option adds one entry to the map, so its size counts how many mode options
        // were given. Example: options 12 and 10 both true give size 2, which logs an error, sets
        // code 64 and leaves mode as it was.
        Map<String, Integer> containedModes = new HashMap<String, Integer>();
        if(params.getBoolean(messageTable[14])) {
            containedModes.put(messageTable[13], 1);
        }
        if(params.getBoolean(messageTable[12])) {
            containedModes.put(messageTable[9], 3);
        }
        if(params.getBoolean(messageTable[10])) {
            containedModes.put(messageTable[8], 4);
        }

        if(containedModes.size() == 0) { // if no mode option is present, the default mode is used
            mode = 2;
        } else if (containedModes.size() == 1) { // otherwise the single given mode
            mode = containedModes.values().iterator().next();
        } else {
            AppLog.error(messageTable[11]);
            opResult.setErrorCode(64);
        }
    }
    // to be called always after the mode parsing
    private void parseEntries(String entriesString, OperationResult opResult) {
        // A new map is made on every call, so no entries carry over between runs. A null string
        // leaves it empty.
        paramsByName = new HashMap<String, Map<Long,Long>>();
        if (entriesString != null) {
            // Each token is split into items. Two items are first number and name, and the second
            // number becomes zero, so "5" and "x" give addEntry(5, 0, "x"). Three items are first
            // number, second number and name. Any other count, or a part that is not a number,
            // sets error 64, but the later tokens are still parsed.
            StringTokenizer st = new StringTokenizer(entriesString, "");
            while (st.hasMoreTokens()) {
                String line = st.nextToken();
                String[] items = line.split("");
                if(items.length == 2) {
                    try { // first token number, no second
                        addEntry(Long.valueOf(items[0]), zeroLong, items[1]);
                    } catch(NumberFormatException e) { // the first element in the entry is not a number
                        AppLog.error(messageTable[3]);
                        opResult.setErrorCode(64);
                    }

                } else if (items.length == 3) {
                    try { // first token number, second number
                        addEntry(Long.valueOf(items[0]), Long.valueOf(items[1]), items[2]);
                    } catch(NumberFormatException e) { // one of the first two elements in the entry is not a number
                        AppLog.error(messageTable[2]);
                        opResult.setErrorCode(64);
                    }
                } else { // the case of wrong entries, return wrong parameters
                    AppLog.error(messageTable[4]);
                    opResult.setErrorCode(64);
                }
            }

        }
    }
        
    
    private void addEntry(Long a, Long b, String name) {
        // Creates the inner map the first time a name is seen. A repeat of the same name and first
        // number replaces the earlier second number.
        Map<Long, Long> seconds = paramsByName.get(name);
        if (seconds == null) {
            seconds = new HashMap<Long, Long>();
            paramsByName.put(name, seconds);
        }            
        seconds.put(a, b);
    }

    @Override
    protected String getToolName() {
        return messageTable[7];
    }

    /**
     * Takes the BTS's response to the scenario of its parameter and wakes the tool waiting for it.
     */
    static class ResponseListener extends ScenarioListener {

    	/**
    	 * Used only to build the log text through describeKey.
    	 */
    	final ChangeRADParamsSingle tool;
        private final String key;
        private final String address;
        private final RADParamResults results;
    
        /**
         * Called when the scenario has completed, successfully or not.
         */
        public void onResponse(int status) {
        	// Status 36 records success. Status 68 records failure with error 8, and 86, 28 or any
        	// other status records failure with error 65. Each log line is describeKey's text, a
        	// status message and the site name.
        	switch (status) {
                case 36: // successful operation
                    AppLog.info(new StringBuilder(String.valueOf(tool.describeKey(key))).append(responseMessages[4]).append(address).toString());
                    results.addParamResult(key, true);
                    break;
                case 68:
                    AppLog.error(new StringBuilder(String.valueOf(tool.describeKey(key))).append(responseMessages[0]).append(address).toString());
                    results.addParamResult(key, false);
                    results.setErrorCode(8);
                    break;
                case 86:
                    AppLog.error(new StringBuilder(String.valueOf(tool.describeKey(key))).append(responseMessages[1]).append(address).toString());
                    results.addParamResult(key, false);
                    results.setErrorCode(65);
                    break;
                case 28:
                    AppLog.error(new StringBuilder(String.valueOf(tool.describeKey(key))).append(responseMessages[3]).append(address).toString());
                    results.addParamResult(key, false);
                    results.setErrorCode(65);
                    break;
                default:
                    AppLog.error(new StringBuilder(String.valueOf(tool.describeKey(key))).append(responseMessages[2]).append(address).toString());
                    results.addParamResult(key, false);
                    results.setErrorCode(65);
                    break;
            }
        
            // The notify comes after the result is recorded, so the tool finds it when it wakes.
            // The lock here is the same listener object the tool waits on.
            synchronized (this) {
                this.notify();
            }

        }
        private static final String[] responseMessages;
        static {
            // Five status texts, indexed by the cases in onResponse.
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
            // The same position-modulo-5 XOR as the outer class, but with the keys 5, 20, 111, 89
            // and 49.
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
    

        ResponseListener(final ChangeRADParamsSingle tool,final String address,final RADParamResults results) {
            super();
        	this.tool = tool;
        	// The key is copied here, so when the loop later changes currentKey, this listener
        	// keeps its own key.
        	this.key = tool.currentKey;
        	this.address=address;
            this.results=results;
        }
    }

}
