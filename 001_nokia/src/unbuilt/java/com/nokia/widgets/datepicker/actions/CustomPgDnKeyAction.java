/*
 * Calls setDateToMonth with the selected cell's date and +1, then gives focus back to the month
 * table. When no cell is selected the key press is ignored and not forwarded anywhere.
 */
package com.nokia.widgets.datepicker.actions;

import com.nokia.widgets.datepicker.DateValue;
import com.nokia.widgets.datepicker.MonthTable;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Custom page down action.
 */
public final class CustomPgDnKeyAction extends AbstractAction {

    /**
     * Set once by the constructor.
     */
    private MonthTable myTable;

    /**
     * Constructor.
     * 
     * @param table the table
     */
    public CustomPgDnKeyAction(MonthTable table) {
        myTable = table;
    }

    /* (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent) */
    public void actionPerformed(ActionEvent e) {
        if (myTable.isNoCellSelected()) {
            return;
        }
        // The month step starts from the selected cell's DateValue date, not from the table's
        // current date as in the year actions.
        DateValue currentCellValue = (DateValue) myTable.getValueAt(
                myTable.getSelectedRow(), myTable.getSelectedColumn());
        // The offset is +1 month; the page-up action passes -1 to the same method.
        myTable.setDateToMonth(currentCellValue.getDate(), 1);
        myTable.requestFocusInWindow();
    }
    

}
