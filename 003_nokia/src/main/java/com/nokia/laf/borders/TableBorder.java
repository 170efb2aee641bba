/*
 * Draws the border shared by a JTable and its JTableHeader. For a table, paintBorder fills a
 * bottom stripe, draws the outline in two clipped passes and adds short vertical ticks at column
 * boundaries, then either stops or hands off to LafUtil.paintRoundedBorder. For a header it
 * enlarges the box so its bottom edge falls outside the painted area. A FilterableTable, alone or
 * behind a header, counts as custom and gets different insets and widths.
 */
package com.nokia.laf.borders;

import com.nokia.laf.Palette;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafUtil;
import com.nokia.widgets.table.FilterableTable;
import com.nokia.widgets.util.ComponentProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class TableBorder extends BaseBorder {
    private static final int cornerRadius;
    private static final String[] uiKeys;

    public TableBorder() {
        super(2, 2, 6, 2);
    }

    @Override
    public Insets getBorderInsets(Component comp) {
        return this.getBorderInsets(comp, new Insets(0, 0, 0, 0));
    }

    @Override
    public Insets getBorderInsets(Component comp, Insets insets) {
        // Starts from BaseBorder's insets and narrows the sides to 1 for non-custom components;
        // the JTable and JTableHeader cases below override parts of that.
        super.getBorderInsets(comp, insets);
        if (!isCustomTable(comp)) {
            insets.left = 1;
            insets.right = 1;
        }

        if (comp instanceof JTable) {
            // A JTable ends with top 0, bottom 6, left 3 and right 2, custom or not.
            insets.top = 0;
            insets.bottom = 6;
            insets.left = 3;
            insets.right = 2;
            if (!BaseBorder.fallThrough) {
                return insets;
            }
        }

        if (comp instanceof JTableHeader) {
            insets.bottom = 0;
            insets.right = 3;
            insets.left = 2;
        }
        return insets;
    }

    @Override
    public void paintBorder(Component comp, Graphics g, int x, int y, int width, int height) {
        int offset = x;
        int top = y;
        int w = width;
        int h = height;
        Object oldHints = LafUtil.applyRenderingHints(g);
        Color tempColor = g.getColor();
        final boolean isCustomTable = isCustomTable(comp);
        adjust:
        {
            if (comp instanceof JTable) {
                JTable table = (JTable) comp;
                Insets tableInsets = table.getInsets();
                int left = tableInsets.left;
                int bottom = tableInsets.bottom;
                int extraWidth = isCustomTable ? 0 : 2;
                // An empty table moves the stripe up 1 px and makes it 1 px taller: with h 100 and
                // a bottom inset of 6 it starts at y 93 with height 5 instead of y 94 with height
                // 4.
                int emptyOffset = table.getRowCount() == 0 ? 1 : 0;
                int stripeY = h - bottom - emptyOffset;
                int shapeX = offset + left - 1;
                // For w 200 with insets left 3 and right 2, a non-custom table gets a width of 198
                // starting at x + 2, and a custom one 196.
                int shapeWidth = w - left - tableInsets.right + 1 + extraWidth;
                Shape stripe = LafUtil.createRoundedShape(table, shapeX, stripeY, shapeWidth, 4 + emptyOffset,
                        cornerRadius, 1, true);
                g.setColor(this.getStripeColor(table));
                if (table.isEnabled() || table.getRowCount() > 0) {
                    ((Graphics2D) g).fill(stripe);
                }

                Shape clip = g.getClip();
                // The outline is drawn twice: first clipped to everything above the bottom 6 px in
                // the outline color, then only in those 6 px with a color that depends on the
                // highlight state.
                g.clipRect(offset, top, w, top + h - 6);
                g.setColor(LafUtil.getOutlineColor(table));
                Shape outline = LafUtil.createRoundedShape(table, shapeX, top, shapeWidth, top + h - bottom + 4,
                        cornerRadius, 1, true);
                ((Graphics2D) g).draw(outline);
                g.setClip(clip);
                g.clipRect(offset, top + h - 6, w, 6);
                g.setColor(UIManager.getColor(LafUtil.isHighlighted(table) ? uiKeys[1] : uiKeys[0]));
                ((Graphics2D) g).draw(outline);
                g.setClip(clip);
                this.paintVerticalLines(g, table, h, bottom);
                // A disabled table stops here, after stripe, outline and ticks, without the
                // LafUtil rounded border.
                if (!comp.isEnabled()) {
                    return;
                }

                if (!LafUtil.isDisplayed((Component) table.getTableHeader())) {
                    break adjust;
                }

                // the header paints the top edge, so push it out of the painted area
                top -= 1000;
                h += 1000;
                if (!BaseBorder.fallThrough) {
                    break adjust;
                }
            }

            if (comp instanceof JTableHeader) {
                JTableHeader header = (JTableHeader) comp;
                if (header.getTable() != null && !header.getTable().isEnabled()) {
                    return;
                }
                // the table paints the bottom edge, so push it out of the painted area
                h += 1000;
            }
        }

        // Non-custom headers are widened by 1 px on the left and 2 px on the right, in step with
        // the wider non-custom table outline.
        if (comp instanceof JTableHeader && !isCustomTable) {
            offset--;
            w += 3;
        }

        LafUtil.paintRoundedBorder(comp, g, offset, top, w, h, this.getCellInsets(comp), cornerRadius);
        LafUtil.restoreRenderingHints(g, oldHints);
        g.setColor(tempColor);
    }

    private static boolean isCustomTable(Component comp) {
        if (comp instanceof JTable) {
            // A table counts as custom only when it is a FilterableTable; a header follows its
            // table, and a null table or any other component is not custom.
            return comp instanceof FilterableTable;
        } else {
            if (comp instanceof JTableHeader) {
                JTableHeader header = (JTableHeader) comp;
                return header.getTable() instanceof FilterableTable;
            } else {
                return false;
            }
        }
    }

    protected Insets getCellInsets(Component comp) {
        // Only a non-custom component that is not a header gets 1, 1, 2, 1; every other case gets
        // 2 on all sides.
        return !isCustomTable(comp) ? (comp instanceof JTableHeader ? new Insets(2, 2, 2, 2)
                : new Insets(1, 1, 2, 1)) : new Insets(2, 2, 2, 2);
    }

    protected Color getStripeColor(JTable table) {
        if (!table.isEnabled()) {
            return Palette.getDisabledBackground();
        } else {
            boolean nonTableWidget = ComponentProperties.getBooleanProperty(table, uiKeys[2], true);
            // An odd row count uses the uiKeys[3] color when the component property, which
            // defaults to true, allows it: 3 rows give that color, while 0 or 4 rows give white.
            return table.getRowCount() != 0 && table.getRowCount() % 2 != 0 && nonTableWidget ? UIManager
                    .getColor(uiKeys[3]) : NokiaLookAndFeel.getWhite();
        }
    }

    private void paintVerticalLines(Graphics g, JTable table, int h, int bottom) {
        boolean fallThrough = BaseBorder.fallThrough;
        if (table.getRowCount() > 0 && table.getShowVerticalLines()) {
            int draggedColumnViewIndex = getDraggedColumnIndex(table);
            // A grid color that is not a UIResource did not come from the UI defaults and is kept;
            // otherwise the theme color for the table's enabled state is used.
            boolean customGridColor = !(table.getGridColor() instanceof UIResource);
            g.setColor(customGridColor ? table.getGridColor()
                    : UIManager.getColor(table.isEnabled() ? uiKeys[5] : uiKeys[4]));

            int colIdx = 0;
            // Ticks go after every column but the last; when BaseBorder.fallThrough is set the
            // first bound check is skipped, so column 0 gets a tick even in a single-column table.
            boolean checkBound = !fallThrough;
            while (true) {
                if (checkBound && colIdx >= table.getColumnCount() - 1) {
                    return;
                }

                if (draggedColumnViewIndex != colIdx) {
                    Rectangle rect = table.getCellRect(0, colIdx, false);
                    if (rect.width > 0) {
                        // The x comes from row 0's cell bounds, and the tick spans 3 px across the
                        // stripe's top: with h 100 and bottom 6 it runs from y 93 to 96.
                        g.drawLine(rect.x + rect.width, h - bottom - 1, rect.x + rect.width, h - bottom + 2);
                    }
                }

                colIdx++;
                checkBound = true;
            }
        }
    }

    protected int getDraggedColumnIndex(JTable table) {
        JTableHeader header = table.getTableHeader();
        TableColumn draggedColumn = header != null ? header.getDraggedColumn() : null;
        // Returns -1 when there is no header or no column being dragged, and otherwise maps the
        // dragged column's model index to its view index, which the tick loop skips.
        return draggedColumn == null ? -1 : table.convertColumnIndexToView(draggedColumn.getModelIndex());
    }

    // XOR-decodes an obfuscated UI key
    private static String decode(String str) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int in;
            switch (i % 5) {
                case 0:
                    in = 60;
                    break;
                case 1:
                    in = 53;
                    break;
                case 2:
                    in = 5;
                    break;
                case 3:
                    in = 88;
                    break;
                default:
                    in = 44;
                    break;
            }
            chars[i] = (char) (chars[i] ^ in);
        }
        return new String(chars).intern();
    }

    static {
        uiKeys = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
        cornerRadius = Palette.getCornerRadius();
    }
}
