/*
 * Paints window decorations around a JRootPane: a layered frame, a gradient caption band, colored
 * indicators and an accent on active windows. paintBorder paints the frame first, then picks
 * caption colors by decoration style (warning, error or other), draws the top lines and the
 * gradient, and ends with the caption lines and the accent. Color arrays come from UIManager under
 * keys returned by getBorderKey and getFrameKey. compatFlag decides whether some steps also paint
 * their alternative on top.
 */
package com.nokia.laf.borders;

import com.nokia.laf.LafConstants;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.ColorUtil;
import com.nokia.laf.util.GradientPainter;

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
import javax.swing.border.Border;

/**
 * Border used when the LAF paints window decorations.
 * This is used by JRootPane.
 */
public class RootPaneBorder extends BaseBorder
{
    /**
     * Nine keys produced by decode: entries 2–4 and 6–8 are chosen by decoration style, and the
     * others name single colors or color arrays.
     */
    private static final String[] lookupKeys;

    static
    {
        // Encoded resource keys, decoded once when the class is loaded.
        String[] encoded = { "", "", "", "", "", "", "", "", "" };
        lookupKeys = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            lookupKeys[n] = decode(encoded[n]);
        }
    }

    /**
     * Uses the same position-based XOR as the other borders but with its own five keys, cycled by
     * n % 5, and interns the result.
     */
    private static String decode(String value)
    {
        char[] chars = value.toCharArray();
        for (int n = 0; n < chars.length; n++)
        {
            int key;
            switch (n % 5)
            {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 5;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor.
     */
    public RootPaneBorder()
    {
        super(4,4,5,4);
    }

    /**
     * Paints the border for the specified component with the specified
     * position and size.
     * @param c The component for which this border is being painted
     * @param g The paint graphics
     * @param x Position in x
     * @param y Position in y
     * @param width The component's width
     * @param height The component's height
     */
    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width,
    int height)
    {
    	final boolean compat = BaseBorder.compatFlag != 0;

        final Window ancestor = SwingUtilities.getWindowAncestor(c);
        // The cast assumes this border is only installed on a JRootPane; any other component
        // throws ClassCastException.
        final JRootPane rootPane = (JRootPane) c;

        paintWindowFrame(c, g, x, y, width, height, ancestor);

        // colors[1] is read for error dialogs and colors[0] for the left indicator, so this array
        // needs at least two entries.
        Color[] colors = (Color[]) UIManager.get(getBorderKey(rootPane));

        // Records whether the white top band was drawn, and later gates the two white lines and
        // the active accent. For other styles it is always set; for warning and error dialogs,
        // only when compatFlag is nonzero.
        boolean setColor;
        if (rootPane.getWindowDecorationStyle() ==  JRootPane.WARNING_DIALOG)
        {
            g.setColor(ColorUtil.getColor(lookupKeys[5]));
            if (compat)
            {
                setColor = true;
                g.setColor(NokiaLookAndFeel.getWhite());
                g.fillRect(x+1, y+2, width - 2, 1);
            }
            else setColor = false;
        }
        else if (rootPane.getWindowDecorationStyle() == JRootPane.ERROR_DIALOG)
        {
            g.setColor(colors[1]);
            if (compat)
            {
                setColor = true;
                g.setColor(NokiaLookAndFeel.getWhite());
                g.fillRect(x+1, y+2, width - 2, 1);
            }
            else setColor = false;
        }
        else
        {
        	setColor = true;
            g.setColor(NokiaLookAndFeel.getWhite());
            g.fillRect(x+1, y+2, width - 2, 1);
        }
        // Drawn in whichever color is current: the warning color, colors[1] for error dialogs, or
        // white after the band fill.
        g.drawLine(x+1, y+1, width-2, y+1);

        Insets insets = getBorderInsets(c);
        int top = insets.top;

        // Compact frames start the gradient at 2 instead of the top inset; with a top inset of 4
        // the band is 28 high, but in a compact frame it is 30.
        if (ColorUtil.isCompactFrame(rootPane)) 
        	top = 2;
        
        GradientPainter.paintGradientFlagged((JComponent) c, g,
	        colors,
	        x+5, y+top, width - 6, 32-top);

        // Left indicator
        g.setColor(colors[0]);
        // Filled after the gradient, so this 4x9 block stays on top of it.
        g.fillRect(x+1, y+2, 4, 9);

        if (setColor)
        {
            // Two white lines at the top
            g.setColor(NokiaLookAndFeel.getWhite());
            g.drawLine(x+1, 2, x+width-2, 2);
            g.drawLine(x+1, 3, x+width-2, 3);
        }

        paintCaptionLines(g, x, y, width, rootPane);

        // The accent appears only when the white band was drawn, the window is active and the
        // frame is not compact.
        if (setColor && ancestor != null && ancestor.isActive() &&
        		!ColorUtil.isCompactFrame(rootPane))
        {
            paintActiveAccent(g);
        }
    }

    /**
     * Reads a separate color array keyed by decoration style: colors[0] draws a short line on the
     * left at y+10, and colors[1] draws one on the right at y+31, just above a single white pixel.
     */
    private void paintCaptionLines(Graphics g, int x, int y, int width,
        JRootPane rootPane)
    {
        Color[] colors = (Color[])UIManager.get(getFrameKey(rootPane));

        // Left indicator
        g.setColor(colors[0]);
        g.drawLine(x+1, y+10, x+4, y+10);

        // Right indicator
        g.setColor(colors[1]);
        g.drawLine(x+width-5, y+31, x+width-2, y+31);

        // Single white pixel on the right
        g.setColor(NokiaLookAndFeel.getWhite());
        g.drawLine(x+width-4, y+32, x+width-4, y+32);
    }

    private void paintWindowFrame(Component c, Graphics g, int x, int y,
    int width, int height, Window ancestor)
    {
    	final boolean compat = BaseBorder.compatFlag != 0;

        // An active window gets a bottom line, then height shrinks by one so the three nested line
        // borders sit above it. Each thinner border overwrites the outer part of the wider one,
        // leaving outline, white, white, then near-white.
        if (ancestor != null && ancestor.isActive())
        {
            g.setColor(UIManager.getColor(lookupKeys[0]));
            g.drawLine(0, height - 1, width - 1, height - 1);
            height--;
            Border b;

            b = BorderFactory.createLineBorder(new Color(250, 250, 250), 4);
            b.paintBorder(c, g, x, y, width, height);

            b = BorderFactory.createLineBorder(new Color(255, 255, 255), 3);
            b.paintBorder(c, g, x, y, width, height);

            b = BorderFactory.createLineBorder(LafConstants.OUTLINE_COLOR, 1);
            b.paintBorder(c, g, x, y, width, height);
	        
	        // Without compatFlag the active frame is final; with it, the inactive frame below is
	        // painted over it at the reduced height.
	        if (!compat) return;
        }

        // Same layering for the inactive frame, so from the outside in the rings are the outline,
        // two light grey pixels and one white.
        Border b;
        b = BorderFactory.createLineBorder(new Color(255, 255, 255), 4);
        b.paintBorder(c, g, x, y, width, height);

        b = BorderFactory.createLineBorder(new Color(235, 235, 235), 3);
        b.paintBorder(c, g, x, y, width, height);

        b = BorderFactory.createLineBorder(LafConstants.OUTLINE_COLOR, 1);
        b.paintBorder(c, g, x, y, width, height);
    }

    /**
     * Draws at fixed coordinates, ignoring x and y: a 3x3 white block at (1,8), then three
     * one-pixel rows from the array at lookupKeys[1], which therefore needs three colors.
     */
    private void paintActiveAccent(Graphics g)
    {
        // White rect in top
        g.setColor(NokiaLookAndFeel.getWhite());
        g.fillRect(1, 8, 3, 3);

        // Three coloured lines over the rect
        Color[] colors = (Color[])UIManager.get(lookupKeys[1]);
        g.setColor(colors[0]);
        g.drawLine(1, 8, 3, 8);
        g.setColor(colors[1]);
        g.drawLine(1, 9, 3, 9);
        g.setColor(colors[2]);
        g.drawLine(1, 10, 3, 10);
    }

    /**
     * Uses the same three-way split as getBorderKey but different keys; this one feeds
     * paintCaptionLines, while getBorderKey feeds the gradient and top colors.
     */
    private String getFrameKey(JRootPane p)
    {
        String result = null;
        int decorationStyle = p.getWindowDecorationStyle();

        if (decorationStyle == JRootPane.WARNING_DIALOG)
        {
            result = lookupKeys[3];
        }
        else if (decorationStyle == JRootPane.ERROR_DIALOG)
        {
            result = lookupKeys[2];
        }
        else
        {
            result = lookupKeys[4];
        }

        return result;
    }

    private String getBorderKey(JRootPane p)
    {
        String result = null;
        int decorationStyle = p.getWindowDecorationStyle();

        if (decorationStyle == JRootPane.WARNING_DIALOG)
        {
            result = lookupKeys[8];
        }
        else if (decorationStyle == JRootPane.ERROR_DIALOG)
        {
            result = lookupKeys[6];
        }
        else
        {
            result = lookupKeys[7];
        }

        return result;
    }
}
