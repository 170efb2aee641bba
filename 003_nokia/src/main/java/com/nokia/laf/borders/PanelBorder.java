/*
 * Paints a rounded gradient frame around any component and, for panels and for scroll panes
 * showing a panel, button or tree, adds a white top highlight, a filled inner shape and a bottom
 * divider line. paintBorder picks each extra through the type tests below. Colors come from
 * UIManager under three keys built once at class load, and the corner size is read from Palette on
 * each paint.
 */
package com.nokia.laf.borders;

import com.nokia.laf.Palette;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafUtil;
import com.nokia.laf.util.PaintUtils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.RoundRectangle2D;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

public class PanelBorder extends AbstractBorder {
    private static final Insets panelInsets;
    private static final String[] uiKeys;

    public PanelBorder() {
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        // Insets are fixed for every component; the passed object is filled in and returned.
        insets.top = 3;
        insets.left = 4;
        insets.bottom = 5;
        insets.right = 4;
        return insets;
    }

    @Override
    public Insets getBorderInsets(Component c) {
        return this.getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    @Override
    public void paintBorder(Component comp, Graphics g, int x, int y, int width, int height) {
        int cornerDiameter = Palette.getCornerRadius();
        // The frame is drawn inside panelInsets (1, 2, 3, 2) with an arc one larger than the
        // palette value; g must be a Graphics2D or the cast throws.
        LafUtil.paintGradientFrameByKey((Graphics2D) g, uiKeys[0], panelInsets, x, y, width, height, cornerDiameter + 1);
        this.paintPanelHighlight(comp, g, width);
        if (this.isPanelOrTree(comp)) {
            // isPanelOrTree only passes a JPanel or a JScrollPane, both JComponents, so this cast
            // holds.
            JComponent c = (JComponent) comp;
            Object oldHints = LafUtil.applyRenderingHints(g);
            // Sized from the component rather than the width and height arguments: a 200 by 100
            // panel gives a shape from (2, 1) to (197, 96), with an arc two smaller than the
            // frame's.
            RoundRectangle2D.Double panelShape = new RoundRectangle2D.Double(2.0D, 1.0D, c.getWidth() - 5,
                    c.getHeight() - 5, cornerDiameter - 1, cornerDiameter - 1);
            PaintUtils.paintShape(c, g, uiKeys[2], panelShape);
            // Trees are excluded here, so a scroll pane showing a JTree gets the inner shape but
            // no divider line.
            if (this.isPanelLike(comp)) {
                g.setColor(UIManager.getColor(uiKeys[1]));
                Graphics2D g2d = (Graphics2D) g;
                g2d.drawLine(x + 7, height - 5, width - 9, height - 5);
            }

            LafUtil.restoreRenderingHints(g, oldHints);
        }

    }

    private boolean isPanelLike(Component comp) {
        if (comp instanceof JPanel) {
            return true;
        } else if (comp instanceof JScrollPane) {
            Component viewPort = ((JScrollPane) comp).getViewport().getView();
            // A null view fails both instanceof tests, so an empty scroll pane yields false.
            return viewPort instanceof JPanel || viewPort instanceof AbstractButton;
        } else {
            return false;
        }
    }

    private boolean isPanelOrTree(Component comp) {
        if (comp instanceof JPanel) {
            return true;
        } else if (comp instanceof JScrollPane) {
            Component viewPort = ((JScrollPane) comp).getViewport().getView();
            return viewPort instanceof JPanel || viewPort instanceof AbstractButton
                    || viewPort instanceof JTree;
        } else {
            return false;
        }
    }

    private void paintPanelHighlight(Component comp, Graphics g, int width) {
        if (comp instanceof JPanel || comp instanceof JScrollPane
                && ((JScrollPane) comp).getViewport().getView() instanceof JPanel) {
            g.setColor(NokiaLookAndFeel.getWhite());
            g.drawLine(9, 1, width - 10, 1);
            g.drawLine(8, 2, width - 8, 2);
        }

    }

    // XOR-decodes an obfuscated UI key
    private static String decode(String str) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int in;
            // Each char is XORed with one of five fixed values chosen by its index modulo 5, and
            // the result is interned.
            switch (i % 5) {
                case 0:
                    in = 103;
                    break;
                case 1:
                    in = 1;
                    break;
                case 2:
                    in = 22;
                    break;
                case 3:
                    in = 48;
                    break;
                default:
                    in = 127;
                    break;
            }
            chars[i] = (char) (chars[i] ^ in);
        }
        return new String(chars).intern();
    }

    static {
        // Index 0 names the frame gradient, 1 the divider color and 2 the inner shape paint.
        uiKeys = new String[]{decode(""), decode(""), decode("")};
        panelInsets = new Insets(1, 2, 3, 2);
    }
}
