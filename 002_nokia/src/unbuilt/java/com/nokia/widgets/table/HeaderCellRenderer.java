/*
 * Renders JTable column headers as a toggle button whose look comes from the nested HeaderUI and
 * whose icon is a CountBadgeIcon that combines an editable-cell count badge, a sort arrow and a
 * filter glyph. getTableCellRendererComponent reconfigures this one instance for each column: it
 * copies text or icon, margins, fonts and colors from the table and header, picks alignment from
 * the column class, refreshes sortable and editableCount, and installs the sort icon.
 * HeaderUI.update then fills the header shape with gradients before calling paint. CountBadgeIcon
 * reads editableCount and sortable from the enclosing renderer when it paints, so the render call
 * for a column must come before that column is painted. Client property and UIManager keys live in
 * static arrays that decode fills in static initializers.
 */
package com.nokia.widgets.table;

import com.nokia.laf.AppLookAndFeel;
import com.nokia.laf.LafButtonUI;
import com.nokia.laf.LafConstants;
import com.nokia.laf.util.ColorUtil;
import com.nokia.laf.util.GradientPainter;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.icons.ShapeIcon;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.ScaleUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class HeaderCellRenderer extends JToggleButton implements TableCellRenderer
{
    /**
     * Header of the last rendered table; it stays null until a render call has a table with a
     * header. HeaderUI uses it for the disabled text color, the tooltip check and the painting
     * context.
     */
    protected JTableHeader header;
    /**
     * Both arrow icons are built once, when the class loads, with the control text color returned
     * at that moment.
     */
    protected static final Icon sortAscIcon = new ShapeIcon(4, 4, AppLookAndFeel.getControlTextColor(), SwingConstants.NORTH);
    protected static final Icon sortDescIcon = new ShapeIcon(4, 4, AppLookAndFeel.getControlTextColor(), SwingConstants.SOUTH);
    private boolean groupHeader = false;
    /**
     * Starts at -1, is reset to 0 on every render with a header, and is filled by
     * countEditableCells only when the table flag strings[7] is set and the table has rows. The
     * badge appears only when the value is above 0.
     */
    private int editableCount = -1;
    /**
     * Written by the renderer from header property strings[1] and again by HeaderUI.update from
     * component property uiStrings[4]. CountBadgeIcon uses whichever value was written last.
     */
    private boolean sortable = false;
    protected boolean alignmentOverridden = false;
    /**
     * Insets are top, left, bottom, right. The compact set is used when ComponentUtil.isCompact
     * reports the table as compact.
     */
    protected static final Insets headerMargin = new Insets(4, 8, 3, 8);
    protected static final Insets compactMargin = new Insets(3, 4, 2, 4);
    /**
     * Client property and UIManager keys, indexed 0 to 8 at their use sites and filled by the
     * static initializer at the end of the class.
     */
    private static final String[] strings;

    public HeaderCellRenderer()
    {
        setUI(new HeaderUI());
        putClientProperty(strings[8], Boolean.TRUE);
        // With opacity off, HeaderUI.update skips GradientPainter.paintHeaderBackground and paints
        // only the header shape.
        setOpaque(false);
        setIconTextGap(5);
    }

    public HeaderCellRenderer(int alignment)
    {
        this();
        // Because this goes through the overriding setter, alignmentOverridden becomes true, and
        // the column-class alignment in the renderer is skipped for this instance.
        setHorizontalAlignment(alignment);
    }

    public void setGroupHeaderRenderer()
    {
        groupHeader = true;
    }

    @Override
    public void updateUI()
    {
        // A fresh HeaderUI replaces whatever delegate UIManager would supply, so a look-and-feel
        // switch keeps the custom painting.
        setUI(new HeaderUI());
    }

    @Override
    public void setHorizontalAlignment(int alignment)
    {
        super.setHorizontalAlignment(alignment);
        // Every call sets the flag, including calls made by the renderer itself. The renderer
        // clears it again after its automatic choices so that they are applied again on the next
        // call.
        alignmentOverridden = true;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column)
    {
        // Read once here and reused below; when set, several branches take their alternate path.
        boolean haiku = EnhancedTable.forceFlag;
        if (value instanceof Icon)
        {
            setIcon((Icon) value);
            setText("");
            // Icon values are centered unless an alignment was given. The flag is cleared right
            // after the setter sets it, so this default does not count as an explicit choice.
            if (!alignmentOverridden)
            {
                setHorizontalAlignment(SwingConstants.CENTER);
                alignmentOverridden = false;
                if (haiku)
                {
                    setText(value.toString());
                }
            }
        }
        else
        {
            setIcon(null);
            // A null value shows as empty text instead of the string "null".
            setText(value != null ? value.toString() : "");
        }

        boolean compactMode = ComponentUtil.isCompact(table);
        setMargin(compactMode ? compactMargin : headerMargin);
        setBorder(UIManager.getBorder(strings[5]));
        // Everything below needs the table and its header. Without them the component comes back
        // with only its text, icon, margin and border updated.
        if (table != null && table.getTableHeader() != null)
        {
            sortable = Boolean.TRUE.equals(table.getTableHeader().getClientProperty(strings[1]));

            // Reset before the optional count so that a stale count from another table or column
            // never shows.
            editableCount = 0;
            if (ClientProperties.getBoolean(table, strings[7], false))
            {
                if (table.getRowCount() > 0)
                {
                    editableCount = countEditableCells(table, column);
                }
            }

            JTableHeader jth = table.getTableHeader();
            Object rollover = table.getClientProperty(strings[4]);
            boolean columnRollover = isColumnRollover(column, jth);
            // An absent table property counts as enabled, so rollover marking is on by default and
            // is switched off only by an explicit non-TRUE value.
            if (rollover == null || Boolean.TRUE.equals(rollover))
            {
                putClientProperty(strings[6], columnRollover);
            }
            setHorizontalTextPosition(SwingConstants.LEADING);
            setRolloverEnabled(true);
            header = jth;
            Color fc = jth.getForeground();
            getModel().setRollover(columnRollover);
            // A disabled table draws its header text in the UIManager color under strings[2], not
            // in the header foreground.
            setForeground(table.isEnabled() ? fc : UIManager.getColor(strings[2]));
            setBackground(jth.getBackground());

            // A group header uses the table's Font property strings[3] with an empty border, the
            // strings[0] color and a white background. Without that font it falls back to a bold
            // header font. When the flag is set, it ends with the plain header font.
            if (groupHeader)
            {
                Object tableFont = table.getClientProperty(strings[3]);
                if (tableFont != null && tableFont instanceof Font)
                {
                    setFont((Font) tableFont);
                    setBorder(BorderFactory.createEmptyBorder());
                    setForeground(UIManager.getColor(strings[0]));
                    setBackground(Color.WHITE);
                }
                if (!(tableFont instanceof Font) || haiku)
                {
                    setFont(jth.getFont().deriveFont(Font.BOLD));
                    if (haiku)
                    {
                        setFont(jth.getFont());
                    }
                }
            }
            else
            {
                setFont(jth.getFont());
            }

            // Alignment from the column class: Number subclasses go right, Boolean is centered,
            // and everything else is leading. For example, an Integer column gives RIGHT, and a
            // String column gives LEADING.
            if (!alignmentOverridden && table != null && column >= 0 && column < table.getColumnCount())
            {
                Class cc = table.getColumnClass(column);
                if (cc != null)
                {
                    if (Number.class.isAssignableFrom(cc))
                    {
                        setHorizontalAlignment(SwingConstants.RIGHT);
                    }
                    if (!Number.class.isAssignableFrom(cc) || haiku)
                    {
                        if (Boolean.class.isAssignableFrom(cc))
                        {
                            setHorizontalAlignment(SwingConstants.CENTER);
                            if (haiku)
                            {
                                setHorizontalAlignment(SwingConstants.LEADING);
                            }
                        }
                        else
                        {
                            setHorizontalAlignment(SwingConstants.LEADING);
                        }
                    }
                    // The setters above set the flag; it is cleared so the next column's class can
                    // still decide its alignment.
                    alignmentOverridden = false;
                }
            }
            if (groupHeader)
            {
                // Group headers are always leading-aligned, after and regardless of the
                // column-class choice.
                setHorizontalAlignment(SwingConstants.LEADING);
            }
            setEnabled(jth.isEnabled() && table.isEnabled() && !groupHeader);
            TableColumnModel tcm = jth.getColumnModel();
            // Columns outside the header's column model, such as -1, return early with no badge or
            // sort icon.
            if (column >= tcm.getColumnCount() || column < 0)
            {
                return this;
            }
            // This is the model index, used for sort queries and the mnemonic. isColumnEnabled and
            // getMnemonicIndex below receive the view index instead.
            int sortColumn = tcm.getColumn(column).getModelIndex();
            // A default icon is swapped for an empty badge icon, so the count badge and the filter
            // glyph can still draw when the column is not sorted.
            if (ColorUtil.isDefaultIcon(getIcon()) && !groupHeader)
            {
                Icon is = new CountBadgeIcon();
                setIcon(is);
                setRolloverIcon(is);
                setDisabledIcon(is);
            }
            if (table.getModel() != null && table.getModel() instanceof CheckableTableModel && !groupHeader)
            {
                CheckableTableModel ctm = (CheckableTableModel) table.getModel();
                setEnabled(ctm.isColumnEnabled(column));
                applySortIcon(ctm, sortColumn);
                setMnemonic(ctm.getColumnMnemonic(sortColumn));
                int mnemonicIndex = ctm.getMnemonicIndex(column);
                // Only indexes above 0 are applied, so an index of 0 leaves the displayed mnemonic
                // index as it is.
                if (mnemonicIndex > 0)
                {
                    setDisplayedMnemonicIndex(mnemonicIndex);
                    if (haiku)
                    {
                        setBackground(jth.getBackground());
                    }
                }
            }
            else
            {
                setBackground(jth.getBackground());
            }
            // The gap is used only for a visible icon. For example, a badge icon with a count of
            // 0, no arrow and no sort flag reports width 0, so the gap becomes 0.
            setIconTextGap(getIcon() != null && getIcon().getIconWidth() > 0 ? 5 : 0);
        }
        return this;
    }

    /**
     * Counts rows whose model cell at this column is editable and that are either unspanned, or
     * are the visible origin of a span. It returns 0 for a disabled table or a model that is not
     * an EditableTableModel. When ea is set, every row counts as editable.
     */
    private int countEditableCells(JTable table, int index)
    {
        boolean ea = EnhancedTable.forceFlag;
        if (!table.isEnabled())
        {
            return 0;
        }
        TableModel model = table.getModel();
        if (!(model instanceof EditableTableModel))
        {
            return 0;
        }
        EditableTableModel etm = (EditableTableModel) model;
        int count = 0;
        // The view index is converted to a model index because the editability and span queries
        // are asked of the model.
        index = table.convertColumnIndexToModel(index);
        for (int i = 0; (ea && i == 0) || i < table.getRowCount(); i++)
        {
            if ((etm.isCellEditable(i, index) || ea) && (!etm.isSpanned(i, index) || etm.isOrigin(i, index) && etm.isVisible(i, index)))
            {
                count++;
            }
        }
        return count;
    }

    /**
     * A protected hook, so subclasses can change how rollover is detected per column.
     */
    protected boolean isColumnRollover(int column, JTableHeader jth)
    {
        return ComponentUtil.isRolloverColumn(jth, column);
    }

    /**
     * Puts a CountBadgeIcon carrying an up or down arrow on the column when it is the primary,
     * secondary or tertiary sort column, and no arrow otherwise.
     */
    private void applySortIcon(CheckableTableModel ctm, int sortColumn)
    {
        boolean ha = EnhancedTable.forceFlag;
        Icon icon = getIcon();
        // An icon the caller supplied, that is not a UIResource, is kept. A CountBadgeIcon is a
        // UIResource, so one set on an earlier render gets replaced.
        if (icon != null && !(icon instanceof UIResource))
        {
            return;
        }
        // A sort order of exactly 1 means ascending. Any other value draws the descending arrow.
        boolean asc = ctm.getSortOrder(sortColumn) == 1;
        CountBadgeIcon is = new CountBadgeIcon();
        if (ctm.getSortColumn() == sortColumn)
        {
            is.setArrowIcon(asc ? sortAscIcon : sortDescIcon);
            // Without the flag, a primary match installs the icon and stops. With the flag set,
            // control falls through to the later checks, and they decide the final arrow.
            if (!ha)
            {
                setIcon(is);
                setRolloverIcon(is);
                return;
            }
        }
        if (ctm.getSecondarySortColumn() == sortColumn)
        {
            is.setArrowIcon(asc ? sortAscIcon : sortDescIcon);
            if (!ha)
            {
                setIcon(is);
                setRolloverIcon(is);
                return;
            }
        }
        if (ctm.getTertiarySortColumn() == sortColumn)
        {
            is.setArrowIcon(asc ? sortAscIcon : sortDescIcon);
            if (ha)
            {
                is.setArrowIcon(null);
            }
        }
        else
        {
            // Columns outside the tertiary match end with no arrow, including primary and
            // secondary matches when the flag is set.
            is.setArrowIcon(null);
        }
        setIcon(is);
        setRolloverIcon(is);
    }

    /**
     * Inner class, so it reads and writes the enclosing renderer's header and sortable fields
     * directly.
     */
    class HeaderUI extends LafButtonUI
    {
        /**
         * Keys indexed 0 to 11 at their use sites in this class.
         */
        private static final String[] uiStrings;

        static
        {
            uiStrings = new String[]
            {
                decode("", 52, 104, 43, 25, 90),
                decode("", 52, 104, 43, 25, 90),
                decode("", 52, 104, 43, 25, 90),
                decode("", 52, 104, 43, 25, 90),
                decode("", 52, 104, 43, 25, 90),
                decode("", 52, 104, 43, 25, 90),
                decode("", 52, 104, 43, 25, 90),
                decode("", 52, 104, 43, 25, 90),
                decode("", 52, 104, 43, 25, 90),
                decode("", 52, 104, 43, 25, 90),
                decode("", 52, 104, 43, 25, 90),
                decode("", 52, 104, 43, 25, 90)
            };
        }

        @Override
        protected Color getDisabledTextColor()
        {
            // While the table is enabled, a button shown as disabled, such as a group header or a
            // disabled column, still draws in the header foreground. Only a disabled table gets
            // the superclass color.
            if (header != null && header.getTable() != null && header.getTable().isEnabled())
            {
                return header.getForeground();
            }
            return super.getDisabledTextColor();
        }

        /**
         * Left empty, so the renderer never registers button key bindings.
         */
        @Override
        protected void installKeyboardActions(AbstractButton b)
        {
        }

        @Override
        public void update(Graphics g, JComponent c)
        {
            // Overwrites the renderer's sortable flag with this component's own property before
            // the icon is painted.
            sortable = ClientProperties.getBoolean(c, uiStrings[4], false);
            // Without a content area fill, all background and gradient work is skipped.
            if (!((AbstractButton) c).isContentAreaFilled())
            {
                paint(g, c);
                return;
            }
            JTableHeader jth = header;
            // Before any render call sets header, the header is looked for as the grandparent, for
            // example a header that holds this renderer inside a cell renderer pane.
            if (jth == null)
            {
                Container p = getParent().getParent();
                if (p instanceof JTableHeader)
                {
                    jth = (JTableHeader) p;
                }
            }
            boolean disabled = jth != null && !jth.isEnabled() ||
                    jth != null && jth.getTable() != null && !jth.getTable().isEnabled();

            if (c.isOpaque())
            {
                GradientPainter.paintHeaderBackground(jth, g);
            }
            // Rendering hints are saved here and restored on each exit path that follows, before
            // the label is painted.
            Object hints = ColorUtil.applyRenderingHints(g);
            // The table's rollover property is copied onto the component under uiStrings[3], and
            // it decides the shape below.
            boolean rollover = jth != null && jth.getTable() != null && Boolean.TRUE.equals(jth.getTable().getClientProperty(uiStrings[2]));
            c.putClientProperty(uiStrings[3], rollover);
            Shape r = createHeaderShape(c, rollover);
            // A look-and-feel background is replaced by white, while an explicitly set background
            // is used as it is.
            Color c1 = getBackground() instanceof UIResource ? AppLookAndFeel.getWhite() : getBackground();
            if (disabled)
            {
                g.setColor(ColorUtil.isAlternateStyle(jth) ? UIManager.getColor(uiStrings[6]) : LafConstants.getDisabledHeaderColor());
                ((Graphics2D) g).fill(r);
                // Without the flag, a disabled header gets only the flat fill and the label, with
                // no gradients.
                if (!EnhancedTable.forceFlag)
                {
                    ColorUtil.restoreRenderingHints(g, hints);
                    paint(g, c);
                    return;
                }
            }
            // Both stops are the same color, so this first gradient is a flat fill of the whole
            // shape.
            Color[] savedColors = new Color[]
            {
                c1, c1
            };
            GradientPainter.fillGradient(c, g, savedColors, r);

            // The rightmost column's lower band ends in the UIManager color under uiStrings[5]
            // instead of c2.
            boolean isRightmost = Boolean.TRUE.equals(c.getClientProperty(uiStrings[1]));
            Color c2 = getBackground() instanceof UIResource ? UIManager.getColor(uiStrings[0]) : getBackground();
            Color c3 = UIManager.getColor(uiStrings[5]);
            savedColors = new Color[]
            {
                c1, isRightmost ? c3 : c2
            };

            // The lower band starts one third down, plus 3, and is inset 1 on each side. For a
            // height of 24 it runs from y=11 with height 13, reaching the bottom edge.
            GradientPainter.fillGradient(c, g, savedColors, new Rectangle2D.Double(1, c.getHeight() / 3 + 3,
                    c.getWidth() - 2, 2 * c.getHeight() / 3 - 3));

            ColorUtil.restoreRenderingHints(g, hints);

            paint(g, c);
        }

        /**
         * Four cases, from the thead property (ignored during rollover) and the round property.
         * Neither gives a plain rectangle. thead with round gives a rounded shape, passing 5.
         * thead alone gives a partly rounded shape, passing 3. round alone gives a partly rounded
         * shape, passing 7.
         */
        private Shape createHeaderShape(JComponent c, boolean rollover)
        {
            boolean thead = Boolean.TRUE.equals(c.getClientProperty(uiStrings[10])) && !rollover;
            boolean round = Boolean.TRUE.equals(c.getClientProperty(uiStrings[11]));
            int arc = LafConstants.getArcSize();
            Shape r = null;
            if (!thead)
            {
                r = new Rectangle2D.Double(1, 1, c.getWidth(), c.getHeight());
            }
            else
            {
                if (round)
                {
                    r = ColorUtil.createRoundedShape(c, 1, 1, c.getWidth() - 1, c.getHeight() - 1, arc, 5);
                }
                else
                {
                    r = ColorUtil.createPartiallyRoundedShape(c, 1, 1, c.getWidth() - 1, c.getHeight() - 1, arc, 3, 5);
                }
            }

            if (round && !thead)
            {
                r = ColorUtil.createPartiallyRoundedShape(c, 1, 1, c.getWidth() - 1, c.getHeight() - 1, arc, 7, 5);
            }
            return r;
        }

        @Override
        protected void paintText(Graphics g, AbstractButton b, Rectangle textRect, String text)
        {
            super.paintText(g, b, textRect, text);
            // Runs only when the header has no tooltip of its own and the component's uiStrings[9]
            // property is TRUE.
            if (header != null && header.getToolTipText() == null)
            {
                boolean setTooltip = Boolean.TRUE.equals(b.getClientProperty(uiStrings[9]));
                if (setTooltip && getText() != null)
                {
                    // The painted text is compared with the full getText(). When they differ and
                    // the painted text carries one of the marker affixes, the full text becomes
                    // the tooltip. Otherwise the tooltip is cleared.
                    if (text != null && !getText().equals(text) &&
                            (text.endsWith(uiStrings[8]) || text.startsWith(uiStrings[7])))
                    {
                        setToolTipText(getText());
                        if (!EnhancedTable.forceFlag)
                        {
                            return;
                        }
                    }
                    setToolTipText(null);
                }
            }
        }
    }

    /**
     * Marked as a UIResource so applySortIcon treats it as replaceable. It reads editableCount and
     * sortable from the renderer live, so its size can change between calls.
     */
    private class CountBadgeIcon implements Icon, UIResource
    {
        /**
         * The gap after the count badge, and the right inset of the filter glyph.
         */
        private final int padding = 4;
        private Icon arrowIcon;
        /**
         * UIManager color keys: index 0 is the badge fill, and index 1 is the count text.
         */
        private static final String[] badgeStrings;

        static
        {
            badgeStrings = new String[]
            {
                decode("", 88, 126, 15, 35, 121),
                decode("", 88, 126, 15, 35, 121)
            };
        }

        public void setArrowIcon(Icon arrowIcon)
        {
            this.arrowIcon = arrowIcon;
        }

        /**
         * Lays out from left to right: the badge at x, then the padding and the arrow. The filter
         * glyph goes against the component's right edge, and its vertical center comes from the
         * renderer's height, not from y.
         */
        @Override
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            int widthSum = 0;
            int incidentCount = editableCount;
            int countBadgeWidth = 0;
            if (incidentCount > 0)
            {
                // paint count badge
                countBadgeWidth = paintCountBadge(c, g, x, y);
                widthSum += countBadgeWidth;
                widthSum += padding;
            }
            if (arrowIcon != null)
            {
                // Centers the arrow on the component's height using the fixed icon height of 16,
                // then moves it 3 pixels down.
                arrowIcon.paintIcon(c, g, x + widthSum,
                        y + c.getHeight() / 2 - getIconHeight() / 2 + 3);
            }
            if (sortable)
            {
                Icon filterIcon = IconFactory.createFilterIcon();
                filterIcon.paintIcon(c,
                        g,
                        c.getWidth() - filterIcon.getIconWidth() - padding,
                        getHeight() / 2 - filterIcon.getIconHeight() / 2);
            }
        }

        /**
         * Draws a badge as tall as the scaled font height plus 6 and centers the count
         * horizontally in it. It restores the font and the rendering hints, and returns the width
         * it used.
         */
        private int paintCountBadge(Component c, Graphics g, int x, int y)
        {
            Object restore = ColorUtil.applyRenderingHints(g);
            int countBadgeWidth = getBadgeWidth();
            float fontHeight = ScaleUtil.scale(10);
            RectangularShape r = ColorUtil.createBadgeShape((JComponent) c, x, y,
                    countBadgeWidth, (int) (fontHeight + 6.0F), 14);
            g.setColor(UIManager.getColor(badgeStrings[0]));
            ((Graphics2D) g).fill(r);
            g.setColor(UIManager.getColor(badgeStrings[1]));
            Font oldFont = g.getFont();
            g.setFont(g.getFont().deriveFont(fontHeight).deriveFont(Font.BOLD));
            FontMetrics fm = g.getFontMetrics();
            // draw number string
            int strw = fm.stringWidth(String.valueOf(editableCount));
            g.drawString(String.valueOf(editableCount), x + countBadgeWidth / 2 - strw / 2, y + fm.getAscent());
            g.setFont(oldFont);
            ColorUtil.restoreRenderingHints(g, restore);
            return countBadgeWidth;
        }

        /**
         * 14 for one digit, plus 5 for each additional digit, then scaled. For example, a count of
         * 7 gives 14, and a count of 123 gives 24, before scaling.
         */
        private int getBadgeWidth()
        {
            return ScaleUtil.scale(14 + (String.valueOf(editableCount).length() - 1) * 5);
        }

        /**
         * Mirrors the paint layout: badge width, then padding only when an arrow follows, the
         * arrow width, and the filter width plus 1. Without an arrow the padding is subtracted
         * again. For example, a count of 12 with an arrow of width w adds 19, 4 and w before
         * scaling.
         */
        @Override
        public int getIconWidth()
        {
            int widthSum = 0;
            int incidentCount = editableCount;
            if (incidentCount > 0)
            {
                widthSum += getBadgeWidth();
                if (arrowIcon != null)
                {
                    widthSum += padding;
                }
            }
            if (arrowIcon != null)
            {
                widthSum += arrowIcon.getIconWidth();
            }
            if (sortable)
            {
                widthSum += IconFactory.createFilterIcon().getIconWidth() + 1;
                if (arrowIcon == null)
                {
                    widthSum -= padding;
                }
            }
            return widthSum;
        }

        @Override
        public int getIconHeight()
        {
            // The height is fixed at 16, whatever the badge or arrow size.
            return 16;
        }
    }

    // strings are stored XOR-encoded with a five-value key
    private static String decode(String s, int k0, int k1, int k2, int k3, int k4)
    {
        char[] chars = s.toCharArray();
        int i = 0;
        do
        {
            int key;
            // The key cycles with the character index modulo 5. For example, index 7 uses k2, and
            // index 10 starts again at k0.
            switch (i % 5)
            {
                case 0:
                    key = k0;
                    break;
                case 1:
                    key = k1;
                    break;
                case 2:
                    key = k2;
                    break;
                case 3:
                    key = k3;
                    break;
                default:
                    key = k4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        while (i < chars.length);
        // Interning lets equal decoded keys share one instance.
        return new String(chars).intern();
    }

    /**
     * Runs at class load, before any constructor reads strings[8], and keeps the array order
     * matching the indexes used above.
     */
    static
    {
        strings = new String[]
        {
            decode("", 29, 46, 20, 14, 117),
            decode("", 29, 46, 20, 14, 117),
            decode("", 29, 46, 20, 14, 117),
            decode("", 29, 46, 20, 14, 117),
            decode("", 29, 46, 20, 14, 117),
            decode("", 29, 46, 20, 14, 117),
            decode("", 29, 46, 20, 14, 117),
            decode("", 29, 46, 20, 14, 117),
            decode("", 29, 46, 20, 14, 117)
        };
    }
}
