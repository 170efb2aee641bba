/*
 * Paints menu borders as filled shapes: a background fill, a rounded outline shape near the top,
 * and a shadow strip along the bottom. paintBorder saves the graphics state, finds the owning
 * component and whether the menu hangs from a top-level JMenu, paints fill, outline and shadow in
 * that order, then restores the state. The corner radius comes from Palette for each component,
 * and LafUtil builds all the shapes. A top-level menu, or a non-popup component with an owner,
 * gets a fill split at the owner's width, so the part under the owner is painted differently from
 * the rest.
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

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

public class MenuBorder extends BaseBorder {
    private static final String[] strings;

    static {
        strings = new String[] {
            decode(""), decode("")
        };
    }

    // Undoes the XOR masking of the string table
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 94;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public MenuBorder() {
        super(new Insets(5, 4, 10, 4));
    }

    @Override
    public void paintBorder(Component component, Graphics graphics, int x,
        int y, int w, int h) {
        Object oldData = LafUtil.saveState(graphics);
        JComponent c = (JComponent) component;

        // Get arc radius
        final int r = Palette.getRadius(c);
        final Component owner = getMenuOwner(c);
        final boolean isMainMenu = isTopLevelMenu(c, owner);
        // These insets go only to the fill painting; they are separate from the insets the border
        // reports to layout.
        final Insets menuInsets = new Insets(1, 4, 5, 4);

        final Graphics2D g2 = (Graphics2D) graphics;

        // Paint top edge fill
        paintTopEdge(g2, c, owner, x, y, w, h, r, menuInsets, isMainMenu);

        paintOutline(g2, c, x, y, w, r, isMainMenu);
        paintShadow(g2, c, x, y, w, h, r);

        LafUtil.restoreState(graphics, oldData);
    }

    /**
     * Returns true only for a JPopupMenu whose invoker is a JMenu reporting itself as top level;
     * any other component gives false.
     */
    protected boolean isTopLevelMenu(JComponent component, Component owner) {
        boolean isMainMenu = false;

        if (component instanceof JPopupMenu) {
            isMainMenu = ((owner instanceof JMenu) &&
                ((JMenu) owner).isTopLevelMenu());
        }
        return isMainMenu;
    }

    /**
     * A popup returns its invoker, which may be null. Other components return a client property,
     * and a property of a non-Component type makes the cast throw.
     */
    protected Component getMenuOwner(JComponent component) {
        if (component instanceof JPopupMenu) {
            return ((JPopupMenu) component).getInvoker();
        }
            return (Component) component.getClientProperty(strings[0]);
        
    }

    private void paintOutline(final Graphics2D g2, final JComponent c,
        final int x, final int y, final int w, final int r,
        final boolean isMainMenu) {
        LafUtil.fillShape(c, g2,
            createMenuShape(c, x, y, w, r, isMainMenu));
    }

    private void paintShadow(final Graphics2D g2, final JComponent c,
        final int x, final int y, final int w, final int h, final int r) {
        LafUtil.fillShape(c, g2,
            LafUtil.createPopupShape(c, x + 4, y + h - 16, w - 7, 12, r, 1));
    }

    private Shape createMenuShape(final JComponent component, final int x,
        final int y, final int w, final int r, final boolean isMainMenu) {
        // Both shapes start one pixel below the top and 4 from the left, are w - 7 wide and 9
        // tall, and use a radius one less than the fill radius.
        final int baseHeight = 9;
        Shape shape;
        if (isMainMenu || !(component instanceof JPopupMenu)) {
            shape = LafUtil.createMenuShape(component, x + 4, y + 1, w - 7,
                    baseHeight, r - 1, 5, 7);
        } else {
            shape = LafUtil.createPopupShape(component, x + 4, y + 1, w - 7,
                    baseHeight, r - 1, 5);
        }

        return shape;
    }

    private void paintTopEdge(Graphics2D g,
        JComponent c, Component owner, int x, int y, int w, int h, int r, Insets insets, boolean isMainMenu) {
        final Color[] menuColors = ((Color[]) UIManager.get(strings[1]));

        // Whenever this branch runs, owner is non-null: isMainMenu already implies an owner that
        // is a JMenu.
        if ((!(c instanceof JPopupMenu) && (owner != null)) || isMainMenu) {
            // Left portion
            Shape m = g.getClip();
            // The fill here is shifted 1000 pixels up and lengthened by the same amount. Its top
            // edge and rounded top corners therefore fall outside the clip, leaving a square top
            // under the owner's width.
            g.clipRect(0, 1, owner.getWidth(), h);
            LafUtil.paintMenuFill(g, menuColors, insets, x, y - 1000, w, h + 1000, r);
            // clipRect intersects with the current clip, so the original clip must be restored
            // before the right portion. Otherwise the two clips would intersect to nothing.
            g.setClip(m);

            // Right portion
            g.clipRect(owner.getWidth(), 0, w, h);
            LafUtil.paintMenuFill(g, menuColors, insets, x, y, w, h, r - 1);
            g.setClip(m);
            // Without legacy paint the split fill is final; with it, the full rounded fill below
            // is painted over both portions.
            if (!useLegacyPaint)
                return;
        }
        LafUtil.paintMenuFill(g, menuColors, insets, x, y, w, h, r);
    }
}
