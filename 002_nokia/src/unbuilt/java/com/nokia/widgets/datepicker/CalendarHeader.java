/*
 * Builds the header row of the calendar popup's day grid. One renderer, shared by every column,
 * draws each title centred in the popup's header colour, with one pixel of side padding over an
 * unfilled background, and the columns are fixed in place.
 */
package com.nokia.widgets.datepicker;

import com.nokia.widgets.table.HeaderCellRenderer;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * A Table Header Component for Calendar Popup.
 * 
 */
public final class CalendarHeader extends JTableHeader {
    

    
    /**
     * Creates header for CalendarPopup. 
     * @param model  <code>TableColumnModel</code> for this header.
     */
    public CalendarHeader(final TableColumnModel model) {
        
        super(model);

        HeaderCellRenderer renderer = new HeaderCellRenderer() {

            @Override
            public Component getTableCellRendererComponent(final JTable calendarTable,
                    final Object value, final boolean selected, final boolean focus,
                    final int row,
                    final int column) {
                // The superclass call goes first so that the alignment, colour and border set
                // after it win over whatever styling it applies.
                super.getTableCellRendererComponent(calendarTable, value, selected, focus, row, column);
                this.setHorizontalAlignment(SwingConstants.CENTER);
                this.setForeground(DatePickerPopup.headerForeground);
                this.setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 1));
                return this;
            } 
            
        };
        renderer.setContentAreaFilled(false);
        this.setDefaultRenderer(renderer);
        

        // Fixed columns keep each weekday title above the day cells that the model stores by
        // column index.
        this.setReorderingAllowed(false);
        this.setResizingAllowed(false);
        
    }
    
}
