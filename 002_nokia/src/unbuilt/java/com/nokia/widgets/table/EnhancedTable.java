package com.nokia.widgets.table;

import com.nokia.laf.FilterHeaderUI;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;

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

/**
 * Table that offers enhanced version of JTable functionality. This table
 * contains extensions such as column filters, header group names and
 * error counts on the column header.
 *
 * Further options are set through client properties.
 */
public class EnhancedTable extends JTable {

    public EnhancedTable() {
    }

    public EnhancedTable(TableModel dm) {
        super(dm);
    }

    public EnhancedTable(TableModel dm, TableColumnModel cm) {
        super(dm, cm);
    }

    public EnhancedTable(int numRows, int numColumns) {
        super(numRows, numColumns);
    }

    public EnhancedTable(Vector rowData, Vector columnNames) {
        super(rowData, columnNames);
    }

    public EnhancedTable(Object[][] rowData, Object[] columnNames) {
        super(rowData, columnNames);
    }

    public EnhancedTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
        super(dm, cm, sm);
    }

    /**
     * Converts a view row index to a model row index when the model is a
     * {@link CheckableTableModel}; negative indexes are returned unchanged.
     */
    public int convertRowToModel(int viewRowIndex) {
        if (viewRowIndex < 0) {
            return viewRowIndex;
        }
        if (this.getModel() instanceof CheckableTableModel) {
            return ((CheckableTableModel) this.getModel()).convertRowIndexToModel(viewRowIndex);
        }
        return viewRowIndex;
    }

    /**
     * Converts a model row index to a view row index when the model is a
     * {@link CheckableTableModel}; negative indexes are returned unchanged.
     */
    public int convertRowToView(int modelRowIndex) {
        if (modelRowIndex < 0) {
            return modelRowIndex;
        }
        if (this.getModel() instanceof CheckableTableModel) {
            return ((CheckableTableModel) this.getModel()).convertRowIndexToView(modelRowIndex);
        }
        return modelRowIndex;
    }

    /**
     * Sets row stripes in the table.
     */
    public void setAlternate(boolean isAlternate) {
        this.putClientProperty(EnhancedTable.lookupStrings[18], isAlternate);
    }

    @Override
    public void doLayout() {
        this.putClientProperty(EnhancedTable.lookupStrings[10], true);
        super.doLayout();
        this.putClientProperty(EnhancedTable.lookupStrings[11], false);
    }

    /**
     * @see javax.swing.JTable#getCellRect(int, int, boolean)
     */
    @Override
    public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
        Rectangle rect = super.getCellRect(row, column, includeSpacing);
        rect.x += this.getInsets().left;
        if (column == this.getColumnCount() - 1) {
            if (this.getParent() instanceof JViewport) {
                rect.width++;
            }
        }
        return rect;
    }

    @Override
    public int getWidth() {
        int id = super.getWidth();
        if (ClientProperties.isTrue(this, EnhancedTable.lookupStrings[19])) {
            Insets insets = getInsets();
            id = id - (insets.left + insets.right);
        }
        return id;
    }

    /**
     * @return if sorting is allowed, default is true
     */
    public boolean isSortingAllowed() {
        if (this.getClientProperty(EnhancedTable.lookupStrings[26]) == null) {
            return true;
        }
        return Boolean.TRUE.equals(this.getClientProperty(EnhancedTable.lookupStrings[27]));
    }

    /**
     * Turns the simple filtering option on or off.
     */
    public void setSimpleFilteringEnabled(boolean simpleFiltering) {
        this.putClientProperty(EnhancedTable.lookupStrings[9], simpleFiltering);
    }

    public boolean isSelectionEnabled() {
        return Boolean.TRUE.equals(this.getClientProperty(EnhancedTable.lookupStrings[4]));
    }

    /**
     * Enables/disables filtering button on a particular column.
     */
    public void setFilteringEnabled(int modelColumnIndex, boolean isEnabled) {
        ColumnFilterModel column = this.getFilterModel();
        if (column.setFilteringEnabled(modelColumnIndex, isEnabled)) {
            this.firePropertyChange(EnhancedTable.lookupStrings[14], null, column);
        }
    }

    /**
     * Controls whether the filter combo box is visible on a particular model
     * column or not.
     */
    public void setFilterComboBoxVisible(int modelColumnIndex, boolean isVisible) {
        ColumnFilterModel column = this.getFilterModel();
        if (column.setComboBoxVisible(modelColumnIndex, isVisible)) {
            this.firePropertyChange(EnhancedTable.lookupStrings[13], null, column);
        }
    }

    /**
     * Overrides the filter renderer for the whole column.
     */
    public void setSimpleFilterRenderer(int modelColumnIndex, ListCellRenderer renderer) {
        ColumnFilterModel column = this.getFilterModel();
        if (column.setSimpleFilterRenderer(modelColumnIndex, renderer)) {
            this.firePropertyChange(EnhancedTable.lookupStrings[7], null, column);
        }
    }

    /**
     * Sets a new value for the particular column's header.
     */
    @SuppressWarnings("unchecked")
    public void setColumnHeaderValue(int columnIndex, Object value) {
        Map<Integer, Object> m = (Map<Integer, Object>) this.getClientProperty(EnhancedTable.lookupStrings[20]);
        if (m == null) {
            m = new TreeMap<Integer, Object>();
            this.putClientProperty(EnhancedTable.lookupStrings[21], m);
        }
        m.put(columnIndex, value);
        if (this.getTableHeader() != null) {
            this.getTableHeader().revalidate();
            this.getTableHeader().repaint();
        }
    }

    public void setHeaderGroupFont(Font font) {
        this.putClientProperty(EnhancedTable.lookupStrings[8], font);
    }

    /**
     * Removes the extra header element from the particular column.
     */
    @SuppressWarnings("unchecked")
    public void removeColumnHeaderValue(int columnIndex) {
        Map<Integer, Object> m = (Map<Integer, Object>) this.getClientProperty(EnhancedTable.lookupStrings[3]);
        if (m != null) {
            Object rc = m.remove(columnIndex);
            if (rc != null) {
                if (this.getTableHeader() != null) {
                    this.getTableHeader().revalidate();
                    this.getTableHeader().repaint();
                }
            }
        }
    }

    public void clearHeaderGroups() {
        Object groups = this.getClientProperty(EnhancedTable.lookupStrings[23]);
        if (groups != null) {
            this.putClientProperty(EnhancedTable.lookupStrings[22], null);
            if (this.getTableHeader() != null) {
                this.getTableHeader().revalidate();
                this.getTableHeader().repaint();
            }
        }
    }

    /**
     * Sets the entire table read only.
     */
    public void setReadOnly(boolean isReadOnly) {
        this.putClientProperty(EnhancedTable.lookupStrings[16], isReadOnly);
    }

    /**
     * Reports whether the header filters are being shown.
     */
    public boolean isHeaderFilterShown() {
        return ClientProperties.isTrue(this, EnhancedTable.lookupStrings[25]);
    }

    public void setEmptyText(Object emptyText) {
        this.putClientProperty(EnhancedTable.lookupStrings[5], emptyText);
    }

    /**
     * Returns any extra data associated with this table.
     */
    public Object getExtraData() {
        return this.getClientProperty(EnhancedTable.lookupStrings[12]);
    }

    public void setCalculateHeaderHeightFromRendererHeights(boolean isCalculateFromRenderer) {
        this.putClientProperty(EnhancedTable.lookupStrings[24], isCalculateFromRenderer);
    }

    /**
     * Returns true when the table header is automatically sized.
     */
    public boolean isHeaderAutoSized() {
        Object result = this.getClientProperty(EnhancedTable.lookupStrings[17]);
        return Boolean.TRUE.equals(result);
    }

    /**
     * Fits every table column to the width of its content.
     *
     * Also takes in to account margin between columns.
     *
     * @param columnMargin - margin between columns
     */
    public void fitColumnWidthsWithPadding(int columnMargin) {
        fitToContent = true;
        TableColumnModel columnModel = this.getColumnModel();
        for (int colIndex = 0; colIndex < this.getColumnCount(); colIndex++) {
            TableColumn column = columnModel.getColumn(colIndex);
            int columnWidth = measureHeaderWidth(column); // start with column width, not including cell contents
            for (int rowIndex = 0; rowIndex < this.getRowCount(); rowIndex++) {
                TableCellRenderer columnRenderer = this.getCellRenderer(rowIndex, colIndex);
                Component columnComponent = columnRenderer.getTableCellRendererComponent(this,
                        this.getValueAt(rowIndex, colIndex),
                        false, false, rowIndex, colIndex);
                int componentWidth = columnComponent.getPreferredSize().width;
                columnWidth = Math.max(columnWidth, componentWidth);
            }
            // add space for column padding, including margin and requested padding
            column.setPreferredWidth(columnWidth + (columnModel.getColumnMargin() + columnMargin));
        }
    }

    /**
     * Fits every table column to the width of its content.
     */
    public void fitColumnWidths() {
        fitColumnWidthsWithPadding(0);
    }

    /**
     * Fits every table row to the height of its content.
     */
    public void fitRowHeights() {
        for (int rowIndex = 0; rowIndex < this.getRowCount(); rowIndex++) {
            int rowHeight = 0;
            for (int colIndex = 0; colIndex < this.getColumnCount(); colIndex++) {
                TableCellRenderer columnRenderer = this.getCellRenderer(rowIndex, colIndex);
                Component columnComponent = columnRenderer.getTableCellRendererComponent(this,
                        this.getValueAt(rowIndex, colIndex),
                        false, false, rowIndex, colIndex);
                int componentHeight = columnComponent.getPreferredSize().height;
                rowHeight = Math.max(rowHeight, componentHeight);
            }
            rowHeight += this.getRowMargin();  // add distance between rows
            if (this.getRowHeight(rowIndex) < rowHeight) {
                this.setRowHeight(rowIndex, rowHeight);
            }
        }
    }

    /**
     * Fits the every table column to width and every row to height of the
     * content.
     *
     * Also takes into account margins between cells.
     */
    public void fitAllToContent() {
        fitAllToContentWithPadding(0);
    }

    /**
     * Fits the every table column to width and every row to height of the
     * content.
     *
     * Also takes into account margins between cells and column padding.
     *
     * @param columnMargin
     */
    public void fitAllToContentWithPadding(int columnMargin) {
        fitToContent = true;
        TableColumnModel columnModel = this.getColumnModel();
        int[] rowHeights = new int[this.getRowCount()];
        for (int colIndex = 0; colIndex < this.getColumnCount(); colIndex++) {
            TableColumn column = columnModel.getColumn(colIndex);
            int columnWidth = measureHeaderWidth(column); // start with column width, not including cell contents
            for (int rowIndex = 0; rowIndex < this.getRowCount(); rowIndex++) {
                TableCellRenderer columnRenderer = this.getCellRenderer(rowIndex, colIndex);
                Component columnComponent = columnRenderer.getTableCellRendererComponent(this,
                        this.getValueAt(rowIndex, colIndex),
                        false, false, rowIndex, colIndex);
                int componentWidth = columnComponent.getPreferredSize().width;
                columnWidth = Math.max(columnWidth, componentWidth);

                rowHeights[rowIndex] = Math.max(rowHeights[rowIndex], columnComponent.getPreferredSize().height);
            }
            // add space for column padding, including margin and requested padding
            column.setPreferredWidth(columnWidth + (columnModel.getColumnMargin() + columnMargin));
        }
        int rowMargin = this.getRowMargin();
        for (int rowIndex = 0; rowIndex < this.getRowCount(); rowIndex++) {
            if (this.getRowHeight(rowIndex) < rowHeights[rowIndex] + rowMargin) {
                this.setRowHeight(rowIndex, rowHeights[rowIndex] + rowMargin);
            }
        }

    }

    /*
     * Once the table has been fitted to its content, the viewport is made as
     * wide as the table's preferred size.
     */
    @Override
    public Dimension getPreferredScrollableViewportSize() {
        Dimension viewportSize = super.getPreferredScrollableViewportSize();
        if (fitToContent) {
            viewportSize.width = getPreferredSize().width;
        }
        return viewportSize;
    }

    /**
     * Sets columns' widths to the width of their headers.
     *
     * Also takes in to account margin between columns.
     *
     * @param columnMargin - margin between columns
     */
    public void padColumnWidthsBy(int columnMargin) {
        fitToContent = true;
        TableColumnModel columnModel = this.getColumnModel();
        for (int colIndex = 0; colIndex < this.getColumnCount(); colIndex++) {
            TableColumn column = columnModel.getColumn(colIndex);
            int columnWidth = measureHeaderWidth(column); // start with column width, not including cell contents
            // add space for column padding, including margin and requested padding
            column.setPreferredWidth(columnWidth + (columnModel.getColumnMargin() + columnMargin));
        }
    }

    /**
     * Sets columns' widths to the width of their headers.
     */
    public void padColumnWidths() {
        padColumnWidthsBy(0);
    }

    /**
     * Sets the table's caption
     */
    public void setCaption(String caption) {
        this.putClientProperty(EnhancedTable.lookupStrings[0], caption);
        this.repaint();
    }

    /* measure the width of a column header */
    private int measureHeaderWidth(TableColumn column) {
        TableCellRenderer headerRenderer = column.getHeaderRenderer();
        if ((headerRenderer == null) && (getTableHeader() != null)) {
            headerRenderer = getTableHeader().getDefaultRenderer();
        }
        if (headerRenderer != null) {
            Component headerComp = headerRenderer.getTableCellRendererComponent(this,
                    column.getHeaderValue(), false, false, -1, column.getModelIndex());
            return headerComp.getPreferredSize().width;
        }
        return 0;
    }

    public void setTableColumnArray(TableColumn[] columns) {
        for (int column = getColumnCount(); column-- > 0;) {
            removeColumn(getColumnModel().getColumn(getColumnCount() - 1));
        }
        for (int i = 0; i < columns.length; i++) {
            addColumn(columns[i]);
        }

    }

    @Override
    public boolean isCellEditable(int row, int column) {
        if (ComponentUtil.isReadOnly(this)) {
            return false;
        }
        return super.isCellEditable(row, column);
    }

    @Override
    public boolean editCellAt(int row, int column, EventObject e) {
        if (ComponentUtil.isReadOnly(this)) {
            return false;
        }
        return super.editCellAt(row, column, e);
    }

    /**
     * Navigation keys are always processed; other keys are ignored when Alt or
     * Ctrl is held, for F1, and for Escape while no cell is being edited.
     */
    @Override
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {

        // See if the key typed is a special key that we care about
        int virtualKey = ks.getKeyCode();
        boolean specialKey = (virtualKey == KeyEvent.VK_LEFT)
                || (virtualKey == KeyEvent.VK_RIGHT)
                || (virtualKey == KeyEvent.VK_UP)
                || (virtualKey == KeyEvent.VK_DOWN)
                || (virtualKey == KeyEvent.VK_SPACE)
                || (virtualKey == KeyEvent.VK_HOME)
                || (virtualKey == KeyEvent.VK_END);

        if (specialKey) {
            return super.processKeyBinding(ks, e, condition, pressed);
        }

        // If there are modifiers to this event, don't let the key have an effect
        if (e.isAltDown() || e.isControlDown() || (ks.getKeyCode() == KeyEvent.VK_F1)) {
            return false;
        }

        // Otherwise, allow the key binding to be processed as normal
        if ((e.getKeyChar() == KeyEvent.VK_ESCAPE)
                && !this.isEditing()) {
            return false;
        } else {
            return super.processKeyBinding(ks, e, condition, pressed);
        }
    }

    /**
     * Calls the base class implementation directly.
     */
    protected boolean processKeyBindingBase(KeyStroke ks, KeyEvent e, int condition, boolean pressed, boolean ignore) {
        return super.processKeyBinding(ks, e, condition, pressed);
    }

    private ColumnFilterModel getFilterModel() {
        Object value = this.getClientProperty(EnhancedTable.lookupStrings[2]);
        if (value != null) {
            return (ColumnFilterModel) value;
        } else {
            ColumnFilterModel column = new ColumnFilterModel();
            this.putClientProperty(EnhancedTable.lookupStrings[1], column);
            return column;
        }
    }

    /**
     * clear filter cache and force repaint.
     */
    public void refreshHeaderUI() {
        JTableHeader tableHeader = this.getTableHeader();
        if (tableHeader.getUI() instanceof FilterHeaderUI) {
            ((FilterHeaderUI) tableHeader.getUI()).clearFilterCache();
            this.repaint();
        }
    }

    /**
     * If set to true, a dirty cell count and error cell count is shown on the
     * table header
     */
    public void setErrorCountsVisibleInHeader(boolean visible) {
        this.putClientProperty(EnhancedTable.lookupStrings[15], visible);
    }

    /**
     * Hints that the table should render in a standalone[window] if possible.
     */
    public void setStandalone(boolean isStandalone) {
        this.putClientProperty(EnhancedTable.lookupStrings[6], isStandalone);
    }

    public static boolean forceFlag;

    @Override
    public Point getToolTipLocation(MouseEvent event) {
        Point p = event.getPoint();
        int row = rowAtPoint(p);
        int column = columnAtPoint(p);

        // Shift the tooltip down once each time the pointer enters another cell
        String str = getToolTipText(event);

        if (str != null && !str.isEmpty()
                && (row != toolTipCell.x || column != toolTipCell.y)) {
            toolTipCell.setLocation(row, column);
            return new Point(p.x, p.y + TOOLTIP_OFFSET);
        }
        return super.getToolTipLocation(event);
    }

    /* client property keys, stored XOR-encoded */
    private static final String[] lookupStrings;

    static {
        String[] encodedStrings = {
                "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decodedStrings = new String[encodedStrings.length];
        for (int currentIndex = 0; currentIndex < encodedStrings.length; currentIndex++) {
            decodedStrings[currentIndex] = function(encodedStrings[currentIndex]);
        }
        lookupStrings = decodedStrings;
    }

    private static String function(String codedString) {
        char[] stringValue = codedString.toCharArray();
        for (int counter = 0, length = stringValue.length; counter < length; counter++) {
            int keyToXOR;
            switch (counter % 5) {
                case 0:
                    keyToXOR = 34;
                    break;
                case 1:
                    keyToXOR = 28;
                    break;
                case 2:
                    keyToXOR = 117;
                    break;
                case 3:
                    keyToXOR = 12;
                    break;
                default:
                    keyToXOR = 15;
                    break;
            }
            stringValue[counter] = (char) (stringValue[counter] ^ keyToXOR);
        }
        return new String(stringValue).intern();
    }

    /*
     * Vertical offset of the tooltip from the mouse pointer, in pixels.
     */
    public static final int TOOLTIP_OFFSET = 20;
    public static final int INVALID_INDEX = -2;
    private boolean fitToContent;
    private Point toolTipCell = new Point(-1, -1);
}
