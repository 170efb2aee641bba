/*
 * Supplies insets and paints lines for scroll panes. Inside a JSplitPane, both insets and painting
 * are handed to a shared PanelBorder. Insets start from BaseBorder's values. The bottom grows to
 * bottomInset when the pane should show a bottom line, and all four insets drop to zero for a
 * panel view with no viewport inset or when a given client property is set. paintBorder follows
 * the same rules, so a pane given zero insets also gets no lines. Components that are not scroll
 * panes get no painting. Whether a pane has a bottom line is read from client properties, with a
 * UIManager default.
 */
package com.nokia.laf.borders;

import com.nokia.laf.Palette;
import com.nokia.laf.util.LafUtil;
import com.nokia.widgets.util.ComponentProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

public class TabBorder extends BaseBorder {
    /**
     * One PanelBorder shared by every TabBorder instance; it is used for both insets and painting
     * inside split panes.
     */
    private static Border splitBorder;
    /**
     * Used both as the bottom inset and as the distance of the bottom line from the bottom edge,
     * so the line always falls inside the reserved space.
     */
    private int bottomInset = 10;
    private static final String[] strings;

    static {
        strings = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode("")
        };

        splitBorder = new PanelBorder();

    }

    // Undoes the XOR masking of the string table
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 120;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public TabBorder() {
        super(new Insets(0, 0, 1, 0));
    }

    @Override
    public Insets getBorderInsets(Component c) {
        // A fresh Insets is passed on each call, so callers never share the returned object
        // through this overload.
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    @Override
    public Insets getBorderInsets(Component c, Insets newInsets) {
        Insets insets = super.getBorderInsets(c, newInsets);

        if (c.getParent() instanceof JSplitPane) {
            // We have a split pane, adjust edges with respect to the split border
            Insets sbi = splitBorder.getBorderInsets(c);
            // All four sides come from the split border, and the method returns at once, so the
            // bottom-line and zeroing rules below never apply inside a split pane.
            insets.top = sbi.top;
            insets.left = sbi.left;
            insets.right = sbi.right;
            insets.bottom = sbi.bottom;
            return insets;
        } else {
            if (isBottomLineComponent(c)) {
                insets.bottom = bottomInset;

                // Also copies the grown bottom into the caller's Insets object.
                newInsets.bottom = insets.bottom;
            }

            if (c instanceof JScrollPane) {
                JScrollPane scrollPane = (JScrollPane) c;
                Component vw = scrollPane.getViewport().getView();

                // A panel view without viewport insets, or the property set, removes the insets entirely
                if (((vw instanceof JPanel) && hasZeroViewportInsets(scrollPane)) ||
                        ComponentProperties.isPropertySet(scrollPane, strings[1])) {
                    insets.top = 0;
                    insets.left = 0;
                    insets.right = 0;
                    insets.bottom = 0;
                }
            }

            return insets;
        }
    }

    /**
     * A null border or an EmptyBorder counts as zero without being asked for its insets. Any other
     * border counts as zero only when all four insets are 0.
     */
    private boolean hasZeroViewportInsets(JScrollPane scrollPane) {
        Border B = scrollPane.getViewportBorder();

        // No border or an EmptyBorder counts as zero insets
        if ((B == null) || (B instanceof EmptyBorder)) {
            return true;
        } else {
            // Get insets
            Insets insets = B.getBorderInsets(scrollPane);

            if ((insets.top != 0) || (insets.left != 0) || (insets.right != 0) ||
                    (insets.bottom != 0)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int w,
        int h) {
        if (!(c instanceof JScrollPane)) {
            return;
        }
        JScrollPane scrollPane = (JScrollPane) c;

        if (scrollPane.getParent() instanceof JSplitPane) {
            // Inside a split pane the split border does the painting
            paintSplitPaneBorder(scrollPane, g, x, y, w, h);
            return;
        }

        // A panel view with a zero viewport inset paints nothing, which matches the zero insets
        // reported for that case.
        if (scrollPane.getViewport() != null) {
            if (scrollPane.getViewport().getView() instanceof JPanel) {
                if (hasZeroViewportInsets(scrollPane)) {
                    return;
                }
            }
        }

        // Store graphics color
        Color cc = g.getColor();

        // Line color
        g.setColor(UIManager.getColor(strings[0]));

        Border border = scrollPane.getViewportBorder();

        int offset = 1;

        // Leave room for the vertical scrollbar when both scrollbars show
        if (LafUtil.isScrollBarShowing(scrollPane.getVerticalScrollBar()) &&
                LafUtil.isScrollBarShowing(scrollPane.getHorizontalScrollBar())) {
            // When both scrollbars show, the line is shortened by the vertical bar's width plus
            // one. For example, a 15-pixel bar gives an offset of 16 and a line w - 16 wide.
            offset += scrollPane.getVerticalScrollBar().getWidth();
        }

        // Bottom line
        if (isBottomLineComponent(scrollPane)) {
            // Drawn bottomInset pixels above the bottom. Without legacy paint, the colour is
            // restored and the viewport line below is skipped.
            LafUtil.paintBottomLine((Graphics2D)g, x, h - bottomInset, w - offset);
            if (!useLegacyPaint) {
                g.setColor(cc);
                return;
            }
        }

        // Only a viewport border that reports a positive bottom inset and is not an EmptyBorder
        // gets the line at h - 1. That line spans from x 4 to w - 6 regardless of x.
        if ((border != null) && (border.getBorderInsets(c).bottom > 0) &&
                !(border instanceof EmptyBorder)) {
            g.drawLine(4, h - 1, w - 6, h - 1);
        }

        // Restore graphics color
        g.setColor(cc);
    }

    private void paintSplitPaneBorder(JScrollPane s, Graphics g, int x, int y,
        int w, int h) {
        Component comp = s.getViewport().getView();

        // Lists and trees first get their background filled in a rounded shape inset by 2 on the
        // left and 1 at the top, so their corners match the split border drawn over it.
        if ((comp instanceof JList) || (comp instanceof JTree)) {
            g.setColor(comp.getBackground());
            Object oldData = LafUtil.saveState(g);
            ((Graphics2D)g).fill(LafUtil.createRoundedShape(s, 2, 1,
                    s.getWidth() - 4, s.getHeight() - 3,
                    Palette.getCornerRadius()));
            LafUtil.restoreState(g, oldData);
        }

        splitBorder.paintBorder(s, g, x, y, w, h);
    }

    /**
     * Any non-scroll-pane gives false. If the property read below is not set at all, a text
     * component view or a pane with no viewport inset also gives false. Otherwise a boolean client
     * property decides, falling back to a UIManager boolean.
     */
    private boolean isBottomLineComponent(Component c) {
        if (!(c instanceof JScrollPane)) {
            return false;
        }

        JScrollPane s = (JScrollPane) c;

        Object hasBottomLine = s.getClientProperty(strings[4]);

        if ((hasBottomLine == null) &&
                (s.getViewport().getView() instanceof JTextComponent)) {
            return false;
        }

        if ((hasBottomLine == null) && hasNoViewportInset(s)) {
            return false;
        }

        return ComponentProperties.getBooleanProperty(s, strings[2],
            UIManager.getBoolean(strings[3]));
    }

    /**
     * Same test as hasZeroViewportInsets: null or EmptyBorder counts as no inset without a call,
     * and any other border counts only when all four of its insets are 0.
     */
    public static boolean hasNoViewportInset(JScrollPane ss) {
        // No border or an EmptyBorder in the viewport counts as no inset
        if ((ss.getViewportBorder() == null) ||
                (ss.getViewportBorder() instanceof EmptyBorder)) {
            return true;
        } else {
            // Non-empty border: are the border insets empty?
            Insets i = ss.getViewportBorder().getBorderInsets(ss);

            if ((i.top != 0) || (i.bottom != 0) || (i.left != 0) ||
                    (i.right != 0)) {
                return false;
            } else {
                return true;
            }
        }
    }
}
