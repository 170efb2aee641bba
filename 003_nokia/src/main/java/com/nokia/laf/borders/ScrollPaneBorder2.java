/*
 * Chooses how a scroll pane is framed from where it sits and what it shows. A pane inside a
 * JSplitPane delegates both insets and painting to one shared SplitPaneBorder. A pane viewing a
 * JTable without a frame gets only a single top line, and a disabled table view gets nothing.
 * Anything else gets LafUtil's rounded border with the insets BaseBorder gives.
 */
package com.nokia.laf.borders;

import com.nokia.laf.Palette;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafUtil;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.util.ComponentUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;

public class ScrollPaneBorder2 extends BaseBorder {
    /**
     * Read once from Palette when the class loads, and shared with the nested split-pane border.
     */
    private static final int cornerRadius;
    private static final String lineColorKey;
    /**
     * One instance, which holds no instance fields, is reused for every split-pane child.
     */
    private static Border splitPaneBorder;

    public ScrollPaneBorder2() {
        super(2, 2, 2, 2);
    }

    @Override
    public Insets getBorderInsets(Component c) {
        return this.getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        if (c instanceof JScrollPane) {
            JScrollPane scrollPane = (JScrollPane) c;
            // A null view or a non-table view falls through to the checks below.
            if (scrollPane.getViewport().getView() instanceof JTable) {
                JTable table = (JTable) scrollPane.getViewport().getView();
                if (!ComponentUtil.hasFrame(table)) {
                    // A frameless table reserves just one pixel at the top, matching the single
                    // line paintBorder draws there.
                    insets.top = 1;
                    insets.left = 0;
                    insets.right = 0;
                    insets.bottom = 0;
                    return insets;
                }
            }
        }

        if (c.getParent() instanceof JSplitPane) {
            // Copies the split-pane border's fixed insets (0, 2, 5, 2) field by field into the
            // caller's object.
            Insets splitpaneInsets = splitPaneBorder.getBorderInsets(c);
            insets.top = splitpaneInsets.top;
            insets.left = splitpaneInsets.left;
            insets.right = splitpaneInsets.right;
            insets.bottom = splitpaneInsets.bottom;
            return insets;
        }

        return super.getBorderInsets(c, insets);
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // The split-pane case is tested first, so it wins over every table rule below.
        if (c.getParent() instanceof JSplitPane) {
            splitPaneBorder.paintBorder(c, g, x, y, width, height);
            return;
        }

        if (c instanceof JScrollPane) {
            JScrollPane scrollPane = (JScrollPane) c;
            Component view = scrollPane.getViewport().getView();
            if (view instanceof JTable) {
                JTable table = (JTable) view;
                if (!table.isEnabled()) {
                    return;
                }

                if (!ComponentUtil.hasFrame(table)) {
                    g.setColor(UIManager.getColor(lineColorKey));
                    // A frameless table gets one line along the top edge, inset 5 px on the left
                    // and 7 px from the right end.
                    g.drawLine(x + 5, y, x + width - 7, y);
                    return;
                }
            }
        }

        // Fresh insets from getBorderInsets here resolve to BaseBorder's, because both of its
        // special cases have already returned above.
        LafUtil.paintRoundedBorder(c, g, x, y, width, height, this.getBorderInsets(c), cornerRadius);
    }

    // XOR-decodes an obfuscated UI key
    private static String decode(String str) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int in;
            switch (i % 5) {
                case 0:
                    in = 86;
                    break;
                case 1:
                    in = 5;
                    break;
                case 2:
                    in = 86;
                    break;
                case 3:
                    in = 39;
                    break;
                default:
                    in = 34;
                    break;
            }
            chars[i] = (char) (chars[i] ^ in);
        }
        return new String(chars).intern();
    }

    static {
        lineColorKey = decode("");
        splitPaneBorder = new ScrollPaneBorder2.SplitPaneBorder();
        cornerRadius = Palette.getCornerRadius();
    }

    /**
     * Border for scroll panes inside a split pane: no top inset, a solid white rounded bar along
     * the bottom and a gradient frame over the whole area.
     */
    private static class SplitPaneBorder extends AbstractBorder {
        private static final String gradientKey;

        public SplitPaneBorder() {
        }

        @Override
        public Insets getBorderInsets(Component c, Insets insets) {
            // Fixed at top 0, sides 2 and bottom 5, whatever the component.
            insets.top = 0;
            insets.left = 2;
            insets.bottom = 5;
            insets.right = 2;
            return insets;
        }

        @Override
        public Insets getBorderInsets(Component c) {
            return this.getBorderInsets(c, new Insets(0, 0, 0, 0));
        }

        @Override
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            ColorUIResource barColor = NokiaLookAndFeel.getWhite();
            // Both gradient stops are the same white, so the fill is a solid bar.
            Color[] barGradient = new Color[]{barColor, barColor};
            Shape oldClip = g.getClip();
            int barHeight = 8;
            g.clipRect(y, y + height - barHeight, width, barHeight);
            // With y 0 and height 100 the clip covers rows 92 to 100 and the shape rows 90 to 97,
            // so only rows 92 to 97 get filled; c must be a JComponent.
            Shape clip = LafUtil.createRoundedShape((JComponent) c, x + 3, y + height - 1 - barHeight - 1, width - 6,
                    barHeight - 1, ScrollPaneBorder2.cornerRadius, 1, false);
            PaintUtils.fillGradient((JComponent) c, g, barGradient, clip);
            // Restoring the clip before the frame lets the frame paint over the full border area.
            g.setClip(oldClip);
            Color[] gradient = (Color[]) UIManager.get(gradientKey);
            LafUtil.paintGradientFrame((Graphics2D) g, gradient, new Insets(1, 2, 3, 2), x, y, width, height,
                    ScrollPaneBorder2.cornerRadius);
        }

        // XOR-decodes an obfuscated UI key
        private static String decodeKey(String str) {
            char[] chars = str.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int in;
                switch (i % 5) {
                    case 0:
                        in = 111;
                        break;
                    case 1:
                        in = 21;
                        break;
                    case 2:
                        in = 123;
                        break;
                    case 3:
                        in = 4;
                        break;
                    default:
                        in = 49;
                        break;
                }
                chars[i] = (char) (chars[i] ^ in);
            }
            return new String(chars).intern();
        }

        static {
            gradientKey = decodeKey("");
        }
    }
}
