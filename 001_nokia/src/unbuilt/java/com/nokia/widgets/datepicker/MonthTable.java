package com.nokia.widgets.datepicker;

import com.nokia.laf.LAFCursors;
import com.nokia.laf.NetTheme;
import com.nokia.widgets.datepicker.actions.CustomCtrlPgDnKeyAction;
import com.nokia.widgets.datepicker.actions.CustomCtrlPgUpKeyAction;
import com.nokia.widgets.datepicker.actions.CustomDownKeyAction;
import com.nokia.widgets.datepicker.actions.CustomEndKeyAction;
import com.nokia.widgets.datepicker.actions.CustomHomeKeyAction;
import com.nokia.widgets.datepicker.actions.CustomLeftKeyAction;
import com.nokia.widgets.datepicker.actions.CustomPgDnKeyAction;
import com.nokia.widgets.datepicker.actions.CustomPgUpKeyAction;
import com.nokia.widgets.datepicker.actions.CustomRightKeyAction;
import com.nokia.widgets.datepicker.actions.CustomUpKeyAction;
import com.nokia.widgets.table.PTable;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Represents the table containing all the days in the month which are going to be shown.
 * 
 */
public final class MonthTable extends PTable {

	private final static Cursor HAND_CURSOR = LAFCursors.getCursor(Cursor.HAND_CURSOR);

	private final DatePickerPopup myDatePickerPopup;

	// Action Important indexes
	private static final String SELECT_PREVIOUS_COLUMN_CELL = "selectPreviousColumnCell";
	private static final String SELECT_NEXT_COLUMN_CELL = "selectNextColumnCell";
	private static final String SET_SELECTED_VALUE = "setSelectedValue";

	private static final String CUSTOM_CTRL_PG_DN_KEY_ACTION = "CustomCtrlPgDnKeyAction";
	private static final String CUSTOM_CTRL_PG_UP_KEY_ACTION = "CustomCtrlPgUpKeyAction";
	private static final String CUSTOM_PG_UP_KEY_ACTION = "CustomPgUpKeyAction";
	private static final String CUSTOM_PG_DN_KEY_ACTION = "CustomPgDnKeyAction";
	private static final String CUSTOM_END_KEY_ACTION = "CustomEndKeyAction";
	private static final String CUSTOM_HOME_KEY_ACTION = "CustomHomeKeyAction";
	private static final String CUSTOM_DOWN_KEY_ACTION = "CustomDownKeyAction";
	private static final String CUSTOM_UP_KEY_ACTION = "CustomUpKeyAction";
	private static final String CUSTOM_RIGHT_KEY_ACTION = "CustomRightKeyAction";
	private static final String CUSTOM_LEFT_KEY_ACTION = "CustomLeftKeyAction";

	/**
	 * Construcs this table for the given DataPicker's popup.
	 * 
	 * @param datePickerPopup the DatePicker's popup containing this table.
	 * @param dataModel a model for the table.
	 */
	public MonthTable(final DatePickerPopup datePickerPopup, final TableModel dataModel) {
		super(dataModel);
		myDatePickerPopup = datePickerPopup;
		setTableHeader(new MonthTableHeader(getColumnModel()));
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setCellSelectionEnabled(true);
		setAlternate(false);
		setFocusable(true);
		setBorder(BorderFactory.createEmptyBorder());
		setGridColor(NetTheme.getComponentOutlineColor());

		setShowGrid(true);
		final MonthTableMouseAdapter mouseListener = new MonthTableMouseAdapter();
		addMouseListener(mouseListener);
		addMouseMotionListener(mouseListener);

		setKeyboardMapping();
	}

	@Override
	protected boolean processKeyBinding(final KeyStroke ks, final KeyEvent e, final int condition, final boolean pressed) {
		return super.processKeyBinding(ks, e, condition, pressed, true);
	}

	/**
	 * Only cells whose DateValue is selectable may take the selection, so clicks and keys on other
	 * cells leave it where it is. A negative index (no selection) is passed through unchecked.
	 * Every model value must be a DateValue.
	 */
	@Override
	public void changeSelection(final int rowIndex, final int columnIndex, final boolean toggle, final boolean extend) {
		if (rowIndex >= 0 && columnIndex >= 0) {
			final DateValue value = (DateValue) getValueAt(rowIndex, columnIndex);

			if (value.isSelectable()) {
				super.changeSelection(rowIndex, columnIndex, toggle, extend);
			}

		} else {
			super.changeSelection(rowIndex, columnIndex, toggle, extend);
		}
	}

	/**
	 * The outline is drawn one pixel in from the right and bottom edges, since drawRect covers
	 * width + 1 by height + 1 pixels.
	 */
	@Override
	protected void paintComponent(final Graphics g) {
		super.paintComponent(g);
		g.setColor(NetTheme.getComponentOutlineColor());
		g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
	}

	/**
	 * Every cell shares the popup's renderer, whatever its row or column.
	 */
	@Override
	public TableCellRenderer getCellRenderer(final int row, final int column) {
		return myDatePickerPopup.getTableCellRenderer();
	}

	/**
	 * Add a specific number of days from the origin date (day of month).
	 * 
	 * @param date the day of month to set as origin.
	 * @param amount the number of days to add.
	 */
	public void addDaysToDateInCurrentMonth(final int date, final int amount) {
		// The day is set first and the days are then added, so the result can cross a month
		// boundary. For example, day 30 plus 5 in a 31-day month gives the 4th of the next month.
		// A locked result changes nothing.
		final Calendar cal = adjustCalendarFieldValue(Calendar.DATE, date, amount);

		if (isDateLocked(cal)) {

			return;
		}

		myDatePickerPopup.setDate(cal.getTime());
	}

	/**
	 * This works on a clone so the popup's main calendar is only changed through setDate.
	 */
	private Calendar adjustCalendarFieldValue(final int calendarFields, final int date, final int amount) {
		final Calendar cal = (Calendar) myDatePickerPopup.getMainMonthCalendar().clone();
		cal.set(Calendar.DATE, date);
		cal.add(calendarFields, amount);
		return cal;
	}

	/**
	 * Add a specific number of years from the origin date.
	 * 
	 * @param amount the number of years to add.
	 */
	public void addYearsToCurrentDate(final int amount) {
		// Calendar.add clamps the day, so Feb 29 plus one year becomes Feb 28.
		final Calendar cal = (Calendar) myDatePickerPopup.getMainMonthCalendar().clone();
		cal.add(Calendar.YEAR, amount);

		// If the result is locked, this steps one day at a time in the direction opposite to
		// amount.
		moveDateToNextAvailable(amount * -1, cal);
		myDatePickerPopup.setDate(cal.getTime());
	}

	private boolean isDateLocked(final Calendar cal) {
		final MonthTableModel model = (MonthTableModel) getModel();
		return model.isDateLocked(cal);
	}

	/**
	 * Determines if the cell selected currently is locked.
	 * 
	 * @return true if the current selected cell is locked.
	 */
	public boolean isSelectedCellLocked() {
		if (isNoCellSelected()) {
			return false;
		}

		if (((DateValue) getValueAt(getSelectedRow(), getSelectedColumn())).isLocked()) {
			return true;
		}

		return false;
	}

	/**
	 * Determines if no cell is selected in the table.
	 * 
	 * @return true if there is no cell selected.
	 */
	public boolean isNoCellSelected() {
		// JTable reports -1 for the row or column when nothing is selected.
		return getSelectedColumn() == -1 || getSelectedRow() == -1;
	}

	/**
	 * Set a new date to the given month.
	 * 
	 * @param selectedDate the day of the month.
	 * @param amount the number of months to add.
	 */
	public void setDateToMonth(final int selectedDate, final int amount) {
		// Adding months clamps the day to the target month's length, so Jan 31 plus 1 month gives
		// Feb 28 or 29.
		final Calendar cal = adjustCalendarFieldValue(Calendar.MONTH, selectedDate, amount);

		if (isDateLocked(cal)) {
			moveDateToNextAvailable(amount * -1, cal);
		}

		myDatePickerPopup.setDate(cal.getTime());

	}

	/**
	 * Moves the current date to the first day available.
	 * 
	 * @return the {@link Calendar} object representing the new selected date.
	 */
	public Calendar moveToFirstAvailableDate() {
		// If the lock reaches past the month's end, the result lands in a later month.
		final int firstDay = getFirstDayOfTheMonth();
		final Calendar cal = (Calendar) myDatePickerPopup.getMainMonthCalendar().clone();
		cal.set(Calendar.DATE, firstDay);

		while (isDateLocked(cal)) {
			moveDateToNextAvailable(1, cal);
		}

		myDatePickerPopup.setDate(cal.getTime());

		return cal;
	}

	/**
	 * Moves the current date to the last day available.
	 * 
	 * @return the {@link Calendar} object representing the new selected date.
	 */
	public Calendar moveToLastAvailableDate() {
		final int lastDay = getLastDayOfTheMonth();
		final Calendar cal = (Calendar) myDatePickerPopup.getMainMonthCalendar().clone();
		cal.set(Calendar.DATE, lastDay);

		while (isDateLocked(cal)) {

			moveDateToNextAvailable(-1, cal);
		}

		myDatePickerPopup.setDate(cal.getTime());

		return cal;
	}

	/**
	 * The step size and its sign come from amount. An unlocked date is returned unchanged.
	 */
	private void moveDateToNextAvailable(final int amount, final Calendar cal) {
		while (isDateLocked(cal)) {
			cal.add(Calendar.DAY_OF_MONTH, amount);
		}
	}

	/**
	 * Gets the first day of the month.
	 * 
	 * @return the first day of the month.
	 */
	public int getFirstDayOfTheMonth() {
		return myDatePickerPopup.getMainMonthCalendar().getActualMinimum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Gets the last day of the month.
	 * 
	 * @return the last day of the month.
	 */
	public int getLastDayOfTheMonth() {
		return myDatePickerPopup.getMainMonthCalendar().getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Recreates the selection in the table, the current selection must be the same as the datepicker current date.
	 */
	public void setSelection() {
		// Toggling the current cell clears the old selection before the matching cell is searched
		// for.
		changeSelection(getSelectedRow(), getSelectedColumn(), true, false);
		final Calendar selectedDateCalendar = myDatePickerPopup.getSelectedDateCalendar();
		final Calendar mainMonthCalendar = myDatePickerPopup.getMainMonthCalendar();
		// This is the month offset of the selected date from the shown month. For example,
		// selected Dec 2023 with Jan 2024 shown gives 12*2023+11 - (12*2024+0) = -1.
		final int month = 12 * selectedDateCalendar.get(Calendar.YEAR) + selectedDateCalendar.get(Calendar.MONTH)
				- (12 * mainMonthCalendar.get(Calendar.YEAR) + mainMonthCalendar.get(Calendar.MONTH));
		final int date = selectedDateCalendar.get(Calendar.DATE);

		// The grid is scanned row by row, and the first matching cell wins.
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 7; col++) {
				if (selectionChanged(month, date, row, col)) {
					return;
				}
			}
		}
	}

	/**
	 * Locked cells are never chosen. If the selected date is in the shown month, its own cell is
	 * taken. Otherwise the first unlocked cell showing day 1 is taken. That is the shown month's
	 * 1st, or the next month's 1st when the shown one is locked.
	 */
	private boolean selectionChanged(final int month, final int date, final int row, final int col) {
		final DateValue value = (DateValue) getValueAt(row, col);
		if (value.isLocked()) {
			return false;
		}

		final boolean cellHasCurrentDate = value.getMonth() == month && value.getDate() == date;

		final boolean isDateInCurrentMonth = month == 0;

		final boolean isInNextOrPreviousMonths = month <= -1 || month >= 1;

		final boolean isFirstDay = value.getDate() == 1;

		if (isDateInCurrentMonth && cellHasCurrentDate || isInNextOrPreviousMonths && isFirstDay) {
			changeSelection(row, col, false, false);
			return true;
		}

		return false;
	}

	private void setKeyboardMapping() {
		// JTable keeps its default key bindings in this map. Registering the same keystrokes here
		// replaces them for the table and anything focused inside it.
		final InputMap inputMap = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		setLeftKey(inputMap);
		setRightKey(inputMap);
		setUpKey(inputMap);
		setDownKey(inputMap);
		setHomeKey(inputMap);
		setEndKey(inputMap);
		setPageUpKey(inputMap);
		setPageDownKey(inputMap);
		setCtrlPgdnKey(inputMap);
		setCtrlPgupKey(inputMap);
		setEnterKey(inputMap);
	}

	private void setLeftKey(final InputMap inputMap) {
		getActionMap().put(CUSTOM_LEFT_KEY_ACTION, new CustomLeftKeyAction(this, SELECT_PREVIOUS_COLUMN_CELL));
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), CUSTOM_LEFT_KEY_ACTION);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_KP_LEFT, 0), CUSTOM_LEFT_KEY_ACTION); // keypad left
		// Shift-Tab moves left and plain Tab moves right, so tabbing stays inside the grid.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_DOWN_MASK), CUSTOM_LEFT_KEY_ACTION); // shift-tab
	}

	private void setRightKey(final InputMap inputMap) {
		getActionMap().put(CUSTOM_RIGHT_KEY_ACTION, new CustomRightKeyAction(this, SELECT_NEXT_COLUMN_CELL));
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), CUSTOM_RIGHT_KEY_ACTION);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_KP_RIGHT, 0), CUSTOM_RIGHT_KEY_ACTION); // keypad right
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), CUSTOM_RIGHT_KEY_ACTION); // tab
	}

	private void setUpKey(final InputMap inputMap) {
		getActionMap().put(CUSTOM_UP_KEY_ACTION, new CustomUpKeyAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0)));
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), CUSTOM_UP_KEY_ACTION);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_KP_UP, 0), CUSTOM_UP_KEY_ACTION); // keypad up
		// Shift-Enter moves up. Plain Enter is bound separately to the done action in setEnterKey.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.SHIFT_DOWN_MASK), CUSTOM_UP_KEY_ACTION); // shift-enter
	}

	private void setDownKey(final InputMap inputMap) {
		getActionMap().put(CUSTOM_DOWN_KEY_ACTION, new CustomDownKeyAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0)));
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), CUSTOM_DOWN_KEY_ACTION);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_KP_DOWN, 0), CUSTOM_DOWN_KEY_ACTION); // keypad down
	}

	private void setHomeKey(final InputMap inputMap) {
		getActionMap().put(CUSTOM_HOME_KEY_ACTION, new CustomHomeKeyAction(this));
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0), CUSTOM_HOME_KEY_ACTION);
	}

	private void setEndKey(final InputMap inputMap) {
		getActionMap().put(CUSTOM_END_KEY_ACTION, new CustomEndKeyAction(this));
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_END, 0), CUSTOM_END_KEY_ACTION);
	}

	private void setPageDownKey(final InputMap inputMap) {
		getActionMap().put(CUSTOM_PG_DN_KEY_ACTION, new CustomPgDnKeyAction(this));
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), CUSTOM_PG_DN_KEY_ACTION);
	}

	private void setPageUpKey(final InputMap inputMap) {
		getActionMap().put(CUSTOM_PG_UP_KEY_ACTION, new CustomPgUpKeyAction(this));
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), CUSTOM_PG_UP_KEY_ACTION);
	}

	private void setCtrlPgupKey(final InputMap inputMap) {
		getActionMap().put(CUSTOM_CTRL_PG_UP_KEY_ACTION, new CustomCtrlPgUpKeyAction(this));
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, KeyEvent.CTRL_DOWN_MASK), CUSTOM_CTRL_PG_UP_KEY_ACTION);
	}

	private void setCtrlPgdnKey(final InputMap inputMap) {
		getActionMap().put(CUSTOM_CTRL_PG_DN_KEY_ACTION, new CustomCtrlPgDnKeyAction(this));
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, KeyEvent.CTRL_DOWN_MASK), CUSTOM_CTRL_PG_DN_KEY_ACTION);
	}

	private void setEnterKey(final InputMap inputMap) {
		// Space and Enter both commit the selection through the popup's done action.
		getActionMap().put(SET_SELECTED_VALUE, myDatePickerPopup.createDoneButtonAction());
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), SET_SELECTED_VALUE);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), SET_SELECTED_VALUE);
	}

	private final class MonthTableMouseAdapter extends MouseAdapter {

		@Override
		public void mouseReleased(final MouseEvent e) { // this one can
			final Point point = e.getPoint(); // make selections
			// Clicks commit the date only when the popup parent is not in with-time mode.
			if (!myDatePickerPopup.getPopupParent().isWithTime() && isMousePointerInsideTheComponent(point)) {

				final int row = rowAtPoint(point);
				final int column = columnAtPoint(point);
				final DateValue clickedValue = (DateValue) getValueAt(row, column);
				if (clickedValue.isSelectable()) {
					// The selected cell is read rather than the clicked one, because the press has
					// already moved the selection there through changeSelection.
					final DateValue selectedValue = (DateValue) getValueAt(getSelectedRow(), getSelectedColumn());
					myDatePickerPopup.changeDate(selectedValue);
					// Committing a date also closes the popup.
					myDatePickerPopup.hide(true);
				}
			}
		}

		@Override
		public void mouseMoved(final MouseEvent e) { // Applying mouse rollover cursors
			final Point point = e.getPoint();
			final int row = rowAtPoint(point);
			final int column = columnAtPoint(point);
			final DateValue hoverValue = (DateValue) getValueAt(row, column);
			// A null cursor makes the table show its parent's cursor again outside current-month
			// cells.
			setCursor(hoverValue.isCurrentMonth() ? HAND_CURSOR : null);
		}

		private boolean isMousePointerInsideTheComponent(final Point point) {
			return getParent().getBounds().contains(point);
		}
	}
}
