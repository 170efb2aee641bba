/*
 * Supplies the look-and-feel border for a Swing scroll pane, sizing and painting it according to
 * what the viewport holds. It handles tables, lists, trees and text components, panels with a
 * titled border, and scroll panes placed in a split pane. getBorderInsets sets the frame
 * thickness. paintBorder shifts the graphics to the border origin, fills thin strips above and
 * below the view through paintViewBackground, and then, unless a client property turns it off,
 * outlines the viewport through paintViewport. Several choices are steered by client properties
 * and UIManager entries whose keys come from the strings table, which is built once when the class
 * loads.
 */
package com.nokia.laf.scrollbar;

import com.nokia.laf.Palette;
import com.nokia.laf.util.LafUtil;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.ClientKeys;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.ComponentUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.UIResource;
import javax.swing.text.JTextComponent;

/**
 * Being a UIResource lets Swing treat this border as installed by the look and feel, so a UI
 * change may replace it while a border set by the application stays.
 */
public class ScrollPaneBorder extends AbstractBorder implements UIResource {

    /**
     * False unless LafUtil reports the component as shown and its client property under strings[6]
     * is exactly Boolean.TRUE; a missing property or any other value counts as unflagged.
     */
    private static boolean isFlagged(JComponent component) {
        return LafUtil.isShown(component) && Boolean.TRUE.equals(component.getClientProperty(strings[6]));
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.border.AbstractBorder#getBorderInsets(java.awt.Component, java.awt.Insets)
     */
    @Override
    public Insets getBorderInsets(Component component, Insets insets) {
        // Fills the caller's Insets in place and returns that same object. A titled-border panel,
        // or any view in a pane whose parent is a split pane, gets no frame except a 1-pixel side
        // for a table, giving (0,1,0,1). A decorated table gets top 1 if its header is shown, else
        // 5, with bottom 5 and sides 1. An undecorated table gets all zeros, and every other view
        // gets 5,1,5,1.
        final JScrollPane scrollPane = (JScrollPane) component;
        if (scrollPane == null) return insets;
        // An empty viewport yields null here, which matches no instanceof test and so falls
        // through to the 5,1,5,1 case.
        Component v = scrollPane.getViewport().getView();
        if (((v instanceof JPanel) && (((JPanel) v).getBorder() instanceof TitledBorder)) ||
            scrollPane.getParent() instanceof JSplitPane) {
            insets.left = (v instanceof JTable) ? 1 : 0;
            insets.right = insets.left;
            insets.bottom = 0;
            insets.top = 0;
            return insets;
        }
        if (v instanceof JTable) {
            JTable table = (JTable) v;
            if (ComponentUtil.isDecorated((JComponent) v)) {
                insets.top = (LafUtil.isShown(table.getTableHeader())) ? 1: 5;
                insets.bottom = 5;
                insets.left = 1;
                insets.right = 1;
            } else {
                insets.top = 0;
                insets.bottom = 0;
                insets.left = 0;
                insets.right = 0;
            }
            
        } else {
            insets.top = 5;
            insets.bottom = 5;
            insets.left = 1;
            insets.right = 1;
        }
        // A flagged column header view removes the top inset in every branch that reaches here, so
        // the header sits flush against the frame.
        boolean hideTopBorder = (scrollPane.getColumnHeader() != null && 
                isFlagged((JComponent) scrollPane.getColumnHeader().getView()));
        if (hideTopBorder) {
            insets.top = 0;
        }
        return insets;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.border.AbstractBorder#getBorderInsets(java.awt.Component)
     */
    @Override
    public Insets getBorderInsets(Component component) {
        // Allocates new Insets on each call, so callers never share a mutable result.
        return getBorderInsets(component, new Insets(0, 0, 0, 0));
    }

   /*
    * (non-Javadoc)
    * @see javax.swing.border.AbstractBorder#paintBorder(java.awt.Component,
    * java.awt.Graphics, int, int, int, int)
    */
    @Override
    public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height) {
        // Nothing is painted for an empty viewport or for the same titled-panel and split-pane
        // cases that getBorderInsets gives no frame.
        final JScrollPane scrollPane = (JScrollPane) component;
        Component view = scrollPane.getViewport().getView();
        if ((view == null) || ((view instanceof JPanel) && (((JPanel) view).getBorder() instanceof TitledBorder)) ||
            scrollPane.getParent() instanceof JSplitPane) {
            return;
        }
        // w and h are the outline size, grown to wrap flagged scroll bars. A flagged vertical bar
        // adds 17 with a shown header or 10 without it. A flagged horizontal bar adds the header
        // height minus 4, so a 24-pixel header adds 20.
        int w = width;
        int h = height;
        int topRounding = Palette.getTopRounding();
        JComponent header = (JComponent) scrollPane.getClientProperty(strings[11]);
        if (isFlagged(scrollPane.getVerticalScrollBar())) {
            if (LafUtil.isShown(header)) {
                w += 17;
            } else {
                w += 10;
            }
        }
        if (isFlagged(scrollPane.getHorizontalScrollBar())) {
            if (LafUtil.isShown(header)) {
                h += (header.getHeight() - 4);
            } else {
                h += 10;
            }
        }
        // The value returned here must be handed back to restoreGraphics after painting, and the
        // translate pair between them must stay balanced so helpers can draw from (0,0).
        final Object doubleBuffering = LafUtil.prepareGraphics(graphics);
        graphics.translate(x, y);
        paintViewBackground(graphics, scrollPane, view, width, height);
        // Defaults to true, so the outline is drawn unless the property under strings[10] is
        // explicitly false.
        if (ComponentProperties.getBoolean(scrollPane, strings[10], true)) {
            paintViewport(graphics, scrollPane, view, x, y, width, height, w, h, topRounding);
        }
        graphics.translate(-x, -y);
        LafUtil.restoreGraphics(graphics, doubleBuffering);
    }

    /**
     * Lists, trees and text components get both strips filled in their own background, with the
     * top strip outlined in the UIManager colour under strings[7]. Tables go to paintTableFrame,
     * and any other view has each strip filled through paintBackgroundShape.
     */
    private void paintViewBackground(Graphics graphics, JScrollPane scrollPane, Component view, int width, int height) {
        // draw background under view
        Graphics2D g2 = (Graphics2D) graphics;

        // fill areas adjacent to the scroll bars and outline border
        if (view instanceof JList || view instanceof JTree || view instanceof JTextComponent) {
            g2.setColor(view.getBackground());
            g2.fill(createHorizontalShape(scrollPane, width, height));
            Shape verticalShape = createVerticalShape(scrollPane, width);
            g2.fill(verticalShape);
            
            // Outline the vertical area in the border color
            g2.setColor(UIManager.getColor(strings[7]));
            g2.draw(verticalShape);
            return;        
        }
      
        if(view instanceof JTable) {
            paintTableFrame(g2, scrollPane, view, width, height);
            return;
        }
        
        // fill or outline the vertical and horizontal areas
        paintBackgroundShape(g2, scrollPane, view, createVerticalShape(scrollPane, width));
        paintBackgroundShape(g2, scrollPane, view, createHorizontalShape(scrollPane, width, height));        
    }

    /**
     * Tries its cases in order, and the first that applies returns. A table background set by the
     * application fills the strips with that colour. A single editable column with at least one
     * row fills only the bottom strip. A shown component stored under strings[1] gets a widened
     * bottom fill. Otherwise the bottom strip is filled from the viewport and painted as table
     * shape.
     */
    private void paintTableFrame(Graphics2D g2, JScrollPane scrollPane, Component view, int width, int height) {
        int outlineOffset = 1;
        // general table properties
        int arc = Palette.getArc(scrollPane);
        
        g2.setColor(((Color[]) UIManager.get(strings[2]))[1]);
        g2.drawLine(2, height - 2, width - 3, height - 2);

        JTable table = (JTable) view;
        Shape horizontalShape = createHorizontalShape(scrollPane, width, height);
        // The top strip's height is half the arc, so an arc of 10 gives a 5-pixel strip at (1,1)
        // that is width-1 wide; without a shown header this strip is painted as part of the table.
        Shape verticalShape = LafUtil.createRoundedShape(scrollPane, 1, 1, width - 1, arc / 2, arc, 5);
        if (!LafUtil.isShown(table.getTableHeader()))
            LafUtil.paintTableShape(g2, table, verticalShape);

        if (!(table.getBackground() instanceof UIResource)) {
            Color previousColor = g2.getColor();
            JViewport viewport = scrollPane.getViewport();
            g2.setColor(viewport.getView().getBackground());
            g2.fill(horizontalShape);
            if (!LafUtil.isShown(table.getTableHeader())){
                g2.fill(verticalShape);
            }
            g2.setColor(previousColor);
            return;
        }
        // The row check guarantees cell (0,0) exists before isCellEditable is asked about it.
        if (table.getColumnCount() == 1 && table.getRowCount() > 0 && table.getColumnCount() > 0 && table
                .isCellEditable(0, 0)) {
            g2.setColor(table.getBackground());
            g2.fill(horizontalShape);
            return;
        }

        if (LafUtil.isShown((JComponent) scrollPane.getClientProperty(strings[1]))) {
            g2.setColor(((Color[]) UIManager.get(strings[0]))[1]);
            
            JComponent vertical = scrollPane.getVerticalScrollBar();
            // The fill is widened by a visible vertical bar's width, so a 200-pixel border with a
            // 15-pixel bar fills 215 pixels and runs under the bar.
            int scrollWidth = vertical != null && vertical.isVisible() ? vertical.getWidth() : 0;
            g2.fill(LafUtil.createRoundedShape(scrollPane, 1, height - 5, width + scrollWidth, 5, 10, outlineOffset));
            return;
        }

        PaintUtils.fillViewport(scrollPane.getViewport(), g2, horizontalShape, 1);
        LafUtil.paintTableShape(g2, table, horizontalShape);
    }

    /**
     * Fills the shape plainly with the view background when that colour was set by the
     * application, or when the view's int property under strings[12] equals
     * ClientKeys.ThemeKeys.intValue(). Otherwise PaintUtils.fillShape paints it.
     */
    private void paintBackgroundShape(Graphics2D g2, JScrollPane scrollPane, Component view, Shape s) {
        g2.setColor(view.getBackground());
        if (!(view.getBackground() instanceof UIResource) || (ComponentProperties.getInt((JComponent) view,
                strings[12])) == ClientKeys.ThemeKeys
                        .intValue()) {
            g2.fill(s);
            return;
        }
        PaintUtils.fillShape(scrollPane, g2, s);
    }

    private void paintViewport(Graphics graphics, JScrollPane scrollPane, Component view, int x, int y, int width,
            int height, int w, int h, int topRounding) {
        // Without a flagged column header the outline is a plain w-1 by h-1 rectangle; with one it
        // is an outline shape rounded by topRounding.
        boolean isSingle = hasNoFlaggedHeader(scrollPane);
        Shape viewportShape = isSingle ? LafUtil.createRectangle(scrollPane, 0, 0, w - 1, h - 1) : LafUtil.createOutlineShape(scrollPane, 0, 0,
                w, h, (int) topRounding, 1, true);

        // A pane marked with the strings[9] flag is drawn as a popup, using a rectangle two pixels
        // taller than the plain one. A table gets the outline redrawn in the border colour with a
        // fixed rounding of 10, and every other view is painted through paintClipped.
        if (ComponentProperties.hasFlag(scrollPane, strings[9])) {
            viewportShape = LafUtil.createRectangle(scrollPane, 0, 0, w - 1, h + 1);
            paintPopupEdge(graphics, x, y, scrollPane, viewportShape);
        } else if (view instanceof JTable) {
            viewportShape = isSingle ? LafUtil.createRectangle(scrollPane, 0, 0, w - 1, h - 1) : LafUtil.createOutlineShape(scrollPane, 0, 0,
                    w, h, 10, 1, true);
            graphics.setColor(LafUtil.getBorderColor(scrollPane));
            // this is a frame around a table
            ((Graphics2D) graphics).draw(viewportShape);
        } else {
            paintClipped(graphics, scrollPane, viewportShape, width, height);
        }

        // Paint abutting edge
        if (scrollPane.getParent() instanceof JTabbedPane) {
            paintTabEdge(graphics, height, scrollPane);
        }
    }

    /**
     * When both scroll bars are shown, clipping to width by height keeps the outline, sized by the
     * enlarged w and h, inside the border area. The saved clip is restored afterwards so later
     * painting is unaffected.
     */
    private void paintClipped(Graphics graphics, JScrollPane scrollPane, Shape viewportShape, int width, int height) {
        Shape clip = graphics.getClip();
        if (LafUtil.isShown(scrollPane.getVerticalScrollBar()) && LafUtil.isShown(scrollPane.getHorizontalScrollBar())) {
            graphics.clipRect(0, 0, width, height);
        }
        PaintUtils.paintShape(scrollPane, graphics, strings[8], viewportShape);
        graphics.setClip(clip);        
    }

    private void paintPopupEdge(Graphics graphics, int x, int y, JScrollPane scrollPane, Shape viewportShape) {
        // Compares the invoker bounds stored under strings[3], converted to screen coordinates,
        // with the popup's screen position. The offset is the invoker's x minus the popup's x
        // minus 4, so an invoker at 104 over a popup at 100 gives 0.
        JPopupMenu pm = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class, scrollPane);
        Rectangle bounds = (Rectangle) scrollPane.getClientProperty(strings[3]);
        Component invoker = pm.getInvoker();
        Point ivPoint = bounds.getLocation();
        SwingUtilities.convertPointToScreen(ivPoint, invoker);
        Point popPoint = pm.getLocationOnScreen();

        int offset = ivPoint.x - popPoint.x - 4;
        // When the invoker's bottom edge meets the popup's top and the offset is 0, a 10x10 square
        // is merged into the shape at (x, y).
        if (ivPoint.y + bounds.height == popPoint.y && offset == 0) {
            Area viewportArea = new Area(viewportShape);
            viewportArea.add(new Area(new Rectangle(x, y, 10, 10)));
            viewportShape = viewportArea;
        }
       PaintUtils.paintShape(scrollPane, graphics, strings[4], viewportShape);
        // Whenever the edges meet, a line in the strings[5] colour runs along the top edge from
        // offset+1 to offset+width-2.
        if (ivPoint.y + bounds.height == popPoint.y) {
            graphics.setColor(UIManager.getColor(strings[5]));
            graphics.drawLine(offset + 1, y, (int) (offset + bounds.getWidth()) - 2, y);
        }
    }

    /**
     * Draws in the tabbed pane's background colour along the edge next to the selected tab, whose
     * bounds are first converted into scroll pane coordinates. TOP draws along row 0 only if the
     * tab's bottom lies below y 0, plus one pixel at (0, height). LEFT draws down column 0. BOTTOM
     * returns when the tab starts at or below height. RIGHT matches no case and draws nothing.
     */
    private void paintTabEdge(Graphics graphics, int height, JScrollPane scrollPane) {
        JTabbedPane tabbedPane = (JTabbedPane) scrollPane.getParent();
        Rectangle b = tabbedPane.getUI().getTabBounds(tabbedPane, tabbedPane.getSelectedIndex());
        b = SwingUtilities.convertRectangle(tabbedPane, b, scrollPane);
        graphics.setColor(tabbedPane.getBackground());

        switch (tabbedPane.getTabPlacement()) {
        case SwingConstants.TOP:
            if (b.y + b.height > 0) {
                graphics.drawLine(b.x + 1, 0, b.x + b.width - 2, 0);
            }
            graphics.drawLine(0, height, 0, height);
            break;

        case SwingConstants.LEFT:

            if (b.x + b.width > 0) {
                graphics.drawLine(0, b.y + 1, 0, b.y + b.height - 2);
            }
            break;

        case SwingConstants.BOTTOM:

            if (height - b.y <= 0) {
                return;
            }
            graphics.drawLine(b.x + 1, height - 1, b.x + b.width - 2, height - 1);
            break;
        }
    }

    /**
     * True when there is no column header or its view is not flagged, and this decides between the
     * plain rectangle and the rounded outline.
     */
    private static boolean hasNoFlaggedHeader(JScrollPane scrollPane) {
        return !(scrollPane.getColumnHeader() != null && isFlagged((JComponent) scrollPane.getColumnHeader().getView()));
    }

    /**
     * The bottom strip is 5 pixels tall starting at height-5. With a vertical bar shown, a corner
     * shape spans the full width; without one, a rounded shape spans width-1, both with arc 10.
     */
    private Shape createHorizontalShape(JScrollPane scrollPane, int width, int height) {
        return LafUtil.isShown(scrollPane.getVerticalScrollBar()) ? LafUtil.createCornerShape(scrollPane, 1, height - 5, width, 5, 10,
                1, 3) : LafUtil.createRoundedShape(scrollPane, 1, height - 5, width - 1, 5, 10, 1);
    }

    /**
     * Same as the bottom strip but placed at y 1, giving the 5-pixel top strip.
     */
    private Shape createVerticalShape(JScrollPane scrollPane, int width) {
        return LafUtil.isShown(scrollPane.getVerticalScrollBar()) ? LafUtil.createCornerShape(scrollPane, 1, 1, width, 5, 10, 5, 3)
                : LafUtil.createRoundedShape(scrollPane, 1, 1, width - 1, 5, 10, 5);
    }

    // Strings are stored XOR-encoded and decoded once on class load.
    private static String decode(String encoded) {
        // Each character is XORed with a key picked by its index modulo 5, so index 7 uses the
        // third key, 115. XOR undoes itself, so the same routine turns plain text into stored
        // text, and interning makes equal results share one instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 80;
                break;
            case 1:
                key = 6;
                break;
            case 2:
                key = 115;
                break;
            case 3:
                key = 116;
                break;
            default:
                key = 41;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Built during class initialisation, before any method here can run. Code elsewhere in the
     * class reads entries by fixed index, so the order of this array must not change.
     */
    private static final String[] strings = {decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
}
