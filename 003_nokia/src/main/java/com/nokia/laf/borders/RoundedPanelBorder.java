/*
 * Paints a rounded panel border as an outline plus a gradient frame, both with arc 6, using two
 * UIManager keys built at class load; the insets come from BaseBorder, set up by the constructor
 * values.
 */
package com.nokia.laf.borders;

import com.nokia.laf.util.LafUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.UIManager;

public class RoundedPanelBorder extends BaseBorder {
    private static final String[] uiKeys;

    public RoundedPanelBorder() {
        super(2, 3, 5, 4);
    }

    @Override
    public void paintBorder(Component component, Graphics g, int x, int y, int width, int height) {
        // The color and rendering hints are saved first and restored at the end, so the caller's
        // color and hints are unchanged afterwards.
        Color tempColor = g.getColor();
        Object oldHints = LafUtil.applyRenderingHints(g);
        g.setColor(UIManager.getColor(uiKeys[1]));
        ((Graphics2D) g).drawRoundRect(x + 2, y + 1, width - 6, height - 6, 6, 6);
        // The outline is drawn first and the frame over it; the value under uiKeys[0] must be a
        // Color array or the cast throws.
        LafUtil.paintGradientFrame((Graphics2D) g, (Color[]) UIManager.get(uiKeys[0]), new Insets(1, 2, 4, 3), x, y, width,
                height, 6);
        LafUtil.restoreRenderingHints(g, oldHints);
        g.setColor(tempColor);
    }

    // XOR-decodes an obfuscated UI key
    private static String decode(String str) {
        char[] chars = str.toCharArray();
        // Same per-character XOR as the other borders, with its own five values, and the result is
        // interned.
        for (int i = 0; i < chars.length; i++) {
            int in;
            switch (i % 5) {
                case 0:
                    in = 51;
                    break;
                case 1:
                    in = 21;
                    break;
                case 2:
                    in = 68;
                    break;
                case 3:
                    in = 41;
                    break;
                default:
                    in = 13;
                    break;
            }
            chars[i] = (char) (chars[i] ^ in);
        }
        return new String(chars).intern();
    }

    static {
        uiKeys = new String[]{decode(""), decode("")};
    }
}
