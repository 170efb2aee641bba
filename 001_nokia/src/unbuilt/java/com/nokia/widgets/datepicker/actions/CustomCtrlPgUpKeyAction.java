/*
 * When a cell of the month table is selected, this action calls addYearsToCurrentDate with -1 and
 * then gives keyboard focus back to the table. With no selection it does nothing.
 */
package com.nokia.widgets.datepicker.actions;

import com.nokia.widgets.datepicker.MonthTable;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Custom 'Ctrl + Page Up' action
 */
public final class CustomCtrlPgUpKeyAction extends AbstractAction {

    /**
     * Set once by the constructor and read on every actionPerformed call.
     */
    private MonthTable myTable;

    /**
     * Constructor.
     * 
     * @param table the table
     */
    public CustomCtrlPgUpKeyAction(MonthTable table) {
        myTable = table;
    }

    /* (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent) */
    public void actionPerformed(ActionEvent e) {
        // With no selected cell the key press is consumed and not passed on.
        if (myTable.isNoCellSelected()) {
            return;
        }
        myTable.addYearsToCurrentDate(-1);
        myTable.requestFocusInWindow();
    }

}
