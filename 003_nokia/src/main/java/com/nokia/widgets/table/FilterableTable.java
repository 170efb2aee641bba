/*
 * Extends JTable and keeps most of its settings (filter switches, header groups, read-only, status
 * and empty text, layout markers) as Swing client properties, keyed by strings that the static
 * initializer builds once when the class loads. The pack and expand methods ask each header and
 * cell renderer for its preferred size to set column widths and row heights. They also set a flag
 * that later widens the preferred viewport to the full table width. Row conversions defer to the
 * model when it is a ColumnOrderModel. Overrides adjust cell geometry, width, editability, key
 * routing and tooltip placement.
 */
package com.nokia.widgets.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import com.nokia.laf.NokiaTableHeaderUI;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.ComponentUtil;

/**
 * Subclass of JTable containing a couple extras for this application.
 */
public class FilterableTable extends JTable {


    /**
     * Pixels added below the pointer when getToolTipLocation places a tooltip for a newly entered
     * cell.
     */
    public static final int TOOLTIP_Y_OFFSET = 20;
    public static final int NO_INDEX = -2;
    
// Maps a row index through the model when it is a ColumnOrderModel; negative indexes are returned unchanged.
    public int toModelRow(int index) {
        // The guard keeps -1 (no row, as rowAtPoint reports) out of the model's conversion.
        if (index < 0 ) return index;
        return getModel() instanceof ColumnOrderModel ? ((ColumnOrderModel)getModel()).convertToModelRow(index) : index;
    }

// Maps a row index back through the model when it is a ColumnOrderModel; negative indexes are returned unchanged.
    public int toViewRow(int index) {
        if (index < 0 ) return index;
        return getModel() instanceof ColumnOrderModel ? ((ColumnOrderModel) getModel()).convertToViewRow(index) : index;
    }

    /**
     * Only stores the flag; this method itself neither repaints nor revalidates.
     */
    public void setAlternate(boolean pInput) {
        putClientProperty(strings[11], pInput);
    }
    
    @Override
    public void doLayout() {
        // super.doLayout() is bracketed by two client property writes, true before and false
        // after, so code consulted during JTable's column layout sees the first write in effect.
        putClientProperty(strings[24], true);
        super.doLayout();
        putClientProperty(strings[25], false);
    }

    private boolean sizedToContent = false;
    
    @Override
    public Rectangle getCellRect(int pRow, int pColumn, boolean pIncludeSpacing) {
        // Cells shift right by the left inset, e.g. inset 2 moves column 0 from x=0 to x=2. Inside
        // a viewport the last column gains one pixel, e.g. 100 becomes 101.
        Rectangle cr = super.getCellRect(pRow, pColumn, pIncludeSpacing);
        cr.x += getInsets().left;
        if (pColumn == (getColumnCount() - 1) && getParent() instanceof JViewport)
            cr.width++;
        return cr;
    }

    @Override
    public int getWidth() {
        // With the property set, the horizontal insets are subtracted, e.g. 400 wide with left and
        // right insets of 3 reports 394.
        if (ComponentProperties.isPropertyTrue(this, strings[14])) {
            int width = super.getWidth();
            Insets insets = getInsets();
            return width - (insets.left + insets.right);
        }
        return super.getWidth();
    }

    public static int disabledFlag = 0;

    /* Opaque switch read by the header renderer; stays 0. */
    public static int twoToneMode;

    /**
     * With the first property absent the result defaults to true. Otherwise only Boolean.TRUE in
     * the second counts, so false or a non-Boolean value yields false.
     */
    public boolean isFilterEnabled() {
        Object inputValue = getClientProperty(strings[22]);
        if (inputValue == null) {
            return true;
        }
        return Boolean.TRUE.equals(getClientProperty(strings[21]));
    }

    public void setSimpleFilteringEnabled(boolean pInput) {
        putClientProperty(strings[27], pInput);
    }

    public boolean isCellSpanEnabled() {
        return Boolean.TRUE.equals(getClientProperty(strings[12]));
    }

    public void setFilteringEnabled(int index, boolean pInput) {
        // The settings object is fetched or lazily created. The event fires only when
        // ColumnSettings reports a change, and the null old value means listeners receive it even
        // though the same object is passed each time.
        ColumnSettings cs = getFilterModel();
        if (cs.setFilteringEnabled(index, pInput))
            firePropertyChange(strings[5], null, cs);
    }

    public void setFilterComboBoxVisible(int index, boolean pInput) {
        // Same fetch-or-create and change-only notification as setFilteringEnabled, under its own
        // property name.
        ColumnSettings cs = getFilterModel();
        if (cs.setFilterComboBoxVisible(index, pInput))
            firePropertyChange(strings[9], null, cs);
    }

    public void setSimpleFilterRenderer(int i, ListCellRenderer pRenderer) {
        // Same fetch-or-create and change-only notification as setFilteringEnabled.
        ColumnSettings cs = getFilterModel();
        if (cs.setSimpleFilterRenderer(i, pRenderer))
            firePropertyChange(strings[20], null, cs);
    }

    @SuppressWarnings("unchecked")
    public void setHeaderGroup(int pIndex, Object pGroup) {
        // Groups live in a TreeMap keyed by column index, so they iterate in ascending index
        // order. Storing the same index again replaces its group. The header is revalidated so its
        // height can follow.
        Map al = (Map)getClientProperty(strings[17]);
        if (al == null) {
            al = new TreeMap();
            putClientProperty(strings[16], al);
        }
        al.put(pIndex, pGroup);
        if (getTableHeader() != null) {
            getTableHeader().revalidate();
            getTableHeader().repaint();
        }
    }

    public void setHeaderGroupFont(Font pFont) {
        putClientProperty(strings[26], pFont);
    }

    @SuppressWarnings("unchecked")
    public void removeHeaderGroup(int pIndex) {
        Map groups = (Map)getClientProperty(strings[19]);
        // The header is refreshed only when remove returns non-null, so removing an absent index
        // does nothing. Removing an index whose stored group is null also does nothing.
        if (groups != null && groups.remove(pIndex) != null) {
            if (getTableHeader() != null) {
                getTableHeader().revalidate();
                getTableHeader().repaint();
            }
        }
    }

    public void clearHeaderState() {
        // only repaint and revalidate when headerState was set
        if (getClientProperty(strings[8]) != null) {
            // A table with no header (getTableHeader() null) just has the property cleared.
            putClientProperty(strings[7], null);
            if (getTableHeader() != null) {
                getTableHeader().revalidate();
                getTableHeader().repaint();
            }
        }
    }

    public void setReadOnly(boolean pInput) {
        putClientProperty(strings[15], pInput);
    }

    public boolean isFilterRowEnabled() {
        // Delegates the true test of the property to ComponentProperties.
        return ComponentProperties.isPropertyTrue(this, strings[4]);
    }

    public void setEmptyText(Object pString) {
        putClientProperty(strings[18], pString);
    }

    public Object getUserData() {
        return getClientProperty(strings[0]);
    }

    public void setCalculateHeaderHeightFromRendererHeights(boolean pInput) {
        putClientProperty(strings[6], pInput);
    }

    public boolean isFixedSize() {
        // Only Boolean.TRUE counts, so an absent property means not fixed.
        Object value = getClientProperty(strings[13]);
        return Boolean.TRUE.equals(value);
    }


// Expand the columns based on the contents of the columns and headers
    public void packColumns(int margin) {
        // Setting the flag makes getPreferredScrollableViewportSize report the full width. Each
        // view column gets the widest of its header and every cell, plus margin and column margin.
        // For example, a header of 60, cells of 40 and 85, margin 4 and column margin 1 give 90.
        // Renderers are asked with selection and focus off.
        sizedToContent = true;
        TableColumnModel tcm = this.getColumnModel();
        for (int c=0; c<this.getColumnCount(); c++) {
            TableColumn col = tcm.getColumn(c);
            // set header width
            int width = getHeaderWidth(col);
            // get max width of all row items
            for (int r=0; r<this.getRowCount(); r++) {
                TableCellRenderer cr = getCellRenderer(r, c);
                Object value = this.getValueAt(r,c);
                Component comp = cr.getTableCellRendererComponent(this, value, false, false, r, c);
                width = Math.max(width,comp.getPreferredSize().width);
            }
            // add margin and intercell spacing
            col.setPreferredWidth(width + margin + tcm.getColumnMargin());
        }
    }

    public void packColumnsDefault() {
        packColumns(0);
    }


// Grow each row to fit its tallest cell
    public void packRows() {
        // Rows only grow: a row at 16 whose tallest cell is 20, with row margin 1, becomes 21,
        // while a row already at 25 keeps 25. This method does not set sizedToContent.
        for (int r=0; r<this.getRowCount(); r++) {
            int height = 0;
            for (int c=0; c<this.getColumnCount(); c++) {
                TableCellRenderer cr = getCellRenderer(r, c);
                Object value = getValueAt(r,c);
                Component tableCellRendererComponent = cr.getTableCellRendererComponent(this, value, false, false, r, c);
                height = Math.max(height,tableCellRendererComponent.getPreferredSize().height);
            }
            height += getRowMargin();
            if (getRowHeight(r) < height) {
                setRowHeight(r, height);
            }
        }
    }


// Pack all columns and rows without extra margin
    public void packAllDefault() {
        packAll(0);
    }

// Pack all columns and rows to their contents
    public void packAll(int margin) {
        // One pass over all cells measures widths and heights together. rowHeight[r] accumulates
        // the tallest cell seen across columns.
        sizedToContent = true;
        TableColumnModel tcm = this.getColumnModel();
        int [] rowHeight = new int[this.getRowCount()];
        for (int c=0; c<this.getColumnCount(); c++) {
            TableColumn col = tcm.getColumn(c);
            // set header width

            int width = getHeaderWidth(col);
            // get max width of all row items
            for (int r=0; r<this.getRowCount(); r++) {
                TableCellRenderer cr = getCellRenderer(r, c);
                Object value = this.getValueAt(r,c);
                Component comp = cr.getTableCellRendererComponent(this, value, false, false, r, c);

                width = Math.max(width,comp.getPreferredSize().width);
                rowHeight[r] = Math.max(rowHeight[r],comp.getPreferredSize().height);
            }
            // add margin and intercell spacing
            col.setPreferredWidth(width + margin + tcm.getColumnMargin());
        }
        // Rows only grow, using the same margin rule as packRows.
        int heightMargin =  getRowMargin();
        for (int r=0; r<this.getRowCount(); r++) {
            if (getRowHeight(r) < rowHeight[r] + heightMargin) {
                setRowHeight(r,rowHeight[r] + heightMargin);
            }
        }
    }

// Once the columns were sized to their content, keep the full preferred width.
    @Override
    public Dimension getPreferredScrollableViewportSize() {
        // Only the width is replaced; the height stays as JTable computes it. Once a pack or
        // expand method has run, the flag stays set.
        Dimension d = super.getPreferredScrollableViewportSize();
        if (sizedToContent)
            d.width = getPreferredSize().width;
        return d;
    }
    
// Expand the columns based on the headers
    public void expandColumns(int margin) {
        // Cell contents are ignored, so a column can end up narrower than its data.
        sizedToContent = true;
        TableColumnModel tcm = this.getColumnModel();
        for (int c=0; c<this.getColumnCount(); c++) {
            TableColumn col = tcm.getColumn(c);
            // set header width
            int width = getHeaderWidth(col);
            // add margin and intercell spacing
            col.setPreferredWidth(width + margin + tcm.getColumnMargin());
        }
    }


    public void expandColumnsDefault() {
        expandColumns(0);
    }

    public void setStatusText(String strStatus)    {
        // The repaint makes the new text show without waiting for another change.
        putClientProperty(strings[10], strStatus);
        repaint();
    }

    /**
     * The column's own header renderer wins over the header's default. Row -1 is passed as for
     * header cells, and the column argument is the model index. Without any renderer the width is
     * 0, leaving only the margins.
     */
    private int getHeaderWidth(TableColumn pCol) {
        TableCellRenderer headerRenderer = pCol.getHeaderRenderer();
        if (headerRenderer == null && this.getTableHeader() != null) {
            headerRenderer = this.getTableHeader().getDefaultRenderer();
        }
        if (headerRenderer != null) {
            Component hdr = headerRenderer.getTableCellRendererComponent(this, pCol.getHeaderValue(), false, false, -1, pCol.getModelIndex());
            return hdr.getPreferredSize().width;
        }
        return 0;
    }

    /**
     * tot is read before the loop because each removeColumn lowers getColumnCount(). Removing the
     * last column each time avoids index shifts. New columns are added in array order.
     */
    public void setTableColumnArray(TableColumn [] pTcs) {
        // remove all columns
        for (int i=0, tot=getColumnCount(); i<tot; i++) {
            removeColumn(this.getColumnModel().getColumn(getColumnCount() - 1));
        }
        // add new columns
        for (int i=0; i<pTcs.length; i++) {
            addColumn(pTcs[i]);
        }
    }

// Read-only tables should not be editable.
    @Override
    public boolean isCellEditable(int row, int column) {
        // The read-only check comes first, so model editability is ignored while it holds.
        if (ComponentUtil.isReadOnly(this)) {
            return false;
        }
        
        return super.isCellEditable(row, column);
    }

    @Override
    public boolean editCellAt(int row, int column, EventObject e) {
        // Blocks every start of editing, whether from a mouse, a key or a direct call.
        if (ComponentUtil.isReadOnly(this)) {
            return false;
        }
        
        return super.editCellAt(row, column, e);
    }



    @Override
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
        // Navigation keys, space, home and end always go to JTable.processKeyBinding
        boolean rbKey = false;
        // These keys go to JTable whatever modifiers are held, so navigation keeps working with
        // Ctrl or Alt.
        int keyCode = ks.getKeyCode();
        if (keyCode == KeyEvent.VK_RIGHT || keyCode == KeyEvent.VK_LEFT ||
            keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN ||
            keyCode == KeyEvent.VK_SPACE || keyCode == KeyEvent.VK_HOME ||
            keyCode == KeyEvent.VK_END)
        {
            rbKey = true;
        }
        if (rbKey) {
            return super.processKeyBinding(ks, e, condition, pressed);
        }
        
        // Don't call JTable.processKeyBinding if Alt, Ctrl or F1 keys are pressed.
        if (!(e.isAltDown() || e.isControlDown() || ks.getKeyCode() == KeyEvent.VK_F1)) {
            // Don't call JTable.processKeyBinding if ESCAPE key is pressed and cell is not being edited.
            if (!((e.getKeyChar() == KeyEvent.VK_ESCAPE) && !isEditing())) {
                return super.processKeyBinding(ks, e, condition, pressed);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private ColumnSettings getFilterModel() {
        // Lazily creates and stores the settings on first use, so the setters above never see
        // null.
        Object o = getClientProperty(strings[2]);
        return o != null ? (ColumnSettings) o : createColumnSettings();
    }

    private ColumnSettings createColumnSettings() {
        // The new object is stored as a client property and returned, so the caller works on the
        // stored instance.
        ColumnSettings cs = new ColumnSettings();
        putClientProperty(strings[3], cs);
        return cs;
    }

    public void refreshHeaderUI() {
        // Only a NokiaTableHeaderUI is told to release its components; other header UIs are left
        // alone.
        JTableHeader header = getTableHeader();
        if (header.getUI() instanceof NokiaTableHeaderUI) {
            ((NokiaTableHeaderUI)header.getUI()).releaseComponents();
            repaint();
        }
    }
    
    /**
     * Stores the flag for the header to read; no repaint is triggered here.
     */
    public void setErrorCountsVisibleInHeader(boolean pInput) {
        putClientProperty(strings[23], pInput);
    }

    public void setStandalone(boolean pInput) {
        putClientProperty(strings[1], pInput);
    }

    /**
     * x holds the row and y holds the column of the last cell whose tooltip was offset.
     */
    private Point lastHoverCell = new Point(-1,-1);

    @Override
    public Point getToolTipLocation(MouseEvent pLoc) {
        // The offset applies only to the first tooltip request for a cell with non-empty text. For
        // example, a pointer at (120,40) in a new cell yields (120,60). Later requests in the same
        // cell fall back to JTable's placement.
        Point p = pLoc.getPoint();
        int row = rowAtPoint(p);
        int col = columnAtPoint(p);

        String tip = getToolTipText(pLoc);

        if (tip != null && !tip.isEmpty()) {
            if (row != lastHoverCell.x || col != lastHoverCell.y) {
                lastHoverCell.setLocation(row, col);
                return new Point(p.x, p.y + TOOLTIP_Y_OFFSET);
            }
        }

        return super.getToolTipLocation(pLoc);
    }

    /**
     * The constructors only pass through to JTable. Every client property stays unset until a
     * setter runs.
     */
    public FilterableTable() {
    }

    public FilterableTable(TableModel dm) {
        super(dm);
    }

    public FilterableTable(TableModel dm, TableColumnModel cm) {
        super(dm, cm);
    }

    public FilterableTable(int numRows, int numColumns) {
        super(numRows, numColumns);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public FilterableTable(Vector rowData, Vector columnNames) {
        super(rowData, columnNames);
    }

    public FilterableTable(Object[][] rowData, Object[] columnNames) {
        super(rowData, columnNames);
    }

    public FilterableTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
        super(dm, cm, sm);
    }

    /**
     * Indexes into this array are the property keys used throughout the class, so entries must
     * keep their order.
     */
    private static final String[] strings;

    // The property keys are stored XOR-encoded with a five-value key cycling over the character position.
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        // Each character is XORed with a key picked by its position modulo 5, e.g. position 7 uses
        // the value for remainder 2. Positions 1 and 4 use the same key.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            while (position < chars.length) {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 52;
                        break;
                    case 1:
                        key = 121;
                        break;
                    case 2:
                        key = 23;
                        break;
                    case 3:
                        key = 24;
                        break;
                    default:
                        key = 121;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            }
            // Interning lets equal keys share one String instance.
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}
