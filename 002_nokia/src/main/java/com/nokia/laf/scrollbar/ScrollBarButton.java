/*
 * Paints a scroll-bar arrow button whose fill, arrow and outline depend on its direction and on
 * the enclosing JScrollPane. paint fills a shape from createButtonShape, draws an ArrowIcon2 over
 * it, then calls paintBorder, which reaches the inner ButtonBorder. The fill and the border use
 * the same helpers (findScrollPane, isRelatedComponentVisible, hasRoundedCorner,
 * hasPlainViewportBorder), so both read the same scroll-pane state. UIManager keys and
 * client-property names come from two string tables decoded once when the class loads. Each paint
 * pass runs between a LafUtil save and restore of the graphics state.
 */
package com.nokia.laf.scrollbar;

import com.nokia.laf.Palette;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafUtil;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.icons.ArrowIcon2;
import com.nokia.widgets.util.ComponentProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.metal.MetalScrollButton;

/**
 * Responsible for painting the button within the scroll bar.
 */
public final class ScrollBarButton extends MetalScrollButton {
    // Encoded string table of the button
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };
    // Encoded string table of the button border
    private static final String[] BORDER_STRINGS = {
            decodeBorder(""), decodeBorder(""), decodeBorder(""), decodeBorder(""),
            decodeBorder(""), decodeBorder(""), decodeBorder(""), decodeBorder("")
    };
    /**
     * Instance that getBorderInsets(Component) passes to the two-argument overload, which writes
     * all four of its fields and returns it.
     */
    private static final Insets EMPTY_INSETS = new Insets(0, 0, 0, 0);
    // Color used for painting the arrow icon of the button
    private static Color normalColor = UIManager.getColor(decode(""));
    /** Disabled color of arrow */
    private static Color disabledColor = UIManager
                                            .getColor(decode(""));

    // Arc size used for the rounded corners of the button
    private static int arcSize = Palette.getArcSize();

    /**
     * Decodes an entry of the button's string table.
     */
    private static String decode(String encoded) {
        // Each character is XORed with a key picked by its index mod 5, so characters 0, 5, 10 and
        // so on share a key. The result is interned, so equal entries share one String.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 78;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 98;
                    break;
                default:
                    key = 8;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Decodes an entry of the border's string table.
     */
    private static String decodeBorder(String encoded) {
        // Same scheme as decode, with a different cycle of five keys.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 37;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates a new instance of style ScrollBarButton
     * @param direction a direction of the decrease button
     * @param width a width of button
     */
    public ScrollBarButton(int direction, int width) {
       // The third argument is MetalScrollButton's freeStanding flag. The button is non-opaque
       // because paint fills only the computed shape, so pixels outside a rounded corner are left
       // to the parent.
       super(direction, width, true);
       setBorder(new ButtonBorder());
       setOpaque(false);
   }

    /**
     * Renders the scroll button.
     * @param g the Graphics context within which the button will be rendered.
     */
    @Override
    public void paint(Graphics g) {
        // Order matters: fill first, arrow over the fill, border last so the outline stays on top.
        // Restoring the state keeps colour changes from leaking to later painting.
        Object state = LafUtil.saveState(g);
        paintButton(g);
        paintArrowIcon(g);
        paintBorder(g);
        LafUtil.restoreState(g, state);
    }

    private void paintButton(Graphics g) {
        int h = getHeight();
        int w = getWidth();
        // Colour comes from the parent scroll bar's enabled state, whereas the arrow uses this
        // button's own isEnabled.
        g.setColor((getParent().isEnabled()) ? NokiaLookAndFeel.getWhite() : NokiaLookAndFeel.getControl());

        JScrollPane scrollPane = findScrollPane(this);
        // Focus is a client property on the parent scroll bar, so the parent must be a JComponent
        // or this cast throws.
        boolean hasFocus = ComponentProperties.hasProperty((JComponent)getParent(), STRINGS[4]);
        boolean hasRoundedCorners = ComponentProperties.hasProperty(scrollPane, STRINGS[6]);
        Shape btnShape = createButtonShape(h, w, scrollPane, hasFocus, hasRoundedCorners);
        // Null means a focused EAST or WEST button, which gets no fill.
        if (btnShape != null) {
            if (isVertical()) {
                PaintUtils.fillHorizontalShape(this, g, STRINGS[5], btnShape);
            } else {
                PaintUtils.paintShape(this, g, STRINGS[3], btnShape);
            }
        }
    }

    /**
     * False for a null scroll pane, a missing client property, zero height or an invisible
     * component.
     */
    private boolean isRelatedComponentVisible(JScrollPane scrollPane) {
        JComponent relatedComp = null;
        if (scrollPane != null) {
            relatedComp =  (JComponent)scrollPane.getClientProperty(STRINGS[2]);
        }
        return (relatedComp != null && relatedComp.getHeight() > 0 && relatedComp.isVisible());
    }

    /**
     * Case order: a full rectangle first, then focus shapes, then the outline shape. The first
     * test calls the hasRoundedCorner method (corner component shown), while the focus branches
     * read the hasRoundedCorner parameter (client property on the scroll pane), so the two can
     * disagree.
     */
    private Shape createButtonShape(
            int h, int w, JScrollPane scrollPane, boolean hasFocus, boolean hasRoundedCorner) {
        boolean compVisible = isRelatedComponentVisible(scrollPane);
        if ((getDirection() == NORTH && hasRoundedCorner(scrollPane))
                || ((getDirection() == SOUTH || getDirection() == EAST || getDirection() == WEST)
                        && compVisible)) {
            return new Rectangle2D.Double(0, 0, w, h);
        } else if (hasFocus) {
            // Focused NORTH without rounding stops one pixel short (height h - 1). Focused SOUTH
            // with rounding gets a plain full rectangle.
            if (getDirection() == NORTH) {
                return (hasRoundedCorner)
                        ? LafUtil.createBorderShape(this, 0, 0, w, h, arcSize, SwingConstants.SOUTH, SwingConstants.WEST)
                        : new Rectangle2D.Double(0, 0, w, h - 1);
            } else if (getDirection() == SOUTH) {
                return (hasRoundedCorner)
                        ? new Rectangle2D.Double(0, 0, w, h)
                        : LafUtil.createBorderShape(this, 0, -1, w + 1, h + 1, arcSize, SwingConstants.NORTH, SwingConstants.WEST);
            }
            // Focused EAST and WEST buttons return null, so paintButton fills nothing for them.
            return null; // as with horizontals
        }
        return createOutlineShape(w, h);
    }

    private void paintArrowIcon(Graphics g) {
        int w = getWidth();
        // Arrow size is a quarter of the width, so the preferred 17-pixel width gives 4.
        int size = w / 4;
        Color arrowColor = normalColor;
        // Disabled takes priority over rollover, so a disabled button under the mouse keeps the
        // disabled colour.
        if (!isEnabled()) {
            arrowColor = disabledColor;
        } else if (getModel().isRollover()) {
            arrowColor = Palette.getRolloverColor();
        }
        ArrowIcon2 btnIcon = new ArrowIcon2(w, size, arrowColor, getDirection());
        btnIcon.paintIcon(this, g, 0, 0);
    }

    /**
     * Returns a preferred size of the button.
     * Implemnts getPreferredSize from MetalScrollButton.
     * @return a Dimension object for the preferred size of the button.
     */
    @Override
    public Dimension getPreferredSize() {
        // Fixed 17 by 17, whatever width was passed to the constructor.
        return new Dimension(17, 17);
    }

    /**
     * Get the shape of the button's outline with align according to the
     * HSB properties and direction.
     * @param h the height of the button.
     * @param w the width of the button.
     * @return a Shape object for a button's outline.
     */
    private Shape createOutlineShape(int w, int h) {
        // Plain viewport borders use createShape with one side constant, others use
        // createBorderShape with two. NORTH alone is inset by 1 on both axes with a radius of
        // arcSize - 1.
        boolean hasPlainViewportBorder = hasPlainViewportBorder(findScrollPane(this));
        final int direction = getDirection();
        if (direction == NORTH) {
            return (hasPlainViewportBorder)
                    ? LafUtil.createShape(this, 1, 1, w - 1, h - 1, arcSize - 1, SwingConstants.SOUTH)
                    : LafUtil.createBorderShape(this, 1, 1, w - 1, h - 1, arcSize - 1, SwingConstants.WEST, SwingConstants.SOUTH);
        } else if (direction == SOUTH) {
            return (hasPlainViewportBorder)
                    ? LafUtil.createShape(this, 1, 0, w - 1, h, arcSize, SwingConstants.NORTH)
                    : LafUtil.createBorderShape(this, 1, 0, w - 1, h, arcSize, SwingConstants.WEST, SwingConstants.NORTH);
        } else if (direction == EAST) {
            return (hasPlainViewportBorder)
                    ? LafUtil.createShape(this, 0, 1, w, h - 1, arcSize, SwingConstants.WEST)
                    : LafUtil.createBorderShape(this, 0, 1, w, h - 1, arcSize, SwingConstants.WEST, SwingConstants.NORTH);
        }
        // WEST, and any other direction, ends up here.
        return (hasPlainViewportBorder)
                ? LafUtil.createShape(this, 0, 1, w, h - 1, arcSize, SwingConstants.EAST)
                : LafUtil.createBorderShape(this, 0, 1, w, h - 1, arcSize, SwingConstants.EAST, SwingConstants.NORTH);
    }

    private boolean isVertical() {
        return (getDirection() == NORTH || getDirection() == SOUTH);
    }

    /**
     * @return
     *      Return true if the scroll pane has rounded corner, otherwise false.
     */
    private boolean hasRoundedCorner(JScrollPane scrollPane) {
        // False for a null scroll pane. Otherwise depends on LafUtil.isShown for the corner
        // component stored under the first string key.
        return (scrollPane != null
                && LafUtil.isShown(scrollPane.getCorner(STRINGS[0])));
    }

    private JScrollPane findScrollPane (Component comp) {
        // The button's parent is the scroll bar and its grandparent the scroll pane. A button with
        // no parent throws NullPointerException here.
        Container parent = comp.getParent().getParent();
        if (parent instanceof JScrollPane) {
            return (JScrollPane)parent;
        } else {
            return null;
        }
    }

    /**
     * Returns false when the scroll bar carries the property or there is no scroll pane. Returns
     * true for a null or EmptyBorder viewport border; otherwise the result depends on the border's
     * insets.
     */
    private boolean hasPlainViewportBorder(JScrollPane scrollPane) {
        if (ComponentProperties.hasProperty((JComponent)getParent(), STRINGS[1])
                || scrollPane == null) {
            return false;
        }
        Border viewportBorder = scrollPane.getViewportBorder();
        if (viewportBorder == null) {
            return true;
        }
        // Computed before the EmptyBorder test but used only by the direction checks below.
        Insets insets = viewportBorder.getBorderInsets(scrollPane);
        if (viewportBorder instanceof EmptyBorder) {
            return true;
        }
        // SOUTH ignores all sides but the bottom, unless a table is the view or a shown vertical
        // bar sits beside a left-inset viewport border.
        if (getDirection() == SOUTH) {
            if (scrollPane.getViewport().getView()  instanceof JTable) {
                return false;
            }
            if (LafUtil.isShown(scrollPane.getVerticalScrollBar())
                    && scrollPane.getViewportBorder() != null
                    && scrollPane.getViewportBorder().getBorderInsets(scrollPane).left > 0) {
                return false;
            }
            // Example: insets (1,1,0,1) give true for SOUTH but false for other directions at the
            // final check.
            return (insets.bottom == 0);
        }
        // A fresh zero Insets is compared because EMPTY_INSETS gets overwritten with 1s and 2s by
        // getBorderInsets.
        return insets.equals(new Insets(0, 0, 0, 0));
    }

    private class ButtonBorder extends AbstractBorder {

        /**
         * Frames are pushed 1000 pixels outside the button so only chosen edges and corners of a
         * round rectangle fall inside the clip. Example: x = -1000 with width w + 999 puts the
         * right edge at w - 1.
         */
        private static final int OFFSET = 1000;

        @Override
        public Insets getBorderInsets(Component component, Insets insets) {
            // Each side starts at 1 and the side facing the direction becomes 2. Example: SOUTH
            // gives top 1, left 1, bottom 2, right 1. EAST and WEST reach the final branch and get
            // right = 2.
            insets.top = insets.bottom =
                    insets.left = insets.right = 1;
            if (getDirection() == NORTH) {
                insets.top = 2;
            } else if (getDirection() == SOUTH) {
                insets.bottom = 2;
            } else if (getDirection() == NORTH_EAST) {
                insets.left = 2;
            } else {
                insets.right = 2;
            }
            return insets;
        }

        @Override
        public Insets getBorderInsets(Component c) {
            return getBorderInsets(c, EMPTY_INSETS);
        }

        @Override
        public void paintBorder(Component component, Graphics g, int x, int y, int width, int height) {
            // Translation is undone before the colour and state are restored at the end.
            g.translate(x, y);
            int h = height;
            int w = width;
            Object state = LafUtil.saveState(g);
            Color origColor = g.getColor();

            // viewportColor starts as the border colour, switches to the viewport colour when a
            // JTable is the view, and becomes the focus colour when focused.
            Color borderColor = UIManager.getColor(BORDER_STRINGS[3]);
            JScrollPane scrollPane = findScrollPane(component);
            boolean isTableOnViewport = scrollPane != null && scrollPane.getViewport().getView() instanceof JTable;
            // getParent here is the outer button's, so focus is read from the scroll bar, as in
            // paintButton but under a border-table key.
            boolean hasFocus = ComponentProperties.hasProperty((JComponent)getParent(), BORDER_STRINGS[4]);
            Color viewportColor = (isTableOnViewport) ? LafUtil.getViewportColor(scrollPane) : borderColor;
            g.setColor(borderColor);
            if (hasFocus) {
                viewportColor = NokiaLookAndFeel.getFocusColor();
            }
            boolean hasPlainViewportBorder = hasPlainViewportBorder(scrollPane);
            Graphics2D g2d = (Graphics2D) g;
            // Scratch round rectangle that the helpers move with setFrame while keeping the arc
            // size.
            RoundRectangle2D.Double outlineShape = new RoundRectangle2D.Double(x, y, w, h, arcSize, arcSize);
            // At most one of these four branches runs, since the direction is a single value.
            if (getDirection() == NORTH) {
                paintTopBorder(component, g2d, w, h, outlineShape, borderColor, scrollPane, viewportColor, hasFocus, hasPlainViewportBorder);
            }
            if (getDirection() == SOUTH) {
                paintBottomBorder(component, g2d, w, h, outlineShape, borderColor, scrollPane, isTableOnViewport, viewportColor, hasFocus, hasPlainViewportBorder);
            }
            if (getDirection() == EAST) {
                paintLeftBorder(g2d, scrollPane, w, h, outlineShape, borderColor, viewportColor, hasPlainViewportBorder);
            }
            if (getDirection() == WEST) {
                paintRightBorder(g2d, scrollPane, w, h, outlineShape, borderColor, viewportColor, hasPlainViewportBorder);
            }
            g.translate(-x, -y);
            g.setColor(origColor);
            LafUtil.restoreState(g, state);
        }

        private void paintTopBorder(Component component, Graphics2D g2d, int w, int h, RectangularShape shape, Color borderColor, JScrollPane scrollPane, Color viewportColor, boolean hasFocus, boolean hasPlainViewportBorder) {
            g2d.setColor(borderColor);
            // A focused NORTH border draws only the table edge and skips the stroke and inner
            // border.
            if (hasFocus) {
                paintTableEdge(g2d, scrollPane, w, h, viewportColor);
                return;
            }
            if (hasRoundedCorner(scrollPane)) {
                paintOuterStroke(g2d, w, h, shape);
            } else {
                paintInnerBorder(component, g2d, w, h, shape, hasPlainViewportBorder);
            }
            g2d.setColor(viewportColor);
        }

        private void paintTableEdge(Graphics2D g2d, JScrollPane scrollPane, int w, int h, Color viewportColor) {
            // Left edge uses the border colour set by the caller; the remaining edges use
            // viewportColor.
            g2d.drawLine(0, 0, 0, h - 1);
            g2d.setColor(viewportColor);
            // With this scroll-pane property, a rounded shape shifted one pixel left replaces the
            // straight right and top lines.
            if (ComponentProperties.hasProperty(scrollPane, BORDER_STRINGS[2])) {
                g2d.draw(LafUtil.createBorderShape(ScrollBarButton.this, -1, 0, w + 1, h + 1, arcSize,
                        SwingConstants.SOUTH, SwingConstants.WEST));
            } else {
                // Draw the right and top edges
                g2d.drawLine(w - 1, 0, w - 1, h - 1);
                g2d.drawLine(0, 0, w - 1, 0);
            }
        }

        private void paintOuterStroke(Graphics2D g2d, int w, int h, RectangularShape shape) {
            // With w = 17, the frame runs from -1000 to 16 across and far beyond both vertical
            // ends, so only its right edge at x = 16 shows.
            shape.setFrame(-OFFSET, -OFFSET, w + OFFSET - 1, h + OFFSET*2);
            Color origColor = g2d.getColor();
            g2d.setColor(UIManager.getColor(BORDER_STRINGS[0]));
            g2d.draw(shape);
            // Left edge drawn in the UIManager colour rather than the border colour, before the
            // original colour comes back.
            g2d.drawLine(0, 0, 0, h - 1);
            g2d.setColor(origColor);
        }

        private void paintInnerBorder(Component component, Graphics2D g2d, int w, int h, RectangularShape shape, boolean hasPlainViewportBorder) {
            if (hasPlainViewportBorder) {
                // Top at 0, sides at 0 and w - 1, bottom 1000 pixels below, so the top corners and
                // both sides show.
                shape.setFrame(0, 0, w - 1, h + OFFSET);
                g2d.draw(shape);
            } else {
                // Uses the outer button's size, and the extra pixel of height keeps the shape's
                // bottom edge past the clip.
                Shape btnShape = LafUtil.createBorderShape((JComponent)component,
                         0, 0, getWidth(), getHeight() + 1, arcSize, SwingConstants.WEST, SwingConstants.SOUTH);
                PaintUtils.paintOutline((JComponent)component, g2d,
                         BORDER_STRINGS[1], btnShape);
                g2d.drawLine(0, 1, 0, h - 1);
            }
        }

        private void paintBottomBorder(Component component, Graphics2D g2d, int w, int h, RectangularShape outlineShape, Color borderColor, JScrollPane scrollPane, boolean isTableOnViewport, Color viewportColor, boolean hasFocus, boolean hasPlainViewportBorder) {
            // Only element 1 is read, in the final gradient branch, so the array needs at least
            // two entries.
            Color[] gradientArray = (Color[])UIManager.get(BORDER_STRINGS[5]);
            // Starts at y = -1 with one extra pixel of height, so the top edge stays outside the
            // clip.
            Shape shape = LafUtil.createBorderShape((JComponent)component,
                     0, -1, getWidth(), getHeight() + 1, arcSize,
                     SwingConstants.WEST, SwingConstants.NORTH);
            if (isRelatedComponentVisible(scrollPane)) {
                shape = new Rectangle2D.Double(0, -1, getWidth() - 1, getHeight());
            }
            // Precedence: plain viewport border, then table view, then focus, then the gradient.
            if (hasPlainViewportBorder) {
                // y = -1000 with height h + 999 puts the bottom edge at h - 1, so only the bottom
                // and its corners show.
                outlineShape.setFrame(0, -OFFSET, w - 1, h + OFFSET - 1);
                g2d.setColor(viewportColor);
                g2d.draw(outlineShape);
            } else if (isTableOnViewport) {
                g2d.setColor(LafUtil.getViewportColor(scrollPane));
                g2d.draw(shape);
            } else if (hasFocus) {
                g2d.setColor(NokiaLookAndFeel.getFocusColor());
                if (ComponentProperties.hasProperty(scrollPane, BORDER_STRINGS[7])) {
                    // This rectangle at (-1, -1) keeps its left and top edges outside the clip.
                    shape = new Rectangle2D.Double(-1, -1, w, h);
                }
                g2d.draw(shape);
            } else {
                PaintUtils.paintGradientShape((JComponent)component, g2d,
                        new Color[] { UIManager.getColor(BORDER_STRINGS[6]), gradientArray[1] }, shape);
            }
            g2d.setColor(borderColor);
            // The border-coloured left line is skipped for plain borders, where the outline alone
            // separates the button.
            if (!hasPlainViewportBorder) {
                g2d.drawLine(0, 0, 0, h - 2);
            }
        }

        /**
         * Border for EAST buttons. A visible related component gives a plain rectangle starting at
         * x = -1, so its left edge is hidden.
         */
        private void paintLeftBorder(Graphics2D g2d, JScrollPane scrollPane, int w, int h, RectangularShape shape, Color borderColor, Color viewportColor, boolean hasPlainViewportBorder) {
            g2d.setColor(viewportColor);
            if (isRelatedComponentVisible(scrollPane)) {
                g2d.drawRect(-1, 0, getWidth(), getHeight() - 1);
                return;
            }
            // Plain borders keep the top at 0 so both right corners show; otherwise the top moves
            // 1000 up and only the bottom-right corner remains.
            int offset = (hasPlainViewportBorder) ?  0 : OFFSET;
            shape.setFrame(-OFFSET, -offset, w + OFFSET - 1, h + offset - 1);
            g2d.draw(shape);
            if (!hasPlainViewportBorder) {
                g2d.setColor(borderColor);
                // Top line stops at w - 2, short of the right edge drawn by the shape.
                g2d.drawLine(0, 0, w - 2, 0);
            }
        }

        /**
         * Border for WEST buttons: the frame's right side lies 1000 pixels out, so the left edge
         * and left corners are drawn.
         */
        private void paintRightBorder(Graphics2D g2d, JScrollPane scrollPane, int w, int h, RectangularShape shape, Color borderColor, Color viewportColor, boolean hasPlainViewportBorder) {
            g2d.setColor(viewportColor);
            if (isRelatedComponentVisible(scrollPane)) {
                g2d.drawRect(0, 0, getWidth(), getHeight() - 1);
                return;
            }
            int offset = (hasPlainViewportBorder) ?  0 : OFFSET;
            shape.setFrame(0, -offset, w + OFFSET, h + offset - 1);
            g2d.draw(shape);
            if (!hasPlainViewportBorder) {
                g2d.setColor(borderColor);
                // Starts at x = 1 so it does not overwrite the left edge drawn by the shape.
                g2d.drawLine(1, 0, w - 1, 0);
            }
        }
    }
}
