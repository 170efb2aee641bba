/*
 * Paints the frame around a JRootPane: a layered window outline, a header band filled with a
 * gradient, white highlight lines, small corner accents and, on active windows, a three-row fading
 * marker at the top left. Colours come from UIManager entries whose keys depend on the root pane's
 * window decoration style, split three ways into warning dialog, error dialog and everything else.
 * paintBorder runs the steps in a fixed order so that later strokes land on top of earlier ones:
 * outline, header lines and gradient, accents, then the marker. The inherited useLegacyPaint flag
 * turns several early exits into fall-through paths that paint extra layers over the first ones.
 */
package com.nokia.laf.borders;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafUtil;
import com.nokia.laf.util.PaintUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class HeaderBorder extends BaseBorder {
    /**
     * UIManager keys, read only by fixed index; indexes 0 to 2 and 4 to 6 are picked per
     * decoration style, and indexes 3, 7 and 8 are read directly.
     */
    private static final String[] strings;

    static {
        strings = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
        };
    }

    // Undoes the XOR masking of the string table
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 38;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public HeaderBorder() {
        super(4, 4, 5, 4);
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int w,
            int h) {
        boolean legacyPaint = useLegacyPaint;

        Window window = SwingUtilities.getWindowAncestor(c);
        // The cast has no check, so any component other than a JRootPane fails here with a
        // ClassCastException.
        JRootPane rootPane = (JRootPane) c;

        paintWindowBorder(c, g, x, y, w, h, window);

        // The array needs at least two entries, because colors[0] and colors[1] are both read
        // below.
        Color[] colors = (Color[]) UIManager.get(getBorderColorKey(rootPane));
        boolean drawWhiteLine = false;
        // With a warning dialog and no legacy paint, the warning colour is set and the block exits
        // with drawWhiteLine false. With legacy paint a warning dialog falls through to the else
        // branch and gets the white line. An error dialog sets colors[1] and gets the white line
        // only under legacy paint. Every other style gets the white line.
        decoration: {
            if (rootPane.getWindowDecorationStyle() == JRootPane.WARNING_DIALOG) {
                g.setColor(LafUtil.getColorByKey(strings[3]));
                if (!legacyPaint) {
                    break decoration;
                }
            }
            if (rootPane.getWindowDecorationStyle() == JRootPane.ERROR_DIALOG) {
                g.setColor(colors[1]);
                if (legacyPaint) {
                    drawWhiteLine = true;
                }
            } else {
                drawWhiteLine = true;
            }
        }

        if (drawWhiteLine) {
            g.setColor(NokiaLookAndFeel.getWhite());
            g.fillRect(x + 1, y + 2, w - 2, 1);
        }

        // Uses whatever colour is current at this point: white after the highlight, otherwise the
        // warning colour or colors[1] set in the block above.
        g.drawLine(x + 1, y + 1, w - 2, y + 1);

        Insets border = getBorderInsets(c);

        // Custom frames start the gradient at row 2, and other frames start it at the top inset.
        // The bottom edge stays at y + 32 in both cases; for example, a top inset of 4 gives a
        // gradient from y + 4 with height 28.
        int colorY = (LafUtil.isCustomFrame(rootPane)) ? 2 : border.top;
        PaintUtils.paintGradient((JComponent)c, g, colors, x + 5, y + colorY, w - 6, 32 - colorY);
        g.setColor(colors[0]);
        // Overwrites the left end of the band with a solid block four pixels wide and nine tall in
        // colors[0].
        g.fillRect(x + 1, y + 2, 4, 9);

        if (drawWhiteLine) {
            g.setColor(NokiaLookAndFeel.getWhite());
            // These two rows sit at absolute y 2 and 3, not relative to y, and repaint the
            // highlight over the gradient.
            g.drawLine(x + 1, 2, x + w - 2, 2);
            g.drawLine(x + 1, 3, x + w - 2, 3);
        }

        // Paint custom base and bottom-right corner accents
        paintFrameAccents(g, x, y, w, rootPane);

        // The marker is drawn only when the white line is active, the window is active, and the
        // frame is not custom.
        if (drawWhiteLine) {
            if ((window != null) && window.isActive()) {
                if (!LafUtil.isCustomFrame(rootPane)) {
                    paintWindowControls(g, rootPane);
                }
            }
        }
    }

    /**
     * Takes a two-colour array from a key chosen by decoration style; fewer than two entries would
     * fail on accentColors[1].
     */
    private void paintFrameAccents(Graphics g, int x, int y, int w,
            JRootPane rootPane) {
        Color[] accentColors = (Color[]) UIManager.get(getFrameColorKey(
                    rootPane));

        // Base accent
        g.setColor(accentColors[0]);
        g.drawLine(x + 1, y + 10, x + 4, y + 10);

        // Bottom-right corner accent
        g.setColor(accentColors[1]);
        // This accent sits on row 31, one row above the bottom of the header band at y + 32, where
        // the single white pixel is placed.
        g.drawLine(x + w - 5, y + 31, x + w - 2, y + 31);
        g.setColor(NokiaLookAndFeel.getWhite());
        g.drawLine(x + w - 4, y + 32, x + w - 4, y + 32);
    }

    /**
     * Each LineBorder paints inward from the outer edge, so each thinner border drawn later
     * overwrites the outermost rows of the one before. On an active window this leaves one
     * focus-colour pixel outside, two white pixels, and one pixel of 250 grey innermost. On an
     * inactive window it leaves 180 grey outside, two pixels of 235 grey, and white innermost.
     * Under legacy paint an active window also gets the inactive layers painted over it, one row
     * shorter.
     */
    private void paintWindowBorder(Component c, Graphics g, int x, int y, int w,
            int h, Window window) {
        if ((window != null) && window.isActive()) {
            // Paint active-window bottom line
            g.setColor(UIManager.getColor(strings[7]));
            g.drawLine(0, h - 1, w - 1, h - 1);
            // The height shrinks by one so that the line borders painted next stop above the
            // bottom line just drawn.
            h--;

            BorderFactory.createLineBorder(new Color(250, 250, 250), 4)
                         .paintBorder(c, g, x, y, w, h);
            BorderFactory.createLineBorder(new Color(255, 255, 255), 3)
                         .paintBorder(c, g, x, y, w, h);
            BorderFactory.createLineBorder(NokiaLookAndFeel.getFocusColor(),
                1).paintBorder(c, g, x, y, w, h);
            if (!useLegacyPaint) {
                return;
            }
        }
            BorderFactory.createLineBorder(new Color(255, 255, 255), 4)
                         .paintBorder(c, g, x, y, w, h);
            BorderFactory.createLineBorder(new Color(235, 235, 235), 3)
                         .paintBorder(c, g, x, y, w, h);
            BorderFactory.createLineBorder(new Color(180, 180, 180), 1)
                         .paintBorder(c, g, x, y, w, h);
    }

    /**
     * Uses absolute coordinates and ignores the border's x and y. It fills a 3 by 3 white square
     * at (1, 8), then redraws rows 10, 9 and 8 in the same colour at alpha 255, 90 or 130, and 9
     * or 14. The lower alpha of each pair applies when LafUtil.isActiveAlpha is true.
     */
    private void paintWindowControls(Graphics g, JRootPane rootPane) {
        g.setColor(NokiaLookAndFeel.getWhite());
        g.fillRect(1, 8, 3, 3);

        Color[] bg = (Color[]) UIManager.get(strings[8]);

        Color c = bg[0];

        // Bottom line, fully opaque
        g.setColor(LafUtil.withAlpha(c, 255));
        g.drawLine(1, 10, 3, 10);

        // Middle line
        g.setColor(LafUtil.withAlpha(c,
                (LafUtil.isActiveAlpha(rootPane)) ? (90) : (130)));
        g.drawLine(1, 9, 3, 9);

        // Top line
        g.setColor(LafUtil.withAlpha(c,
                (LafUtil.isActiveAlpha(rootPane)) ? (9) : (14)));
        g.drawLine(1, 8, 3, 8);

    }

    /**
     * Returns index 5 for warning dialogs, 4 for error dialogs, and 6 for every other style.
     */
    private String getFrameColorKey(JRootPane rootPane) {
        int i = rootPane.getWindowDecorationStyle();

        if (i == JRootPane.WARNING_DIALOG) {
            return strings[5];
        } else if (i == JRootPane.ERROR_DIALOG) {
            return strings[4];
        }
            return strings[6];
    }

    /**
     * Returns index 0 for warning dialogs, 2 for error dialogs, and 1 for every other style.
     */
    private String getBorderColorKey(JRootPane rootPane) {
        int i = rootPane.getWindowDecorationStyle();

        if (i == JRootPane.WARNING_DIALOG) {
            return strings[0];
        } else if (i == JRootPane.ERROR_DIALOG) {
            return strings[2];
        }
            return strings[1];
    }
}
