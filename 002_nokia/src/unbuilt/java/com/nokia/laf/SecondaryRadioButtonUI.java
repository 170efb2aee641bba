/*
 * Gives a second radio button style that reuses all of NokiaRadioButtonUI's painting, sizing and
 * listener logic but reads its UIManager settings under a different key prefix. Because the parent
 * builds every lookup key from getPropertyPrefix(), overriding that one method moves the icon, gap
 * and style lookups over to this prefix. It keeps its own shared instance, handed to every
 * component by createUI.
 */
package com.nokia.laf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class SecondaryRadioButtonUI extends NokiaRadioButtonUI
{
    private static final String propertyPrefix;
    private static final String lookupKey;
    /**
     * Kept apart from the parent's shared instance, so the two styles never share a UI object.
     */
    private static final SecondaryRadioButtonUI sharedInstance2;
    
    static {
        // Encoded strings; each character is XOR-ed with a rotating five-value key.
        final String[] encoded = { "", "" };
        final String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            final char[] chars = encoded[i].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int key;
                switch (k % 5) {
                    case 0:
                        key = 79;
                        break;
                    case 1:
                        key = 97;
                        break;
                    case 2:
                        key = 23;
                        break;
                    case 3:
                        key = 65;
                        break;
                    default:
                        key = 123;
                        break;
                }
                chars[k] = (char) (chars[k] ^ key);
            }
            decoded[i] = new String(chars).intern();
        }
        propertyPrefix = decoded[0];
        lookupKey = decoded[1];
        sharedInstance2 = new SecondaryRadioButtonUI();
    }
    
    /**
     * Hides the parent's static createUI, so Swing, which calls createUI reflectively on the class
     * named in UIDefaults, gets this subclass instance.
     */
    public static ComponentUI createUI(final JComponent component) {
        return SecondaryRadioButtonUI.sharedInstance2;
    }
    
    @Override
    public String getPropertyPrefix() {
        return SecondaryRadioButtonUI.propertyPrefix;
    }
}
