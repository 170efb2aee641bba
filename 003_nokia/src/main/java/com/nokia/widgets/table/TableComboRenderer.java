/*
 * Renders the entries of a combo box tied to one table column. Index 0, and -1 for the closed
 * box's own display, show a message text with a divider line under it when not selected. An entry
 * whose text is empty shows another message. For other entries, non-Boolean values show the
 * table's display text for the matching row, while Boolean values are drawn by the table's own
 * cell renderer. showDivider is set while rendering and read in paintComponent, which is why each
 * render call starts by clearing it.
 */
package com.nokia.widgets.table;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.UIManager;

import com.nokia.laf.combobox.ComboBoxCellRenderer;
import com.nokia.widgets.util.Messages;

public class TableComboRenderer
extends ComboBoxCellRenderer {
    private JTable table;
    /**
     * A model column index; it is converted to a view index before the table is queried.
     */
    private int column;
    private boolean showDivider = false;
    private static final String[] lookupStrings;

    // Decodes the message keys and the divider color key.
    static {
        // state runs -1, 0, 1 and fills indexes 0, 1 and 2 before state 1 leaves the loop.
        String[] strings = new String[3];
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
                        key = 26;
                        break;
                    }
                    case 1: {
                        key = 21;
                        break;
                    }
                    case 2: {
                        key = 95;
                        break;
                    }
                    case 3: {
                        key = 19;
                        break;
                    }
                    default: {
                        key = 22;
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
    }

    public TableComboRenderer(JComboBox jComboBox, JTable jTable, int column) {
        super(jComboBox);
        this.table = jTable;
        this.column = column;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The renderer is reused for every entry, so the divider from an earlier entry must be
        // cleared before this one is drawn.
        this.showDivider = false;
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (index <= 0) {
            this.setText(Messages.getString(lookupStrings[1]));
            this.showDivider = !isSelected;
            return this;
        }
        // super has already set the text from value, so empty text here marks an empty entry.
        if ("".equals(this.getText())) {
            this.setText(Messages.getString(lookupStrings[2]));
            return this;
        }
        int viewColumn = this.table.convertColumnIndexToView(this.column);
        Class<?> columnClass = this.table.getColumnClass(viewColumn);
        // The cast requires the table's model to be a ColumnOrderModel.
        ColumnOrderModel columnOrderModel = (ColumnOrderModel)this.table.getModel();
        // findRow looks for a row holding value in this column. When either it or getModelRow
        // returns a negative number, the text set by super stays.
        int row = columnOrderModel.findRow(value, this.column);
        if (columnClass != Boolean.class) {
            if (row >= 0) {
                int modelRow = columnOrderModel.getModelRow(row);
                if (modelRow >= 0) {
                    this.setText(columnOrderModel.getDisplayText(modelRow, this.column));
                }
            }
            return this;
        }
        // For Boolean columns the table renderer's component is returned instead of this. It takes
        // this renderer's background so it matches the list's selection colours; the list index
        // serves as the row when looking up the renderer.
        Component component = this.table.getCellRenderer(index, viewColumn).getTableCellRendererComponent(this.table, value, isSelected, cellHasFocus, row, viewColumn);
        component.setBackground(this.getBackground());
        return component;
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        if (this.showDivider) {
            // Draws a one-pixel line on the bottom row, from x = 3 to 4 pixels short of the right
            // edge, in the UIManager colour named by lookupStrings[0].
            graphics.setColor(UIManager.getColor(lookupStrings[0]));
            graphics.drawLine(3, this.getHeight() - 1, this.getWidth() - 4, this.getHeight() - 1);
        }
    }
}
