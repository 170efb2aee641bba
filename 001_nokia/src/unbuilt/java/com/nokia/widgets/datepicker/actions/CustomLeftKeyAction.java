/*
 * Steps the month table one day back from the selected cell's date and then refocuses the table.
 * With nothing selected, the event goes to invokeOriginalAction from the WrappedAction base.
 */
package com.nokia.widgets.datepicker.actions;

import com.nokia.widgets.WrappedAction;
import com.nokia.widgets.datepicker.DateValue;
import com.nokia.widgets.datepicker.MonthTable;

import java.awt.event.ActionEvent;

/**
 * Custom 'Left' key action.
 */
public final class CustomLeftKeyAction extends WrappedAction {

    /**
     * Also passed to the base constructor, so both refer to the same table.
     */
    private MonthTable myTable;

    /**
     * Constructor.
     * 
     * @param table the table
     * @param actionKey the action key
     */
    public CustomLeftKeyAction(MonthTable table, Object actionKey) {
        super(table, actionKey);
        myTable = table;
    }

    /* (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent) */
    public void actionPerformed(ActionEvent e) {

        if (myTable.isNoCellSelected()) {
            // Unlike the page and year actions, this one does not drop the event when nothing is
            // selected.
            invokeOriginalAction(e);
            return;
        }
        // The selected cell must hold a DateValue, or the cast throws ClassCastException.
        DateValue currentCell = (DateValue) myTable.getValueAt(
                        myTable.getSelectedRow(), myTable.getSelectedColumn());
        // The delta is -1 day; the right action passes +1 and the up and down actions pass -7 and
        // +7.
        myTable.addDaysToDateInCurrentMonth(currentCell.getDate(), -1);
        myTable.requestFocusInWindow();
    }

};
