/*
 * When a cell of the month table is selected, this action calls moveToLastAvailableDate. It does
 * not request focus afterwards, unlike the arrow and page actions.
 */
package com.nokia.widgets.datepicker.actions;

import com.nokia.widgets.datepicker.MonthTable;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Custom 'End' action
 */
public final class CustomEndKeyAction extends AbstractAction {

    /**
     * Set once by the constructor.
     */
    private MonthTable myTable;

    /**
     * Constructor.
     * 
     * @param table the table
     */
    public CustomEndKeyAction(MonthTable table) {
        myTable = table;
    }

    /* (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent) */
    public void actionPerformed(ActionEvent e) {
        // With no selected cell the event is dropped and not passed on.
        if (myTable.isNoCellSelected()) {
            return;
        }
        myTable.moveToLastAvailableDate();
    }

}
