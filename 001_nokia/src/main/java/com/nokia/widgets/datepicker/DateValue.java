package com.nokia.widgets.datepicker;

/**
 * A value object to store data in the MonthTable's model.
 * 
 */
public final class DateValue
{
    /**
     * myDate is the day of the month. myMonth is an offset from the displayed month, as used by
     * DatePickerPopup.changeDate.
     */
    private int myDate;

    private int myMonth;

    private boolean myIsToday;

    private boolean myIsLocked;

    /**
     * Constructer.
     * 
     * @param date
     *            the date to which this DateValue represents to
     * @param month
     *            the month to which this DateValue represents to
     */
    public DateValue(int date, int month)
    {
        myDate = date;
        myMonth = month;
        myIsLocked = false;
    }

    /**
     * <code>true</code> if this is the same mount as the monthly view in the
     * DatePicker's popup, otherwise <code>false</code>.
     */
    public boolean isCurrentMonth()
    {
        // An offset of 0 means the cell belongs to the month on display. Negative and positive
        // values mean the months before and after it.
        return (getMonth() == 0);
    }

    /**
     * Set this DateValue as <code>today</code>
     * 
     * @param flag
     */
    public void setToday(boolean flag)
    {
        this.myIsToday = flag;
    }

    public void setLocked(boolean flag)
    {
        this.myIsLocked = flag;
    }

    /**
     * @return Returns the myDate.
     */
    public int getDate()
    {
        return myDate;
    }

    /**
     * @return Returns the myMonth.
     */
    public int getMonth()
    {
        return myMonth;
    }

    /**
     * @return Returns the myIsToday.
     */
    public boolean isToday()
    {
        return myIsToday;
    }

    public boolean isLocked()
    {
        return myIsLocked;
    }

    /**
     * A cell is selectable only if it is unlocked and belongs to the displayed month, which
     * mirrors the check in DatePickerPopup.updateDate.
     */
    public boolean isSelectable()
    {
        return !this.isLocked() && this.isCurrentMonth();
    }

    public String toString()
    {
        // Returns only the day number, with no month.
        return Integer.toString(myDate);
    }
}
