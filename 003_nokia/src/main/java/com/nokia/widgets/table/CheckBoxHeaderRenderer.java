/*
 * Renders a table column header with a tri-state check box that sums up a Boolean column and, when
 * the box is clicked, writes its selected state into the column's editable cells. The constructor
 * adds the box and listens to its actions, to the table's child components, to the table model and
 * to table property changes. getTableCellRendererComponent records the model column and recounts
 * cells to set the box to selected, unselected or pending. paintComponent positions the box, and
 * isRolloverColumn hit-tests those bounds to split hover between the box and the header cell.
 * columnIndex is shared state: the column rendered last is the one that clicks and model repaints
 * act on.
 */
package com.nokia.widgets.table;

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

import com.nokia.laf.util.LafUtil;
import com.nokia.widgets.tristatecheckbox.TriStateCheckBox;
import com.nokia.widgets.util.ComponentUtil;

public class CheckBoxHeaderRenderer
extends HeaderCellRenderer
implements ActionListener,
PropertyChangeListener {
    /**
     * Insets here are top, left, bottom, right; the text pair is used when the header has text and
     * the default pair when it has none, each with a variant for mirrored tables.
     */
    private static final Insets textMargin;
    private static final Insets textMarginMirrored;
    private static final Insets defaultMargin;
    private static final Insets defaultMarginMirrored;
    /**
     * A single box serves every header cell this renderer draws, so its state reflects the column
     * rendered last.
     */
    private TriStateCheckBox checkBox = new TriStateCheckBox();
    private JTable table;
    /**
     * Model index of the column last rendered; set in getTableCellRendererComponent and read by
     * paintComponent, actionPerformed and the repaint listener.
     */
    private int columnIndex;
    /**
     * Kept in a field so propertyChange can detach this exact listener from an old model and
     * attach it to a new one.
     */
    private TableModelListener modelListener = new HeaderRepaintListener();
    private static final String[] lookupStrings;

    // Decodes the property keys, then sets up the margins.
    static {
        // state runs -1, 0, 1, 2 and fills indexes 0 to 3 in that order; state 2 leaves the loop,
        // and the margins are built after it.
        String[] strings = new String[4];
        int index = 0;
        String encoded = "";
        int state = -1;
        outer : while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            while (position < length) {
                int key;
                switch (position % 5) {
                    case 0: {
                        key = 53;
                        break;
                    }
                    case 1: {
                        key = 27;
                        break;
                    }
                    case 2: {
                        key = 117;
                        break;
                    }
                    case 3: {
                        key = 107;
                        break;
                    }
                    default: {
                        key = 76;
                        break;
                    }
                }
                chars[position] = (char)(chars[position] ^ key);
                ++position;
            }
            strings[index] = new String(chars).intern();
            switch (state) {
                case 0: {
                    index = 2;
                    state = 1;
                    encoded = "";
                    continue outer;
                }
                case 1: {
                    index = 3;
                    state = 2;
                    encoded = "";
                    continue outer;
                }
                case 2: {
                    break outer;
                }
                default: {
                    index = 1;
                    state = 0;
                    encoded = "";
                    continue outer;
                }
            }
        }
        lookupStrings = strings;
        textMargin = new Insets(4, 24, 3, 3);
        textMarginMirrored = new Insets(3, 19, 1, 4);
        defaultMargin = new Insets(4, 38, 3, 8);
        defaultMarginMirrored = new Insets(2, 34, 3, 4);
    }

    /**
     * The box is transparent and borderless so only its own drawing shows over the header. Adding
     * or removing table children repaints the whole header, and model events repaint this column's
     * header cell.
     */
    public CheckBoxHeaderRenderer(final JTable jTable) {
        this.table = jTable;
        this.checkBox.setOpaque(false);
        this.checkBox.setSizeVariant(lookupStrings[1]);
        this.checkBox.setBorder(BorderFactory.createEmptyBorder());
        this.add(this.checkBox);
        this.checkBox.addActionListener(this);
        this.table.addContainerListener(new ContainerListener(){

            @Override
            public void componentRemoved(ContainerEvent containerEvent) {
                CheckBoxHeaderRenderer.this.table.getTableHeader().repaint();
            }

            @Override
            public void componentAdded(ContainerEvent containerEvent) {
                CheckBoxHeaderRenderer.this.table.getTableHeader().repaint();
            }
        });
        this.table.getModel().addTableModelListener(this.modelListener);
        this.table.addPropertyChangeListener(this);
    }

    /**
     * Returns the live box, so changes made through it show in the header.
     */
    public TriStateCheckBox getCheckBox() {
        return this.checkBox;
    }

    /**
     * The mouse point comes from a header client property. The box bounds are shifted by the
     * cell's x before the hit test. A hit sets the box's rollover unless it is read-only, stores
     * the result in another header client property, and reports the column as not rolled over so
     * the cell and the box do not both highlight. With no point, or on a miss, the superclass
     * decides.
     */
    @Override
    protected boolean isRolloverColumn(int column, JTableHeader jTableHeader) {
        Point point = (Point)jTableHeader.getClientProperty(lookupStrings[2]);
        Rectangle headerRect = jTableHeader.getHeaderRect(column);
        if (point != null) {
            Rectangle checkBoxBounds = this.checkBox.getBounds();
            checkBoxBounds.translate(headerRect.x, 0);
            boolean contains = checkBoxBounds.contains(point);
            this.checkBox.getModel().setRollover(contains && !this.checkBox.isReadOnly());
            jTableHeader.putClientProperty(lookupStrings[3], contains);
            if (contains) {
                return false;
            }
        }
        return super.isRolloverColumn(column, jTableHeader);
    }

    @Override
    public Component getTableCellRendererComponent(JTable sourceTable, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(sourceTable, value, isSelected, hasFocus, row, column);
        // Converts to the model index so a column dragged to another position still refers to the
        // same data.
        this.columnIndex = sourceTable.convertColumnIndexToModel(column);
        this.updateCheckBoxState(sourceTable, sourceTable.convertColumnIndexToModel(column));
        if (this.getText() != null && this.getText().length() > 0) {
            // A header with text uses the text margins; a header with empty or null text uses the
            // default margins.
            this.setMargin(ComponentUtil.isMirrored((Component)sourceTable) ? textMarginMirrored : textMargin);
            if (FilterableTable.disabledFlag == 0) {
                return this;
            }
        }
        this.setMargin(ComponentUtil.isMirrored((Component)sourceTable) ? defaultMarginMirrored : defaultMargin);
        return this;
    }

    @Override
    public Dimension getPreferredSize() {
        // The size comes from LafUtil using this label's icon-text gap.
        return LafUtil.computePreferredSize(this, this.getIconTextGap(), false);
    }

    /**
     * Only Boolean columns are handled. Each row with a non-null value lands in one of four
     * counters, by whether it is editable and whether it is checked; rows with null are skipped.
     */
    protected void updateCheckBoxState(JTable sourceTable, int column) {
        int flag = FilterableTable.disabledFlag;
        TableModel tableModel = this.table.getModel();
        if (tableModel.getColumnClass(column) != Boolean.class) {
            return;
        }
        int uncheckedEditable = 0;
        int checkedEditable = 0;
        int uncheckedReadOnly = 0;
        int checkedReadOnly = 0;
        int rowCount = tableModel.getRowCount();
        boolean skipCheck = flag != 0;
        for (int row = 0; skipCheck || row < rowCount; ++row) {
            skipCheck = false;
            Object value = tableModel.getValueAt(row, column);
            if (value != null || flag != 0) {
                counted : {
                    if (!tableModel.isCellEditable(row, column)) {
                        if (this.isCellChecked(row, column, value)) {
                            ++checkedReadOnly;
                            if (flag == 0) {
                                break counted;
                            }
                        }
                        ++uncheckedReadOnly;
                        if (flag == 0) {
                            break counted;
                        }
                    }
                    if (this.isCellChecked(row, column, value)) {
                        ++checkedEditable;
                        if (flag != 0) {
                            ++uncheckedEditable;
                        }
                    } else {
                        ++uncheckedEditable;
                    }
                }
            }
        }
        // This recount includes editable rows whose value is null, so editableCount can be larger
        // than checkedEditable plus uncheckedEditable.
        int editableCount = this.countEditableCells(column);
        enabledState : {
            // A disabled table disables the box; otherwise a read-only table makes the box
            // read-only, and any other table makes it enabled and writable.
            if (!this.table.isEnabled()) {
                this.checkBox.setEnabled(false);
                if (flag == 0) {
                    break enabledState;
                }
            }
            if (ComponentUtil.isReadOnly(this.table)) {
                this.checkBox.setReadOnly(true);
                if (flag != 0) {
                    this.checkBox.setEnabled(true);
                    this.checkBox.setReadOnly(false);
                }
            } else {
                this.checkBox.setEnabled(true);
                this.checkBox.setReadOnly(false);
            }
        }
        // The enabled state is then taken from the table again, so a read-only box on an enabled
        // table stays enabled.
        this.checkBox.setEnabled(this.table.isEnabled());
        // With no editable cells the box is disabled and not pending. It shows unselected only
        // when every row is unchecked read-only and selected only when every row is checked
        // read-only; any other mix, including a null row, leaves the selection as it was.
        if (editableCount == 0) {
            this.checkBox.setPending(false);
            this.checkBox.setEnabled(false);
            if (tableModel.getRowCount() == uncheckedReadOnly) {
                this.checkBox.setSelected(false);
                if (flag == 0) {
                    return;
                }
            }
            if (tableModel.getRowCount() != checkedReadOnly) {
                return;
            }
            this.checkBox.setSelected(true);
            if (flag == 0) {
                return;
            }
        }
        // With editable cells: all checked means selected, all unchecked means unselected, and
        // anything else means pending. For example, editable values true, false and true give 2
        // checked and 1 unchecked out of 3, so the box shows pending.
        if (checkedEditable == editableCount) {
            this.checkBox.setPending(false);
            this.checkBox.setSelected(true);
            if (flag == 0) {
                return;
            }
        }
        if (uncheckedEditable == editableCount) {
            this.checkBox.setPending(false);
            this.checkBox.setSelected(false);
            if (flag == 0) {
                return;
            }
        }
        this.checkBox.setPending(true);
    }

    /**
     * Counts the rows whose cell in this column is editable, whatever the cell holds.
     */
    private int countEditableCells(int column) {
        int flag = FilterableTable.disabledFlag;
        int count = 0;
        boolean skipCheck = flag != 0;
        for (int row = 0; skipCheck || row < this.table.getModel().getRowCount(); ++row) {
            skipCheck = false;
            if (this.table.getModel().isCellEditable(row, column)) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Only Boolean.TRUE counts as checked; null, Boolean.FALSE and any other object count as
     * unchecked. Subclasses may override it for other value types.
     */
    protected boolean isCellChecked(int row, int column, Object value) {
        return Boolean.TRUE.equals(value);
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        // LafUtil centres a rectangle of sizes 14 and 17 in this component's bounds. It is then
        // shifted by the header cell's origin minus the header's top inset.
        Rectangle rectangle = LafUtil.centerRectangle(this.getBounds(), 14, 17, null);
        Rectangle headerRect = this.table.getTableHeader().getHeaderRect(this.table.convertColumnIndexToView(this.columnIndex));
        Insets insets = this.table.getTableHeader().getInsets();
        rectangle.translate(headerRect.x, headerRect.y - insets.top);
        // A header with text puts the box at x = 4 instead of the centred position; in every case
        // the box then moves down 2 pixels.
        if (this.getText() != null && this.getText().length() > 0) {
            rectangle.x = 4;
        }
        rectangle.y += 2;
        // Setting the bounds here is what later lets isRolloverColumn hit-test the box for the
        // cell that was painted.
        this.checkBox.setBounds(rectangle);
    }

    /**
     * Does nothing when the table is disabled or read-only, the column is hidden, or the column is
     * not Boolean. When the model is a ColumnOrderModel, writes go to its source model using the
     * same columnIndex.
     */
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        int flag = FilterableTable.disabledFlag;
        if (!this.table.isEnabled()) {
            return;
        }
        if (ComponentUtil.isReadOnly(this.table)) return;
        TableModel tableModel = this.table.getModel() instanceof ColumnOrderModel ? ((ColumnOrderModel)this.table.getModel()).getSourceModel() : this.table.getModel();
        if (!ComponentUtil.isColumnVisible(this.table.getTableHeader(), this.table.convertColumnIndexToView(this.columnIndex))) return;
        if (tableModel.getColumnClass(this.columnIndex) != Boolean.class) {
            return;
        }
        // Stopping an active edit first commits the editor's value, so it cannot later overwrite
        // the value written below.
        if (this.table.getCellEditor() != null) {
            this.table.getCellEditor().stopCellEditing();
        }
        // The box has already toggled when this runs, so its new state is written; for example, a
        // box that is now selected sets Boolean.TRUE in every editable row and leaves read-only
        // rows as they are.
        boolean selected = this.checkBox.isSelected();
        boolean skipCheck = flag != 0;
        for (int row = 0; skipCheck || row < tableModel.getRowCount(); ++row) {
            skipCheck = false;
            if (tableModel.isCellEditable(row, this.columnIndex)) {
                tableModel.setValueAt(selected, row, this.columnIndex);
            }
        }
        this.table.repaint();
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        // Runs only for the property named by lookupStrings[0], whose old and new values are cast
        // to TableModel. Either may be null; the listener moves from the old model to the new one
        // so that header repaints follow the current model.
        if (lookupStrings[0].equals(propertyChangeEvent.getPropertyName())) {
            TableModel tableModel = (TableModel)propertyChangeEvent.getOldValue();
            if (tableModel != null) {
                tableModel.removeTableModelListener(this.modelListener);
            }
            if ((tableModel = (TableModel)propertyChangeEvent.getNewValue()) != null) {
                tableModel.addTableModelListener(this.modelListener);
            }
        }
    }

    /**
     * Repaints only the header cell of columnIndex on any model change, which makes the header
     * render again and recount the box state.
     */
    private class HeaderRepaintListener
    implements TableModelListener {
        private HeaderRepaintListener() {
        }

        @Override
        public void tableChanged(TableModelEvent tableModelEvent) {
            JTableHeader jTableHeader = CheckBoxHeaderRenderer.this.table.getTableHeader();
            jTableHeader.repaint(jTableHeader.getHeaderRect(CheckBoxHeaderRenderer.this.table.convertColumnIndexToView(CheckBoxHeaderRenderer.this.columnIndex)));
        }

    }

}
