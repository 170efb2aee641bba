/*
 * Paints the frame around popup menus and around other components that name their invoker through
 * a client property. paintBorder finds the invoker and decides whether the popup came from a
 * top-level menu. It then paints in a fixed order: a top gradient, an outline shape, then a
 * rounded strip near the bottom, with rendering hints saved before and restored after. When the
 * popup hangs from a top-level menu, or a non-popup has an invoker, the gradient is split at the
 * invoker's width so the part under the invoker is painted differently from the rest.
 */
package com.nokia.laf.borders;

import com.nokia.laf.LafConstants;
import com.nokia.laf.util.ColorUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

/**
 * Border to use around popups.
 * This is used by JPopupMenu.
 */
public class PopupMenuBorder extends BaseBorder
{
    /**
     * Keys produced by decode in the static block: index 0 names the UIManager entry holding the
     * gradient Color array, and index 1 names the client property holding a non-popup component's
     * invoker.
     */
    private static final String[] lookupKeys;

    static
    {
        // Encoded resource keys, decoded once when the class is loaded.
        String[] encoded = { "", "" };
        lookupKeys = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            // Each slot holds the decoded form of the matching entry, so both arrays have the same
            // length.
            lookupKeys[n] = decode(encoded[n]);
        }
    }

    /**
     * XORs the character at index n with one of five fixed keys, picked by n % 5, so indices 0, 5
     * and 10 share a key. Because XOR undoes itself, applying this twice returns the input.
     * Interning lets equal keys share one String instance.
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
                    key = 114;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 2;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor.
     */
    public PopupMenuBorder()
    {
        // Insets of top 5, left 4, bottom 10 and right 4 leave room for the outline and for the
        // strip painted near the bottom edge.
        super(new Insets(5,4,10,4));
    }

    /**
     * Paints the border for the specified component with the specified
     * position and size.
     * @param c Component.
     * @param g Graphics.
     * @param x Position in x.
     * @param y Position in y.
     * @param width component's width.
     * @param height component's height.
     */
    @Override
    public void paintBorder(Component c,
                            Graphics g,
                            int x,
                            int y,
                            int width,
                            int height)
    {
        // The helpers below paint on the shared Graphics, so its hints are restored at the end of
        // paintBorder.
        Object hints = ColorUtil.saveHints(g);
        JComponent comp = (JComponent) c;

        int arcSize = LafConstants.getArcSize(comp);
        
        Component immediateInvoker = getInvokerComponent(comp);
        // Computed once here and passed to both the gradient step and the outline step, so the two
        // agree on which shape to use.
        boolean menuFromTopBar = isPopupFromTopMenu(comp, immediateInvoker);

        final Insets outlineInsets = new Insets(1,4,5,4);

        // Order matters: the gradient goes down first, and the outline and bottom strip are then
        // filled over it.
        paintTopBorder((Graphics2D) g, comp,
                       immediateInvoker, x, y, width, height, arcSize,
                       outlineInsets, menuFromTopBar);

        paintOutline((Graphics2D) g, comp, x, y, width, arcSize, menuFromTopBar);

        paintArrow((Graphics2D) g, comp, x, y, width, height, arcSize);

        ColorUtil.restoreHints(g, hints);
    }

    /**
     * True only when c is a JPopupMenu whose invoker is a JMenu sitting directly on a menu bar; a
     * submenu or a null invoker gives false.
     */
    protected boolean isPopupFromTopMenu(JComponent c, Component immediateInvoker)
    {
        boolean menuFromTopBar = false;

        if (c instanceof JPopupMenu)
        {
            if (immediateInvoker instanceof JMenu &&
                ((JMenu) immediateInvoker).isTopLevelMenu())
            {
                menuFromTopBar = true;
            }
        }

        return menuFromTopBar;
    }

    /**
     * A JPopupMenu reports its invoker directly. Any other component is read through the client
     * property at lookupKeys[1], which gives null when the property is absent.
     */
    protected Component getInvokerComponent(JComponent comp)
    {
        if (comp instanceof JPopupMenu)
        {
            return ((JPopupMenu) comp).getInvoker();
        }
        
        return (Component) comp.getClientProperty(lookupKeys[1]);
    }

    private void paintOutline(Graphics2D g,
                              JComponent comp,
                              int x,
                              int y,
                              int width, int height, boolean menuFromTopBar)
    {
        Shape menuShape =
            createArrowShape(comp, x, y, width, height, menuFromTopBar);

        ColorUtil.fillComponentShape(comp, g, menuShape);
    }

    private void paintArrow(Graphics2D g,
                            JComponent comp,
                            int x,
                            int y,
                            int width, int height, int arcSize)
    {
        // Fill in arrow shape.
        final Shape arrowShape = ColorUtil.createRoundedShape(comp,
                                                              x + 4,
                                                              y + height - 16,
                                                              width - 7,
                                                              12,
                                                              arcSize,
                                                              1);

        ColorUtil.fillComponentShape(comp, g, arrowShape);
    }

    /**
     * A JPopupMenu not opened from the menu bar gets a rounded shape; a top-level menu popup or a
     * non-popup component gets the border shape, built with the extra argument 7.
     */
    private Shape createArrowShape(JComponent comp, int x, int y,
                                   int width, int height, boolean menuFromTopBar)
    {
        // A fixed region 9 pixels high, starting 4 pixels in and 1 down, with the width trimmed by
        // 7; for width 120 it runs from x+4 to x+117.
        final int gotox = x+4;
        final int gotoy = y+1;
        final int gotow = width-7;
        final int gotoh = 9;

        final Shape menuShape;
        if (!menuFromTopBar && comp instanceof JPopupMenu)
        {
            menuShape = ColorUtil.createRoundedShape(comp,
                                                     gotox,
                                                     gotoy,
                                                     gotow,
                                                     gotoh,
                                                     height -1,
                                                     5);
        }
        else
        {
            menuShape = ColorUtil.createBorderShape(comp,
                                                    gotox,
                                                    gotoy,
                                                    gotow,
                                                    gotoh,
                                                    height -1,
                                                    5,
                                                    7);
        }
        return menuShape;
    }

    private void paintTopBorder(Graphics2D g,
                                JComponent comp,
                                Component invoker, int x, int y,
                                int width, int height, int arcSize,
                                Insets outlineInsets, boolean menuFromTopBar)
    {
        Color[] colors = (Color[]) UIManager.get(lookupKeys[0]);

        // invoker is non-null on both paths: the first test checks it directly, and menuFromTopBar
        // is only true when the invoker is a JMenu.
        if ((!(comp instanceof JPopupMenu) && invoker != null) || menuFromTopBar)
        {
            Shape oldClip = g.getClip();

            // First part - from anchor down.
            g.clipRect(0, 1, invoker.getWidth(), height);
            // The clip covers the invoker's width from y=1 down. The gradient starts 1000 pixels
            // above y and is 1000 pixels taller, so its top edge lies outside the clip and only
            // its body shows under the invoker.
            ColorUtil.paintTopGradient(g,
                                       colors,
                                       outlineInsets,
                                       x,
                                       y - 1000,
                                       width,
                                       height + 1000,
                                       arcSize);

            // clipRect intersects with the current clip, so the old clip must be restored first;
            // otherwise the second region would be empty.
            g.setClip(oldClip);

            // Second part - remaining.
            g.clipRect(invoker.getWidth(), 0, width, height);
            ColorUtil.paintTopGradient(g,
                                       colors,
                                       outlineInsets,
                                       x,
                                       y,
                                       width,
                                       height,
                                       arcSize -1);

            g.setClip(oldClip); // Restore original clip.
            
            // When compatFlag is zero the split gradient is the final result; otherwise the full
            // gradient below is painted over it.
            if (BaseBorder.compatFlag == 0) return;
        }
        
        ColorUtil.paintTopGradient(g,
                                   colors,
                                   outlineInsets,
                                   x,
                                   y,
                                   width,
                                   height,
                                   arcSize);

    }
}
