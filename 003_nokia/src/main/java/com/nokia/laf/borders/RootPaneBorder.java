/*
 * Paints a window frame around a JRootPane. It fills the parent window's bounds, paints a drop
 * shadow, fills a rounded strip and the area across the top, then fills a rounded strip along the
 * bottom. The bottom strip uses the second color of a UIManager array. Rendering hints applied
 * before the fills are restored afterwards, and LafUtil.fillToggle flips when flag is set. The
 * geometry comes from the 11/7/16/7 insets and from CORNER_RADIUS, read from Palette at class
 * load.
 */
package com.nokia.laf.borders;

import com.nokia.laf.Palette;
import com.nokia.laf.util.LafUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.Window;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 *  Root pane border.
 *
 */
public class RootPaneBorder extends BaseBorder
{
    /**
     * Draw root pane border with its shadow.
     */
    @Override
    public void paintBorder(Component c, Graphics g, final int x, final int y, final int w, final int h)
    {
        // c must be a JRootPane that sits inside a window, since the window's bounds are filled
        // before anything else.
        final Window parentWin = SwingUtilities.getWindowAncestor(c);
        final JRootPane root = (JRootPane) c;

        // first, fill the parent window's area
        LafUtil.fillWindowArea(g, parentWin.getBounds());

        Graphics2D g2d = (Graphics2D)g;
        // The shadow spans the whole border area with insets 5 top, 7 sides and 10 bottom, and a
        // radius two more than the corner radius.
        LafUtil.paintShadow(
            g2d, (Color[]) UIManager.get(
            strings[1]),
            new Insets(
                5, 7, 10, 7),
            0, 0, w,
            h, CORNER_RADIUS + 2);

        // fill the top strip
        final Insets rootInsets = getBorderInsets( c );
        final Object rh = LafUtil.applyRenderingHints(g);
        // Color.decode parses strings[0] as a numeric color string.
        g.setColor( Color.decode( strings[0] ) );
        // With the default insets the strip starts at x=8, y=6 and is 7 pixels tall; w=400 gives a
        // width of 400-14-1 = 385.
        final Shape topRoundRect1 = LafUtil.createRoundRect( root,
                                                          rootInsets.left + 1,
                                                          6,
                                                          w - ( rootInsets.left + rootInsets.right ) - 1,
                                                          7,
                                                          CORNER_RADIUS,
                                                          5 );
        ((Graphics2D)g).fill(topRoundRect1);


        // fill the top
        LafUtil.fillComponentArea(g2d, root,
                           rootInsets.left,
                           5,
                           root.getWidth() - (rootInsets.left + rootInsets.right) + 1,
                           CORNER_RADIUS + 1
                           );


        // fill the bottom
        final Shape roundRect1 = LafUtil.createRoundRect(root,
                                                          rootInsets.left,
                                                          h - rootInsets.bottom,
                                                          w - (rootInsets.left + rootInsets.right) + 1,
                                                          7,
                                                          CORNER_RADIUS,
                                                          1
                                                          );


        // The bottom strip starts at h minus the bottom inset; h=300 gives y=284, with a width of
        // w-14+1 and a height of 7. It is filled with index 1 of the color array under strings[2].
        g.setColor(((Color[])javax.swing.UIManager.get(strings[2]))[1]);
        ((Graphics2D)g).fill(roundRect1);
        // Hints go back only after both fills so the top and bottom strips render with the same
        // settings.
        LafUtil.restoreRenderingHints(g, rh);

        // toggle the shared fill flag
        if ( flag ) {
            LafUtil.fillToggle = !LafUtil.fillToggle;
        }
    }

    /** Round corners radius. */
    private final static int CORNER_RADIUS = Palette.getCornerRadius();


    /**
     *  Constructor.
     */
    public RootPaneBorder()
    {
        // Top 11, left 7, bottom 16, right 7; the strip positions and widths in paintBorder are
        // derived from these values.
        super(11, 7, 16, 7);
    }
    /**
     * Keys for the top color and the UIManager color arrays, decoded once at class load.
     */
    private final static String[] strings;
    static{
        String[] values = new String[3];
        values[0] = decode("");
        values[1] = decode("");
        values[2] = decode("");
        strings = values;
    }

    // XORs each character with a five-part repeating key
    private static String decode(final String text)
    {
        // Same XOR scheme with this class's own key values; the result is interned.
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
            case 0:
                key = 82;
                break;
            case 1:
                key = 116;
                break;
            case 2:
                key = 112;
                break;
            case 3:
                key = 52;
                break;
            default:
                key = 19;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
