package com.nokia.widgets.datepicker.actions;

import com.nokia.widgets.WrappedAction;
import com.nokia.widgets.datepicker.DateValue;
import com.nokia.widgets.datepicker.MonthTable;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

/**
 * Custom down key action.
 */
public final class CustomDownKeyAction extends WrappedAction {

    private MonthTable myTable;

    /**
     * Constructor.
     * 
     * @param table the table
     * @param keyStroke the keystroke which is associated with this action
     */
    public CustomDownKeyAction(MonthTable table, KeyStroke keyStroke) {
        super(table, keyStroke);
        myTable = table;
    }

    /* (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent) */
    public void actionPerformed(ActionEvent e) {
        // Without a selected cell, the table's own action for this keystroke runs instead, so
        // plain table navigation keeps working.
        if (myTable.isNoCellSelected()) {
            invokeOriginalAction(e);
            return;
        }
        // The cast assumes every cell of the month table holds a DateValue.
        DateValue currentCellValue = (DateValue) myTable.getValueAt(
                myTable.getSelectedRow(), myTable.getSelectedColumn());
        // Seven days forward is the same weekday in the following week.
        myTable.addDaysToDateInCurrentMonth(currentCellValue.getDate(), 7);
        myTable.requestFocusInWindow();
    }
}
