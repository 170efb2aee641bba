/*
 * Supplies the settings for a tool that runs on one target at a time. The title, subtitle and tool
 * name come from a table of strings that is built once when the class loads. Each call to
 * createSingleTool returns a new Set802XParamSingle.
 */
package com.nokia.em.bts.coreasset.application.tools;

public class Set802XParamImpl extends SimpleResultToolImpl {
    /**
     * Three strings built in the static block: index 0 is the tool name, 1 the subtitle and 2 the
     * title.
     */
    private static final String[] labels;

    public Set802XParamImpl(String s) {
        super(s);
    }

    @Override
    public String getTitle() {
        return labels[2];
    }

    @Override
    public String getSubtitle() {
        return labels[1];
    }

    @Override
    protected ToolBase createSingleTool() {
        return new Set802XParamSingle();
    }

    @Override
    public String getToolName() {
        return labels[0];
    }

    @Override
    protected boolean supportsMultiple() {
        // Returning false tells the base class that this tool does not support multiple targets.
        return false;
    }

    // decode the obfuscated label strings
    static {
        final String[] encoded = { "", "", "" };
        final String[] strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                final int key;
                // Each character is XORed with a key picked by its position modulo 5, cycling 4,
                // 109, 97, 50, 15; for example, position 7 gives 7 % 5 = 2, so the key is 97.
                switch (k % 5) {
                    case 0:
                        key = 4;
                        break;
                    case 1:
                        key = 109;
                        break;
                    case 2:
                        key = 97;
                        break;
                    case 3:
                        key = 50;
                        break;
                    default:
                        key = 15;
                        break;
                }
                chars[k] = (char) (chars[k] ^ key);
            }
            // intern() makes equal strings share one pooled instance.
            strings[n] = new String(chars).intern();
        }
        labels = strings;
    }
}
