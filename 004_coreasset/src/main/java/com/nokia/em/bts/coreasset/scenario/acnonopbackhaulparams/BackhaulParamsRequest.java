/*
 * Wraps a BackhaulParams value in a message for one scenario. buildPayload concatenates a fixed
 * prefix, the params' XML and a fixed suffix, and both fixed parts are decoded once at class load.
 * Only a reference to params is stored, so toXml runs when the payload is built and reflects the
 * object's state at that moment.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class BackhaulParamsRequest extends BtsMessage {

    private static final String[] xmlParts = decode(new String[] {"", ""});

    private BackhaulParams params;

    public BackhaulParamsRequest(int scenarioId,BackhaulParams params) {
        super(scenarioId);
        // params is not checked here; a null value only fails later, with a NullPointerException
        // when buildPayload calls toXml.
        this.params = params;
    }

    // Strings are stored XOR-encoded with a repeating five-value key.
    private static String[] decode(String[] encoded) {
        int[] key = {53, 26, 29, 72, 49};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    @Override
    protected String buildPayload() {
        StringBuilder builder = new StringBuilder();
        // The order matters: xmlParts[0] must come before the params XML and xmlParts[1] after it,
        // because the params XML sits between the two fixed fragments.
        builder.append(xmlParts[0]);
        builder.append(this.params.toXml());
        builder.append(xmlParts[1]);
        return builder.toString();
    }

}
