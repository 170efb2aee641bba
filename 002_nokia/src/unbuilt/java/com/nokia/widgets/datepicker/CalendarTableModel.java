package com.nokia.widgets.datepicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.table.AbstractTableModel;

/**
 * A Table Model for Calendar Popup.
 * 
 */
public final class CalendarTableModel extends AbstractTableModel {

    /**
     * Number of columns.
     */
    public static final int COLUMN_COUNT = 7;
    
    /**
     * Number of rows.
     */
    public static final int ROW_COUNT = 6;
    
    /**
     * Calendar Popup which  owns this model.
     */
    private final DatePickerPopup owner;
    
    /**
     * Weekday names. Index 0 is the first day of the week.
     */
    private final String[] dayNames = new String[COLUMN_COUNT];    
    
    /**
     * Display data. First Index is row (0-5), secondary index (0-6) is weekday. 
     */
    private Object[][] cells;
    
    /**
     * When this variable is null, no dates are disabled.
     * When it has some value, only dates after that value
     * are enabled in the calendar.
     */
    private Calendar minDate;
    
    
    /**
     * Creates Model and sets first row to named weekdays.
     * @param datePopup  This model's owner Popup 
     */
    public CalendarTableModel(final DatePickerPopup datePopup) {
        super();
        owner = datePopup;
        SimpleDateFormat formatter = new SimpleDateFormat(weekdayPattern); 
        Calendar weekDay = (Calendar) owner.getBaseCalendar().clone();
        weekDay.set(Calendar.DAY_OF_WEEK, weekDay.getFirstDayOfWeek());
        
        String dn;
        for (int local = 0; local < COLUMN_COUNT;) {
                dn = formatter.format(weekDay.getTime());
                int max = dn.length() >= 3 ? 3 : dn.length();
                dayNames[local] = dn.substring(0, max).toUpperCase();
                weekDay.add(Calendar.DAY_OF_MONTH, 1);
                local++;
        }
    }

    
    /**
     * Populates the model for the displayed month.
     * @return  Model itself, for convenience.
     */
    public CalendarTableModel buildMonth() {
        Calendar rolling = (Calendar) owner.getDisplayed().clone();
        
        rolling.set(Calendar.DAY_OF_MONTH, 1); //set the value once
        // forces the calendar to recompute its fields before the next set
        rolling.get(Calendar.DAY_OF_MONTH);
        rolling.set(Calendar.DAY_OF_WEEK, rolling.getFirstDayOfWeek());
        cells = new Object[ROW_COUNT][COLUMN_COUNT];
        int cursor = -1;
        
        int row = 0;
        
        while (row < ROW_COUNT) {
         int column = 0;
         
            while (column < COLUMN_COUNT) {
             int actdate = rolling.get(Calendar.DAY_OF_MONTH);
             if (actdate == 1) { //store in running index
                 cursor++;
             }

             
             DayCell cell = new DayCell(actdate, cursor);
             cell.setToday(isSameDay(rolling, owner.getToday()));
             cell.setDisabled(isDisabled(rolling));            
             cells[row][column] = cell;
             rolling.add(Calendar.DAY_OF_MONTH, 1);
             
                column++;
            }
                row++;
        }
        
        return this;
    }
    
    /**
     * Check if disabled.
     * @param  param  Argument that stores the date in calendar.
     * @return  Result of check.
     */
    public boolean isDisabled(final Calendar param) {
        if (minDate == null) {
            return false;
        } else {            
            if (param.before(minDate) || isSameDay(param, minDate)) {
                return true;
            }
            return false;
        }  
    }
    
    /**
     * Compares two days of calendar for equality.
     * @param day  First date to compare.
     * @param param  Second date to compare.
     * @return  Result of check.
     */
    private boolean isSameDay(final Calendar day, final Calendar param) {
        if (param.get(Calendar.DAY_OF_MONTH) == day.get(Calendar.DAY_OF_MONTH)
            && param.get(Calendar.MONTH) == day.get(Calendar.MONTH)
            && param.get(Calendar.YEAR) == day.get(Calendar.YEAR)) {        
            return true;
        }
        return false;
    }
    
    
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int getColumnCount() {
        return COLUMN_COUNT;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getRowCount() {
        return ROW_COUNT;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getValueAt(final int row, final int column) {
        return cells[row][column];
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String getColumnName(final int col) {
        return dayNames[col];
    }
    
    /**
     * Sets date disabling restriction on.
     * Dates on or before the given date are disabled.
     * @param min  Minimum date
     */
    public void setMinDate(final Calendar min) {
        this.minDate = min;
    }
    
    /**
     * Sets date disabling restriction off.
     */
    public void clearMinDate() {
        this.minDate = null;
    }      
    
    
    private static final String weekdayPattern;

    static {
        weekdayPattern = decode("");
    }

    /**
     * Decodes a string constant.
     */
    private static String decode(final String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
    
}
