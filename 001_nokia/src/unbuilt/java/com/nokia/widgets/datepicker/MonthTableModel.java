package com.nokia.widgets.datepicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.table.AbstractTableModel;

/**
 * TableModel for the {@linkplain MonthTable}.
 * 
 */
public final class MonthTableModel extends AbstractTableModel {

	public static final int DAYS_IN_WEEK = 7;
	/**
	 * Six rows of seven days fit any month, including a 31-day month that starts on the last day
	 * of the week.
	 */
	public static final int WEEKS_IN_MONTH = 6;

	private final DatePickerPopup myDatePickerPopup;
	private final String[] WEEK_DAYS = new String[DAYS_IN_WEEK]; // days of week
	private Object[][] data;
	private Calendar myLockedDate;

	/**
	 * Constructs a model for the given DatePickerPopup.
	 * 
	 * @param datePickerPopup the DatePickerPopup which the calendar will be retrieved.
	 */
	public MonthTableModel(final DatePickerPopup datePickerPopup) {
		myDatePickerPopup = datePickerPopup;
		final SimpleDateFormat formatter = new SimpleDateFormat("EEE");
		Calendar calendar = (Calendar) myDatePickerPopup.getCalendar().clone();
		// Headers start at the calendar's first day of week. Each name is cut to at most three
		// characters and uppercased.
		calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
		for (int i = 0; i < DAYS_IN_WEEK; i++) {
			final String format = formatter.format(calendar.getTime());
			final int limit = format.length() >= 3 ? 3 : format.length();
			WEEK_DAYS[i] = format.substring(0, limit).toUpperCase();
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	/**
	 * Prepares model to show calendar, based on date and first day of the week.
	 * 
	 * @return this model
	 */
	public MonthTableModel setCalendar() {
		Calendar cal = (Calendar) myDatePickerPopup.getMainMonthCalendar().clone();
		cal.set(Calendar.DAY_OF_MONTH, 1); // move date to first day
		// This get() recomputes the week fields for the 1st. Without it, setting DAY_OF_WEEK would
		// resolve against the old week.
		cal.get(Calendar.DAY_OF_MONTH); // calculate calendar and adjust
		// The grid starts on the week's first day on or before the 1st. For example, a Wednesday
		// 1st with Sunday-first weeks starts the grid three days earlier.
		cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());

		data = new Object[WEEKS_IN_MONTH][DAYS_IN_WEEK];
		// Leading previous-month cells get month -1, the shown month 0 and trailing days 1. A grid
		// starting on the 1st goes to 0 at once.
		int month = -1;
		for (int i = 0; i < WEEKS_IN_MONTH; i++) {
			for (int j = 0; j < DAYS_IN_WEEK; j++) {
				final int date = cal.get(Calendar.DAY_OF_MONTH);
				if (date == 1) {
					month++;
				}
				final DateValue value = new DateValue(date, month);
				final Calendar todayCalendar = myDatePickerPopup.getTodayCalendar();
				value.setToday(isSameDate(cal, todayCalendar));
				value.setLocked(isDateLocked(cal));
				data[i][j] = value;
				cal.add(Calendar.DATE, 1);
			}
		}

		return this;
	}

	/**
	 * Determines if a given {@link Calendar} cannot be selected.
	 * 
	 * @param date an {@link Calendar} to be verified.
	 * @return true if the given date cannot be selected.
	 */
	public boolean isDateLocked(final Calendar date) {
		// A date is locked if it falls on or before the lock day. A null lock means no date is
		// locked.
		return myLockedDate != null && (date.before(myLockedDate) || isSameDate(date, myLockedDate));
	}

	/**
	 * Only day, month and year are compared, so the time of day is ignored.
	 */
	private boolean isSameDate(final Calendar firstDate, final Calendar secondDate) {
		return secondDate.get(Calendar.DATE) == firstDate.get(Calendar.DATE) && secondDate.get(Calendar.MONTH) == firstDate.get(Calendar.MONTH)
				&& secondDate.get(Calendar.YEAR) == firstDate.get(Calendar.YEAR);
	}

	@Override
	public int getColumnCount() {
		return DAYS_IN_WEEK;
	}

	@Override
	public int getRowCount() {
		return WEEKS_IN_MONTH;
	}

	@Override
	public Object getValueAt(final int row, final int col) {
		// setCalendar must run before the first read, because data is built only there.
		return data[row][col];
	}

	@Override
	public String getColumnName(final int col) {
		return WEEK_DAYS[col];
	}

	/**
	 * Sets a date {@link Calendar} that cannot be selected.
	 * 
	 * @param lockedDate a locked {@link Calendar} instance.
	 */
	public void setLockedDate(final Calendar lockedDate) {
		// Cell lock flags are set in setCalendar, so the grid reflects a new lock only after that
		// runs. The Calendar is kept by reference.
		myLockedDate = lockedDate;
	}

	/**
	 * Remove the locked date.
	 */
	public void removeLockedDate() {
		myLockedDate = null;
	}

}
