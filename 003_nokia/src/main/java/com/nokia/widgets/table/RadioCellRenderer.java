/*
 * Renders a table cell's Boolean value as a centered radio button, using this one component for
 * every cell the table paints. Each call to getTableCellRendererComponent sets enabled state,
 * colors, checked state, rollover and border again from the table and the cell, so nothing set for
 * one cell carries over to the next.
 */
package com.nokia.widgets.table;

import com.nokia.widgets.util.ComponentUtil;

import java.awt.Component;

import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * The RadioCellRenderer is a custom renderer that draws boolean cell
 * values of a table as radio buttons.
 *
 *
 * @see javax.swing.JToggleButton
 * @see javax.swing.table.TableCellRenderer
 */
public class RadioCellRenderer extends JRadioButton implements TableCellRenderer {

    /**
     * Strings used by this class, decoded at class initialization.
     */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode("")
    };

    /**
     * One shared blank border of one pixel on each side, given to every cell that does not keep
     * the focus border.
     */
    private static final Border emptyBorder = new EmptyBorder(1, 1, 1, 1);

    /**
     * XORs each char with one of five keys, picked by the char's index modulo 5, and interns the
     * resulting string.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 30;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The RadioCellRenderer constructor centers the radio button, 
     * indicates that the border is painted, and ensures the focus
     * is not painted on the button.
     */
    public RadioCellRenderer() {
        setHorizontalAlignment(CENTER);
        putClientProperty(STRINGS[1], STRINGS[0]);
        setBorderPainted(true);
        setFocusPainted(false);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // Read once per call, so the color branch and the border branch below both see the same
        // flag value.
        final boolean disabled = FilterableTable.disabledFlag != 0;

        // Only editable cells of an enabled table are drawn enabled; this runs on every call
        // because the same component renders all cells.
        setEnabled(table.isCellEditable(row, column) && table.isEnabled());

        if (isSelected) {

            setForeground(table.getSelectionForeground());
            super.setBackground(table.getSelectionBackground());
            // With the flag set, a selected cell goes back to the table's normal colors,
            // overwriting the selection colors just applied.
            if (disabled) {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }

        } else {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
        }

        // A null value draws an unchecked button; any other value must be a Boolean or the cast
        // throws ClassCastException.
        setSelected((value != null && ((Boolean) value).booleanValue()));
        // Rollover comes from ComponentUtil for this row and column, because the renderer does not
        // receive mouse events of its own.
        getModel().setRollover(ComponentUtil.isRolloverCell(table, row, column));

        // A focused cell gets the look-and-feel border stored under STRINGS[2] and returns at
        // once, unless the flag is set, in which case the empty border below replaces it.
        if (hasFocus) {
            setBorder(UIManager.getBorder(STRINGS[2]));
            if (!disabled) {
                return this;
            }
        }

        setBorder(emptyBorder);

        return this;
    }

}
