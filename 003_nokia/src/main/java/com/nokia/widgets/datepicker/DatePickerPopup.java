/*
 * Drop-down calendar for the DatePicker combo: a month grid of day cells under a label with
 * previous and next arrows, optional hour, minute and AM/PM spinners, and Today and OK buttons.
 * setCalendar builds the model, table, renderer and content, and then refresh fills the grid for
 * shownCalendar and reselects the day held in selectedCalendar. A mouse release on a day of the
 * shown month, or the today action, writes selectedCalendar back to the picker through setDate2
 * and closes the popup unless time editing keeps it open. The shared state is three calendars:
 * selectedCalendar is the chosen date, shownCalendar is the month on screen, and todayCalendar is
 * the date that setCalendar received. The public static alternate flag decides in several branches
 * whether the code goes on past a return or a break.
 */
package com.nokia.widgets.datepicker;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.Palette;
import com.nokia.laf.util.LafUtil;
import com.nokia.widgets.BaseWidget;
import com.nokia.widgets.buttons.ImageButton;
import com.nokia.widgets.buttons.PopupMenuBorder;
import com.nokia.widgets.buttons.TextButton;
import com.nokia.widgets.icons.ArrowIcon2;
import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.layout.ButtonRowLayout;
import com.nokia.widgets.layout.GroupedFlowLayout;
import com.nokia.widgets.layout.PaddedLayout;
import com.nokia.widgets.spinner.Spinner;
import com.nokia.widgets.table.FilterableTable;
import com.nokia.widgets.table.HeaderCellRenderer;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.DimensionUtil;
import com.nokia.widgets.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * DatePicker hybrid popup. This class contains all the logic for drawing the popup selector used for DatePicker.
 * 
 */
public class DatePickerPopup extends BasicComboPopup implements PopupMenuListener {

	/**
	 * Lookup table of keys for the month pattern, client properties, layout constraints, message
	 * lookups and spinner patterns; each use reads it by a fixed index.
	 */
	private static final String[] KEYS = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"" };

	private static final String[] COLOR_KEYS = { "", "", "" };

	/**
	 * Formats shownCalendar for the month label in refresh.
	 */
	private final SimpleDateFormat monthFormat = new SimpleDateFormat(KEYS[13]);

	/**
	 * These colors are read once, when the class loads, so a later change of UIManager defaults
	 * does not reach them.
	 */
	private static final Color emptyBackground = UIManager.getColor(COLOR_KEYS[0]);
	private static final Color headerForeground = UIManager.getColor(COLOR_KEYS[1]);
	private static final Color cellBackground = UIManager.getColor(COLOR_KEYS[2]);
	private Calendar todayCalendar;
	private static final int DAYS_IN_WEEK = 7;
	/**
	 * Six rows of seven cells fit any month: a 31-day month whose first day falls on the last
	 * weekday needs 6 + 31 = 37 cells, which is six rows.
	 */
	private static int rowCount = 6;
	private LabelFactory monthLabel;
	private DayTableModel model;
	private DayCellRenderer renderer;
	private DayTable table;
	/**
	 * The month laid out in the grid; it is package visible and can differ from selectedCalendar.
	 */
	Calendar shownCalendar;
	private Calendar selectedCalendar;
	private Calendar calendar;
	private TextButton todayButton;
	private TextButton okButton;
	private boolean hideAllowed = true;
	private Spinner ampmSpinner;
	private Spinner hourSpinner;
	private Spinner minuteSpinner;
	private DatePicker picker;
	/**
	 * One flag shared by every popup; the renderer flips it on each cell it renders while
	 * LafUtil.alternate is set.
	 */
	public static boolean alternate;

	/**
	 * One instance stamps every cell. showFocus, firstRow and firstColumn carry the state of one
	 * cell from getTableCellRendererComponent to the paintComponent call that follows it.
	 */
	private final class DayCellRenderer extends DefaultTableCellRenderer {
		private static final String FOREGROUND_KEY = "";
		private static final String FONT_KEY = "";
		private Border todayBorder = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1),
				BorderFactory.createLineBorder(NokiaLookAndFeel.getFocusColor()));
		/**
		 * Same as todayBorder, but with one more pixel of left inset for cells in column 0.
		 */
		private Border todayBorderFirstColumn = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1,
				2, 1, 1), BorderFactory.createLineBorder(NokiaLookAndFeel.getFocusColor()));
		private boolean showFocus = false;
		private boolean firstRow = false;
		private boolean firstColumn = false;

		/**
		 * Border, alignment and font are reset on each call because the same component is reused
		 * for every cell. Days outside the shown month are blanked with emptyBackground. Days of
		 * the shown month get the today border when they match todayCalendar, and cellBackground
		 * when unselected; selected ones get the FOREGROUND_KEY color over the selection
		 * background. When alternate is true, the in-month branch also blanks the text.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
				boolean hasFocus, int row, int column) {
			super.getTableCellRendererComponent(table, value, selected, hasFocus, row, column);
			setBorder(BorderFactory.createEmptyBorder(3, 6, 3, 6));
			setHorizontalAlignment(SwingConstants.CENTER);
			setFont(UIManager.getFont(FONT_KEY));
			DayCell cell = (DayCell) value;
			// The hover rectangle is drawn only on a day of the shown month that is not today,
			// because today already has its own border.
			showFocus = ComponentUtil.isRolloverCell(table, row, column) && cell.isFirstWeek() && !cell.isToday();
			firstRow = row == 0;
			firstColumn = column == 0;
			if (cell.isFirstWeek()) {
				if (cell.isToday()) {
					setBorder(firstColumn ? todayBorderFirstColumn : todayBorder);
				}
				alt : {
					if (!selected) {
						setBackground(cellBackground);
						if (!DatePickerPopup.alternate) {
							break alt;
						}
					}
					setForeground(UIManager.getColor(FOREGROUND_KEY));
					if (DatePickerPopup.alternate) {
						setText("");
						setBackground(emptyBackground);
					}
				}
			} else {
				setText("");
				setBackground(emptyBackground);
			}
			// The flag toggles once per rendered cell, so its value depends on how many cells have
			// been stamped.
			if (LafUtil.alternate) {
				DatePickerPopup.alternate = !DatePickerPopup.alternate;
			}
			return this;
		}

		/**
		 * Draws the focus rectangle 2 pixels inside the cell, with 1 more pixel on the first row
		 * and the first column. Example: a 40x20 cell in column 0 gets x=3, y=2, width 34, height
		 * 16.
		 */
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			if (showFocus) {
				g.setColor(NokiaLookAndFeel.getFocusColor());
				Object hint = LafUtil.saveHints(g);
				int firstRowInset = firstRow ? 1 : 0;
				int firstColumnInset = firstColumn ? 1 : 0;
				LafUtil.paintFocusRect(g, this, 2 + firstColumnInset, 2 + firstRowInset, getWidth() - 5
						- firstColumnInset, getHeight() - 4 - firstRowInset, null);
				LafUtil.restoreHints(g, hint);
			}
		}
	}

	/**
	 * Table header whose cells are centered and drawn in the header color.
	 */
	private final class DayTableHeader extends JTableHeader {

		/**
		 * Reordering and resizing are turned off so the columns keep the order of dayNames.
		 */
		public DayTableHeader(TableColumnModel columnModel) {
			super(columnModel);
			HeaderCellRenderer headerRenderer = new HeaderCellRenderer() {
				public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
						boolean hasFocus, int row, int column) {
					super.getTableCellRendererComponent(table, value, selected, hasFocus, row, column);
					setHorizontalAlignment(SwingConstants.CENTER);
					setForeground(headerForeground);
					setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 1));
					return this;
				}
			};
			headerRenderer.setContentAreaFilled(false);
			setDefaultRenderer(headerRenderer);
			setReorderingAllowed(false);
			setResizingAllowed(false);
		}
	}

	/**
	 * This class contains logic for drawingoverlay graphics and drawing focus
	 */
	private final class DayTable extends FilterableTable {

		/**
		 * The table itself takes no focus; picking is done by the mouse-release listener, on
		 * single cells.
		 */
		public DayTable(TableModel dm) {
			super(dm);
			setTableHeader(new DayTableHeader(this.getColumnModel()));
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			setCellSelectionEnabled(true);
			setAlternate(false);
			setFocusable(false);
			setBorder(BorderFactory.createEmptyBorder());
			setGridColor(Palette.getGridColor());
			setShowGrid(true);
			addMouseListener(new DayTableMouseListener());
		}

		/**
		 * Selection requests on cells outside the shown month are dropped. Negative indices skip
		 * the check and go straight to the superclass, which lets setSelection clear the
		 * selection. When alternate is true, an in-month cell reaches the superclass twice.
		 */
		public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
			if (rowIndex >= 0 && columnIndex >= 0) {
				if (!((DayCell) getValueAt(rowIndex, columnIndex)).isFirstWeek()) {
					return;
				}
				super.changeSelection(rowIndex, columnIndex, toggle, extend);
				if (!DatePickerPopup.alternate) {
					return;
				}
			}
			super.changeSelection(rowIndex, columnIndex, toggle, extend);
		}

		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			g.setColor(Palette.getGridColor());
			// The outline is drawn after the cells so that it lies over the outer grid edge.
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		}

		public TableCellRenderer getCellRenderer(int row, int column) {
			// Every cell uses the one shared renderer, whatever the column class.
			return renderer;
		}

		/**
		 * First toggles off the current selection, then finds the cell for selectedCalendar.
		 * Months are counted as 12*year+month, and the difference matches DayCell.getWeek.
		 * Example: selected January 2024 gives 24288 and shown December 2023 gives 24287, so the
		 * difference is 1 and the search looks for a trailing cell with the same day number.
		 * Differences outside -1..1 leave nothing selected.
		 */
		public void setSelection() {
			changeSelection(getSelectedRow(), getSelectedColumn(), true, false);
			int selectedMonth = 12 * selectedCalendar.get(Calendar.YEAR) + selectedCalendar.get(Calendar.MONTH);
			int selectedDate = 12 * shownCalendar.get(Calendar.YEAR) + shownCalendar.get(Calendar.MONTH);
			int weeks = selectedMonth - selectedDate;
			int selectedDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);
			if (weeks >= -1 && weeks <= 1) {
				for (int i = 0; i < rowCount; ++i) {
					for (int j = 0; j < DAYS_IN_WEEK; ++j) {
						DayCell cell = (DayCell) getValueAt(i, j);
						if (cell.getWeek() == weeks && cell.getDay() == selectedDay) {
							changeSelection(i, j, false, false);
							if (!DatePickerPopup.alternate) {
								return;
							}
						}
					}
				}
			}
		}

		/**
		 * Acts only when editing is off. It commits the table's selected cell, not the cell under
		 * the pointer, and ignores releases on days outside the shown month.
		 */
		private final class DayTableMouseListener extends MouseAdapter {
			public void mouseReleased(MouseEvent e) {
				Point p = e.getPoint();
				if (!picker.isAllowEditing() && isWithinParent(p)) {
					int row = rowAtPoint(p);
					int col = columnAtPoint(p);
					if (row < 0 || col < 0) {
						return;
					}
					DayCell dayCell = (DayCell) getValueAt(row, col);
					if (!dayCell.isFirstWeek()) {
						return;
					}
					DayCell selected = (DayCell) getValueAt(getSelectedRow(), getSelectedColumn());
					selectDay(selected);
					closePopup(true);
				}
			}

			/**
			 * Tests the event point against the rectangle returned by the parent's getBounds.
			 */
			private boolean isWithinParent(Point p) {
				Rectangle bounds = getParent().getBounds();
				return bounds.contains(p);
			}
		}
	}

	/**
	 * Encapsulates information connected to specific cell in calendar table:
	 * the day of month, the offset in months from the shown month, and whether
	 * the cell represents the current day.
	 */
	private static final class DayCell {

		private int day;
		/**
		 * Month offset from the shown month: -1 for leading days, 0 for the shown month, 1 for
		 * trailing days.
		 */
		private int week;
		private boolean today = false;

		DayCell(int dayOfMonthInt, int weekInt, int firstWeek) {
			day = dayOfMonthInt;
			week = weekInt;
		}

		/**
		 * True only for week 0, that is, days of the shown month.
		 */
		private boolean isFirstWeek() {
			if (getWeek() == 0)
				return true;
			else
				return false;
		}

		void setToday(boolean today) {
			this.today = today;
		}

		int getDay() {
			return day;
		}

		int getWeek() {
			return week;
		}

		boolean isToday() {
			return today;
		}

		public String toString() {
			return Integer.toString(day);
		}
	}

	/**
	 * The model for DayTable.
	 */
	private final class DayTableModel extends AbstractTableModel {

		/**
		 * Stays null until buildCells runs, so refresh must run before any getValueAt.
		 */
		Object[][] cells;
		final String[] dayNames = new String[DAYS_IN_WEEK];
		private static final String pattern = "";

		/**
		 * Reads the outer calendar, so setCalendar has to assign it before the model is created.
		 * The code formats seven days in a row from the first day of the week, keeping at most
		 * three characters in upper case. Example: "Monday" becomes "MON", and "Mo" becomes "MO".
		 */
		public DayTableModel() {
			SimpleDateFormat dayFormat = new SimpleDateFormat(pattern);
			Calendar dayCalendarLocal = (Calendar) calendar.clone();
			dayCalendarLocal.set(Calendar.DAY_OF_WEEK, dayCalendarLocal.getFirstDayOfWeek());
			for (int i = 0; i < DAYS_IN_WEEK; ++i) {
				String day = dayFormat.format(dayCalendarLocal.getTime());
				int length = day.length() >= 3 ? 3 : day.length();
				dayNames[i] = day.substring(0, length).toUpperCase();
				dayCalendarLocal.add(Calendar.DAY_OF_MONTH, 1);
			}
		}

		/**
		 * Starts at the first day of the shown month and steps back to the first day of that week,
		 * then fills 6x7 consecutive dates. The week counter starts at -1 and goes up at each
		 * first day of a month. Example: with Sunday as the first weekday and the month starting
		 * on a Wednesday, Sunday to Tuesday are -1, the month's days are 0 and the days after it
		 * are 1. A month that starts on the first weekday has no -1 cells.
		 */
		DayTableModel buildCells() {
			Calendar workCalendar = (Calendar) DatePickerPopup.this.shownCalendar.clone();
			workCalendar.set(Calendar.DAY_OF_MONTH, 1);
			int dayOfMonth = workCalendar.get(Calendar.DAY_OF_MONTH);
			workCalendar.set(Calendar.DAY_OF_WEEK, workCalendar.getFirstDayOfWeek());
			cells = new Object[rowCount][DAYS_IN_WEEK];
			int week = -1;
			int firstWeek = workCalendar.get(Calendar.MONTH) == 11 ? -1 : 0;
			for (int i = 0; i < rowCount; ++i) {
				for (int j = 0; j < DAYS_IN_WEEK; ++j) {
					dayOfMonth = workCalendar.get(Calendar.DAY_OF_MONTH);
					if (dayOfMonth == 1) {
						++week;
						alt : {
							if (firstWeek == -1) {
								firstWeek = 0;
								if (!alternate) {
									break alt;
								}
							}
							if (workCalendar.get(Calendar.MONTH) == 0 && week == 1) {
								firstWeek = 1;
							}
						}
					}
					DayCell cell = new DayCell(dayOfMonth, week, firstWeek);
					// Today means the same day, month and year as todayCalendar, a clone of the
					// calendar given to setCalendar.
					boolean istoday = todayCalendar.get(Calendar.DAY_OF_MONTH) == workCalendar
							.get(Calendar.DAY_OF_MONTH)
							&& todayCalendar.get(Calendar.MONTH) == workCalendar.get(Calendar.MONTH)
							&& todayCalendar.get(Calendar.YEAR) == workCalendar.get(Calendar.YEAR);
					cell.setToday(istoday);
					cells[i][j] = cell;
					workCalendar.add(Calendar.DAY_OF_MONTH, 1);
				}
			}
			return this;
		}

		public int getColumnCount() {
			return DAYS_IN_WEEK;
		}

		public int getRowCount() {
			return rowCount;
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			return cells[rowIndex][columnIndex];
		}

		public String getColumnName(int column) {
			return dayNames[column];
		}

	}

	/**
	 * comboBox is the base class's field and picker is the same object with the DatePicker type.
	 * Escape closes the popup.
	 */
	public DatePickerPopup(DatePicker comboBox) {
		super(comboBox);
		putClientProperty((KEYS[10]), Boolean.TRUE);
		setBorder(new PopupMenuBorder(4));
		putClientProperty((KEYS[12]), Boolean.FALSE);
		putClientProperty((KEYS[11]), Boolean.TRUE);
		this.comboBox = comboBox;
		picker = comboBox;
		setFocusable(true);
		setCalendar(comboBox.getCalendar());
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					closePopup(true);
				}
			}
		});
	}

	/**
	 * A null argument is ignored. Otherwise everything is rebuilt in an order with dependencies:
	 * the model reads calendar, the table needs the model, and initPopup creates monthLabel, which
	 * refresh writes to. calendar is stored as given, and the model and the spinners read it; the
	 * other three calendars are clones of it.
	 */
	public void setCalendar(Calendar cal) {
		if (cal != null) {
			calendar = cal;
			todayCalendar = (Calendar) cal.clone();
			selectedCalendar = (Calendar) cal.clone();
			shownCalendar = (Calendar) cal.clone();
			model = new DayTableModel();
			table = new DayTable(model);
			renderer = new DayCellRenderer();
			initPopup();
			refresh();
		}
	}

	/**
	 * Replaces the base class's popup setup with a BorderLayout only, with gaps of 8 pixels.
	 */
	protected void configurePopup() {
		setLayout(new BorderLayout(8, 8));
	}

	/**
	 * Brings the selected month back into view when the months differ, then aligns the popup with
	 * the right edge of the combo. Example: a combo of 150x24 and a popup 220 wide give x = 150 -
	 * 220 + 2 = -68 and y = 21.
	 */
	public void show() {
		Point point = new Point(comboBox.getWidth(), comboBox.getHeight());
		if (selectedCalendar.get(Calendar.MONTH) != shownCalendar.get(Calendar.MONTH)) {
			shownCalendar = (Calendar) selectedCalendar.clone();
			refresh();
		}
		pack();
		int x = point.x - getPreferredSize().width + 2;
		int y = point.y - 3;
		show(comboBox, x, y);
	}

	/**
	 * Moves both the selection and the view to the date and rebuilds the grid.
	 */
	public void setDate(Date date) {
		selectedCalendar.setTime(date);
		shownCalendar = (Calendar) selectedCalendar.clone();
		refresh();
	}

	/**
	 * Stays open while a time spinner has permanent focus; otherwise it hides only while
	 * hideAllowed is set.
	 */
	public void hide() {
		Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
		if (focusOwner != null) {
			if (isSpinnerComponent(focusOwner)) {
				return;
			}
		}
		if (isHideAllowed()) {
			super.hide();
		}
	}

	private boolean isSpinnerComponent(Component focusOwner) {
		return focusOwner == ampmSpinner || focusOwner == hourSpinner || focusOwner == minuteSpinner;
	}

	/**
	 * Turns hiding back on first, so that an earlier closeIfInTable(false) cannot stop the close.
	 */
	public void closePopup(boolean allow) {
		setHideAllowed(true);
		hide();
	}

	/**
	 * The order matters: setSelection searches the cells that buildCells has just made, and the
	 * column sizes and pack depend on the new content.
	 */
	void refresh() {
		monthLabel.setText(monthFormat.format(shownCalendar.getTime()));
		model.buildCells();
		table.setSelection();
		table.packAllDefault();
		pack();
		repaint();
	}

	/**
	 * The selected date comes from the system clock, but when the months differ the view is reset
	 * to todayCalendar. In editing mode the spinners take the date and the popup stays open,
	 * unless alternate is set. The AM/PM spinner is updated only when nulls are not allowed, the
	 * only case in which it exists.
	 */
	final void selectToday() {
		selectedCalendar = Calendar.getInstance();
		if (selectedCalendar.get(Calendar.MONTH) != shownCalendar.get(Calendar.MONTH)) {
			shownCalendar = (Calendar) todayCalendar.clone();
			refresh();
		}
		table.setSelection();
		((DatePicker) comboBox).setDate2(selectedCalendar);
		if (picker.isAllowEditing()) {
			Date selectedDate = selectedCalendar.getTime();
			if (!picker.isAllowNull()) {
				ampmSpinner.setValue(selectedDate);
			}
			hourSpinner.setValue(selectedDate);
			minuteSpinner.setValue(selectedDate);
			if (!alternate) {
				return;
			}
		}
		dismiss();
	}

	final void dismiss() {
		closePopup(true);
	}

	/**
	 * Shown month plus the cell's offset, then the cell's day. Example: with March shown, a cell
	 * with week -1 and day 28 gives February 28. With editing on, the time comes from the
	 * spinners: a 24-hour hour when nulls are allowed, otherwise a 12-hour hour plus AM/PM, and
	 * the minute in both cases. The other fields come from shownCalendar.
	 */
	void selectDay(DayCell cell) {
		selectedCalendar = (Calendar) shownCalendar.clone();
		selectedCalendar.add(Calendar.MONTH, cell.getWeek());
		selectedCalendar.set(Calendar.DAY_OF_MONTH, cell.getDay());
		if (picker.isAllowEditing()) {
			Date hourD = (Date) hourSpinner.getModel().getValue();
			Calendar hourCal = Calendar.getInstance();
			hourCal.setTime(hourD);
			alt : {
				if (picker.isAllowNull()) {
					int hour = hourCal.get(Calendar.HOUR_OF_DAY);
					selectedCalendar.set(Calendar.HOUR_OF_DAY, hour);
					if (!alternate) {
						break alt;
					}
				}
				int hour = hourCal.get(Calendar.HOUR);
				selectedCalendar.set(Calendar.HOUR, hour);
				Date amPmD = (Date) ampmSpinner.getModel().getValue();
				Calendar amPmCal = Calendar.getInstance();
				amPmCal.setTime(amPmD);
				int amPmInt = amPmCal.get(Calendar.AM_PM);
				selectedCalendar.set(Calendar.AM_PM, amPmInt);
			}
			Date minuteD = (Date) minuteSpinner.getModel().getValue();
			Calendar minuteCal = Calendar.getInstance();
			minuteCal.setTime(minuteD);
			int minute = minuteCal.get(Calendar.MINUTE);
			selectedCalendar.set(Calendar.MINUTE, minute);
		}
		((DatePicker) comboBox).setDate2(selectedCalendar);
	}

	private void initPopup() {
		// a rebuild replaces the content and keeps one registration of the listener
		removePopupMenuListener(this);
		addPopupMenuListener(this);
		// Clearing first stops repeated setCalendar calls from stacking copies of the content.
		removeAll();
		add(createContent());
		pack();
	}

	/**
	 * The grid goes in the center; the spinners and the footer are grouped under the KEYS[2]
	 * constraint.
	 */
	private BaseWidget createContent() {
		BaseWidget content = new BaseWidget(new BorderLayout());
		content.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
		addHeader(content);
		BaseWidget dateContent = new BaseWidget(new BorderLayout());
		addDateSpinners(dateContent);
		addFooter(dateContent);
		content.add(dateContent, KEYS[2]);
		return content;
	}

	private void addHeader(BaseWidget content) {
		BaseWidget header = createHeader();
		BaseWidget tablePaddingPanel = new BaseWidget(new PaddedLayout(3, 3, 0, 0));
		tablePaddingPanel.add(header);
		// The table is not inside a scroll pane, so its header has to be added to the panel by
		// hand, above the table.
		table.getTableHeader().setBorder(BorderFactory.createEmptyBorder());
		tablePaddingPanel.add(table.getTableHeader());
		tablePaddingPanel.add(table);
		content.add(tablePaddingPanel);
	}

	/**
	 * The OK button appears only when editing is allowed.
	 */
	private void addFooter(BaseWidget content) {
		GroupedFlowLayout footerContentLayout = new GroupedFlowLayout(5, 0, 6);
		footerContentLayout.setEqualSize(false);
		BaseWidget footerContent = new BaseWidget(footerContentLayout);
		createTodayButton();
		footerContent.add(todayButton);
		if (picker.isAllowEditing()) {
			createOkButton();
			footerContent.add(okButton);
		}
		content.add(footerContent, (KEYS[8]));
	}

	/**
	 * The AM/PM spinner is added only when nulls are not allowed; createHourSpinner and selectDay
	 * use the same test to choose between 24-hour and 12-hour time.
	 */
	private void addDateSpinners(BaseWidget dateContent) {
		if (picker.isAllowEditing()) {
			BaseWidget spinnersPanel = new BaseWidget();
			spinnersPanel.setLayout(new ButtonRowLayout(2, 6, 0, 0));
			spinnersPanel.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));
			spinnersPanel.add(createHourSpinner());
			spinnersPanel.add(new JLabel(""));
			spinnersPanel.add(createMinuteSpinner());
			if (!picker.isAllowNull()) {
				spinnersPanel.add(createAmPmSpinner());
			}
			JPanel spinnerFlowPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
			spinnerFlowPanel.add(spinnersPanel);
			dateContent.add(spinnerFlowPanel);
		}
	}

	private void createOkButton() {
		okButton = new TextButton(Messages.getString(KEYS[4]));
		OkAction action = new OkAction(this, Messages.getString(KEYS[3]));
		okButton.setAction(action);
		if (picker.isAllowEditing()) {
			okButton.setDefaultButton(true);
		}
	}

	/**
	 * The label of the action depends on whether editing is allowed.
	 */
	private void createTodayButton() {
		todayButton = new TextButton();
		TodayAction todayAction = new TodayAction(this, picker.isAllowEditing() ? Messages.getString(KEYS[6])
				: Messages.getString(KEYS[5]));
		todayButton.setAction(todayAction);
		todayButton.addMouseListener(new TodayButtonMouseListener(this));
	}

	// comboBox is probably in some table
	void closeIfInTable(boolean allow) {
		if (picker.getParent() instanceof JTable) {
			setHideAllowed(allow);
		}
	}

	private BaseWidget createHeader() {
		BaseWidget header = new BaseWidget();
		header.setPreferredSize(new Dimension(table.getWidth(), DimensionUtil.scale(25)));
		header.setLayout(new BorderLayout());
		header.add(createArrowButton(true, -1), KEYS[18]);
		monthLabel = new LabelFactory("", SwingConstants.CENTER);
		monthLabel.setFont(UIManager.getFont(KEYS[17]));
		monthLabel.setForeground(headerForeground);
		header.add(monthLabel);
		// The arrow offsets -1 and 1 are handed to ArrowAction.
		header.add(createArrowButton(false, 1), KEYS[16]);
		return header;
	}

	/**
	 * Commits the selection only when it is a day of the shown month.
	 */
	protected void updateSelection() {
		if (table.getSelectedRow() != -1 && table.getSelectedColumn() != -1) {
			DayCell cell = getSelectedDay();
			if (cell.isFirstWeek()) {
				selectDay(cell);
			}
		}
	}

	private DayCell getSelectedDay() {
		return (DayCell) model.getValueAt(table.getSelectedRow(), table.getSelectedColumn());
	}

	/**
	 * The model steps by AM_PM; setValue and setCalendarField repeat what the constructor was
	 * given.
	 */
	private Spinner createAmPmSpinner() {
		ampmSpinner = new Spinner();
		Date inidate = calendar.getTime();
		SpinnerDateModel model = new SpinnerDateModel(inidate, null, null, java.util.Calendar.AM_PM);
		model.setValue(inidate);
		model.setCalendarField(java.util.Calendar.AM_PM);
		ampmSpinner.setModel(model);
		JSpinner.DateEditor dateEditor = new JSpinner.DateEditor(ampmSpinner, "");
		dateEditor.getTextField().setColumns(2);
		ampmSpinner.setEditor(dateEditor);
		return ampmSpinner;
	}

	private Spinner createMinuteSpinner() {
		minuteSpinner = new Spinner();
		Date initDate = calendar.getTime();
		SpinnerDateModel model = new SpinnerDateModel(initDate, null, null, java.util.Calendar.MINUTE);
		model.setCalendarField(java.util.Calendar.MINUTE);
		String pattern = KEYS[9];
		minuteSpinner.setModel(model);
		minuteSpinner.setEditor(new JSpinner.DateEditor(minuteSpinner, pattern));
		return minuteSpinner;
	}

	/**
	 * With nulls allowed, the model steps HOUR_OF_DAY with pattern KEYS[15]; otherwise it steps
	 * HOUR with KEYS[14]. When alternate is true, the HOUR model replaces the first one but keeps
	 * pattern KEYS[15].
	 */
	private Spinner createHourSpinner() {
		hourSpinner = new Spinner();
		Date initDate = calendar.getTime();
		String pattern = KEYS[14];
		SpinnerDateModel model = null;
		alt : {
			if (picker.isAllowNull()) {
				model = new SpinnerDateModel(initDate, null, null, java.util.Calendar.HOUR_OF_DAY);
				pattern = KEYS[15];
				if (!alternate) {
					break alt;
				}
			}
			model = new SpinnerDateModel(initDate, null, null, java.util.Calendar.HOUR);
		}
		hourSpinner.setModel(model);
		hourSpinner.setEditor(new JSpinner.DateEditor(hourSpinner, pattern));
		return hourSpinner;
	}

	/**
	 * todayButton exists only after initPopup, so this needs setCalendar to have run with a
	 * calendar that is not null.
	 */
	public void setDateFormat(DateFormat format) {
		todayButton.setToolTipText(format.format(todayCalendar.getTime()));
	}

	/**
	 * Left buttons get a west arrow and the KEYS[1] tooltip, the others an east arrow. When
	 * alternate is set, a left button also falls through to the east settings.
	 */
	private ImageButton createArrowButton(boolean isLeft, int offset) {
		ImageButton button = new ImageButton();
		alt : {
			if (isLeft) {
				button.setToolTipText(Messages.getString(KEYS[1]));
				button.setIcon(new ArrowIcon2(7, 4, NokiaLookAndFeel.getFocusColor(), SwingConstants.WEST));
				if (!alternate) {
					break alt;
				}
			}
			button.setToolTipText(Messages.getString(KEYS[0]));
			button.setIcon(new ArrowIcon2(7, 4, NokiaLookAndFeel.getFocusColor(), SwingConstants.EAST));
		}
		button.setPreferredSize(new Dimension(24, 18));
		button.addActionListener(new ArrowAction(this, offset));
		return button;
	}

	public void popupMenuCanceled(PopupMenuEvent e) {
		setHideAllowed(true);
	}

	/**
	 * Sends focus back to the combo when it was in the popup or in the picker's editor field.
	 */
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		if (hasFocusInside() || picker.getEditorField().hasFocus()) {
			comboBox.requestFocusInWindow();
		}
	}

	/**
	 * Checks the popup and its direct children only, not components nested deeper.
	 */
	private boolean hasFocusInside() {
		if (isFocusOwner()) {
			return true;
		}
		for (Component component : getComponents()) {
			if (component.isFocusOwner()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Each opening turns hiding back on and sets the table's KEYS[7] property to (-1, -1).
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		setHideAllowed(true);
		table.putClientProperty(KEYS[7], new Point(-1, -1));
	}

	private boolean isHideAllowed() {
		return hideAllowed;
	}

	private void setHideAllowed(boolean hideAllowed) {
		this.hideAllowed = hideAllowed;
	}
}
