package com.nokia.widgets.table;

import com.nokia.laf.util.ButtonUtils;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.tristatecheckbox.TristateCheckBox;
import com.nokia.widgets.util.ComponentUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Renderer for associating boolean column with table header's renderer, enables table header tristate checkbox.
 */
public class CheckBoxHeaderRenderer extends PTableHeaderRenderer implements ActionListener,
         PropertyChangeListener {

    /**
     * Margins are chosen in getTableCellRendererComponent by two things: whether the header has
     * text, and whether the table uses the small size.
     */
    private static final Insets CHECKBOX_MARGIN = new Insets(4, 24, 3, 3);
    private static final Insets CHECKBOX_MARGIN_SMALL = new Insets(3, 19, 1, 4);
    private static final Insets CHECKBOX_NO_TEXT_MARGIN = new Insets(4, 38, 3, 8);
    private static final Insets CHECKBOX_NO_TEXT_MARGIN_SMALL = new Insets(2, 34, 3, 4);
    
    /**
     * One checkbox serves the renderer. Its state and bounds are recomputed for whichever column
     * is being rendered or painted.
     */
    private TristateCheckBox myCheckBox = new TristateCheckBox();
    private JTable myTable;
    private int myColumnIndex;
    private TableModelListener myTableModelListener = new TableModelHandler();

    /**
     * Constructor.
     * 
     * @param table component for which the checkbox will be installed
     */
    public CheckBoxHeaderRenderer(JTable table) {
        myTable = table;

        myCheckBox.setOpaque(false);
        myCheckBox.setSizeVariant("small"); //NON-NLS
        myCheckBox.setBorder(BorderFactory.createEmptyBorder());
        // Added as a child so that it paints together with the header cell.
        add(myCheckBox);
        myCheckBox.addActionListener(this);

        myTable.addContainerListener(new ContainerListener() {

            public void componentRemoved(ContainerEvent e) {
                myTable.getTableHeader().repaint();
            }

            public void componentAdded(ContainerEvent e) {
                myTable.getTableHeader().repaint();
            }
        });

        // Listens to the current model only. propertyChange moves this listener when the table's
        // model is replaced.
        myTable.getModel().addTableModelListener(myTableModelListener);
        myTable.addPropertyChangeListener(this);
    }

    /**
     * Returns the check box.
     * 
     * @return the check box
     */
    public TristateCheckBox getCheckBox() {
        return myCheckBox;
    }

    /* (non-Javadoc)
     * 
     * @see
     * com.nokia.widgets.table.PTableHeaderRenderer
     * #isHeaderRollovered(int, javax.swing.table.JTableHeader) */
    protected boolean isHeaderRollovered(int column, JTableHeader header) {
        // While the pointer is over the checkbox, the rollover goes to the checkbox and not to the
        // header cell.
        Point point = (Point) header.getClientProperty("OrangeTouch.headerRolloverLocation"); //NON-NLS
        Rectangle headerRect = header.getHeaderRect(column);

        if (point != null) {
            Rectangle checkBoxBounds = myCheckBox.getBounds();
            // Offsets the checkbox bounds by the column's x so they can be compared with the
            // header rollover point.
            checkBoxBounds.translate(headerRect.x, 0);

            boolean mouseIsInsideCheckBox = checkBoxBounds.contains(point);

            // A read-only checkbox never shows rollover.
            myCheckBox.getModel().setRollover(mouseIsInsideCheckBox && !myCheckBox.isReadOnly());
            header.putClientProperty("OrangeTouch.isMouseOnChild",
                    mouseIsInsideCheckBox);  //NON-NLS

            if (mouseIsInsideCheckBox) {
                return false;
            }
        }

        return super.isHeaderRollovered(column, header);
    }

    /* (non-Javadoc)
     * 
     * @see
     * com.nokia.widgets.table.PTableHeaderRenderer
     * #getTableCellRendererComponent
     * (javax.swing.JTable, java.lang.Object, boolean, boolean, int, int) */
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value,
                isSelected, hasFocus, row, column);

        // View and model column indexes may differ if columns were moved.
        this.myColumnIndex = table.convertColumnIndexToModel(column);

        updateCheckBoxState(table, table.convertColumnIndexToModel(column));

        if (getText() != null && getText().length() > 0) {
            setMargin(ComponentUtils.isSmall(table) ? CHECKBOX_MARGIN_SMALL : CHECKBOX_MARGIN);
        } else {
            setMargin(ComponentUtils.isSmall(table) ? CHECKBOX_NO_TEXT_MARGIN_SMALL : CHECKBOX_NO_TEXT_MARGIN);
        }

        return this;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.JComponent#getPreferredSize()
     */
    public Dimension getPreferredSize() {
        return ButtonUtils.getPreferredButtonSize(this, getIconTextGap(), false);
    }

    /**
     * Updates check box selection state depending on the checked cells in tables boolean column.
     * 
     * @param table table which status will be monitored
     * @param column column which status will be monitored
     */
    protected void updateCheckBoxState(JTable table, int column) {

        TableModel tableModel = myTable.getModel();

        // Non-Boolean columns leave the checkbox state untouched.
        if (tableModel.getColumnClass(column) != Boolean.class) {
            return;
        }
        
        int falseCount = 0;
        int trueCount = 0;
        int disabledFalseCount = 0;
        int disabledTrueCount = 0;

        Object value;
        int rowCount = tableModel.getRowCount();

        for (int row = 0; row < rowCount; row++) {
            value = tableModel.getValueAt(row, column);

            // Null cells count in none of the tallies. An editable null cell is still counted by
            // getEditableCellRowCount, so it forces the pending state.
            if (value == null) {
                continue;
            }

            if (!tableModel.isCellEditable(row, column)) {
                if (isSelected(row, column, value)) {
                    disabledTrueCount++;
                } else {
                    disabledFalseCount++;
                }
            } else {
                if (isSelected(row, column, value)) {
                    trueCount++;
                } else {
                    falseCount++;
                }
            }
        }

        // From here on, rowCount means editable rows only. Example: 4 editable rows, 3 true and 1
        // null, give 3 != 4, so the checkbox is pending.
        rowCount = getEditableCellRowCount(column);

        if (!myTable.isEnabled()) {
            myCheckBox.setEnabled(false);
        } else if (ComponentUtils.isReadOnly(myTable)) {
            myCheckBox.setReadOnly(true);
        } else {
            myCheckBox.setEnabled(true);
            myCheckBox.setReadOnly(false);
        }

        myCheckBox.setEnabled(myTable.isEnabled());

        if (rowCount == 0) {
            // No editable cells: disable the checkbox and select it only if
            // all rows hold the same non-editable value.
            myCheckBox.setPending(false);
            myCheckBox.setEnabled(false);

            // Compared with the model's row count. With mixed or null non-editable values, the
            // previous selection is kept.
            if (tableModel.getRowCount() == disabledFalseCount) { // All false?
                myCheckBox.setSelected(false);
            } else if (tableModel.getRowCount() == disabledTrueCount) { // All true?
                myCheckBox.setSelected(true);
            }

        } else if (trueCount == rowCount) {
            myCheckBox.setPending(false);
            myCheckBox.setSelected(true);
        } else if (falseCount == rowCount) {
            myCheckBox.setPending(false);
            myCheckBox.setSelected(false);
        } else {
            // Editable values are mixed, so the tristate checkbox shows pending.
            myCheckBox.setPending(true);
        }
    }

    /**
     * Returns amount of rows in the specified column that can be edited.
     * 
     * @param columnIndex index of the column
     * @return amount of rows that can be edited
     */
    private int getEditableCellRowCount(int columnIndex) {
        int result = 0;
        int rowIndex = 0;

        while (rowIndex < myTable.getModel().getRowCount()) {
            // The post-increment advances the row as part of the check.
            if (myTable.getModel().isCellEditable(rowIndex++, columnIndex)) {
                result++;
            }
        }
        return result;
    }

    /**
     * Check if the cell (row, column) is selected
     * 
     * @param rowIndex the row of the cell to edit
     * @param columnIndex the column of the cell to edit
     * @param value value of the cell
     * @return true if selected, otherwise false
     */
    protected boolean isSelected(int rowIndex, int columnIndex, Object value) {
        // Only Boolean.TRUE counts as checked. Subclasses may override this for other value types.
        return Boolean.TRUE.equals(value);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        Rectangle layoutBounds = getBounds();

        // Bounds are recomputed on every paint, because the single checkbox is placed in the last
        // rendered column.
        Rectangle iconRectMidPosition = NetUtils.calculateMidPosition(layoutBounds,
                14, 17, null);

        Rectangle headerRect = myTable.getTableHeader().getHeaderRect(
                myTable.convertColumnIndexToView(myColumnIndex));
        Insets insets = myTable.getTableHeader().getInsets();
        // Moves from renderer-relative to header position, less the header's top inset.
        iconRectMidPosition.translate(headerRect.x, headerRect.y - insets.top);

        // Align checkbox based on the margin if some text is added
        if (getText() != null && getText().length() > 0) {
            // With text, x is pinned to 4, replacing the column offset so the checkbox sits at the
            // margin.
            iconRectMidPosition.x = 4;
        }

        iconRectMidPosition.y += 2;
        myCheckBox.setBounds(iconRectMidPosition);
    }

    /* (non-Javadoc)
     * 
     * @see
     * java.awt.event.ActionListener
     * #actionPerformed(java.awt.event.ActionEvent) */
    public void actionPerformed(ActionEvent e) {

        // Clicks change nothing on a disabled or read-only table.
        if (!myTable.isEnabled() || ComponentUtils.isReadOnly(myTable)) {
            return;
        }

        TableModel tableModel = myTable.getModel();

        // Acts only while the pointer is over this column's header and the column is Boolean.
        if (ComponentUtils.isRolloveredColumn(myTable.getTableHeader(),
                myTable.convertColumnIndexToView(myColumnIndex)) 
                && tableModel.getColumnClass(myColumnIndex) == Boolean.class) {

            // Commits any open edit first, so the editor's value does not land after the bulk
            // update.
            if (myTable.getCellEditor() != null) {
                myTable.getCellEditor().stopCellEditing();
            }

            // The checkbox's new state is written to every editable row. Non-editable rows keep
            // their values.
            boolean selected = myCheckBox.isSelected();

            for (int rowIndex = 0; rowIndex < tableModel.getRowCount(); rowIndex++) {
                if (tableModel.isCellEditable(rowIndex, myColumnIndex)) {
                    tableModel.setValueAt(selected, rowIndex, myColumnIndex);
                }
            }

            myTable.repaint();
        }
    }

    /* (non-Javadoc)
     * 
     * @see
     * java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent) */
    public void propertyChange(PropertyChangeEvent evt) {
        if ("model".equals(evt.getPropertyName())) { //NON-NLS

            // Unregister from old model
            if (evt.getOldValue() != null) {
                ((TableModel) evt.getOldValue()).removeTableModelListener(myTableModelListener);
            }

            // Register to new model
            if (evt.getNewValue() != null) {
                ((TableModel) evt.getNewValue()).addTableModelListener(myTableModelListener);
            }
        }
    }

    /**
     * Detects if table model content has changed. If it has it repaints the checkbox part of the header.
     */
    private class TableModelHandler implements TableModelListener {

        /* (non-Javadoc)
         * 
         * @see
         * javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent) */
        public void tableChanged(TableModelEvent e) {
            JTableHeader tableHeader = myTable.getTableHeader();
            // Repaints only this column's header cell, not the whole header.
            tableHeader.repaint(tableHeader.getHeaderRect(
                    myTable.convertColumnIndexToView(myColumnIndex)));
        }

    }
}
