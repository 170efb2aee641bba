/*
 * Builds a scenario-bound message whose payload never varies. The payload is decoded once, when
 * the class loads, and buildPayload hands every instance that same shared string, so the query
 * carries nothing but its scenario id.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class BackhaulParamsQuery extends BtsMessage {
    
    private static final String payload = decode("");
    
    
    public BackhaulParamsQuery(int scenarioId) {
        super(scenarioId);
    }

    // The string is stored XOR-encoded with a repeating five-value key.
    private static String decode(String encoded) {
        int[] key = {8, 17, 62, 120, 80};
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            // The key index wraps with pos % 5, so for example position 7 is combined with key[2],
            // which is 62.
            chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
        }
        // Interning makes every equal decoded string resolve to one shared instance.
        return new String(chars).intern();
    }

    @Override
    protected String buildPayload() {
        return payload;
    }


}
