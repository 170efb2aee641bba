/*
 * Drop-down month calendar for a DatePicker. It builds a month header with previous and next
 * arrows, a MonthTable over a MonthTableModel, optional hour, minute and AM/PM spinners, and
 * Now/Today and Done buttons, and it reports the chosen date back through DatePicker.dateChanged.
 * It keeps three clones of the supplied calendar: TODAY, the selected date and the displayed
 * month. Each setCalendar call rebuilds the table and the whole panel from them. Arrow navigation
 * moves only the displayed month, and redrawCalendar must follow any such change so the label,
 * model, selection and Now button stay in step. Closing is gated by spinner focus and by a flag
 * that the Now button clears while the picker sits inside a JTable.
 */
package com.nokia.widgets.datepicker;

import com.nokia.laf.NetLookAndFeel;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.buttons.PToolButton;
import com.nokia.widgets.buttons.PulldownPopupMenuBorder;
import com.nokia.widgets.icons.PArrowIcon;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.PHorizontalLayout;
import com.nokia.widgets.layout.PVerticalLayout;
import com.nokia.widgets.layout.RowAlignLayout;
import com.nokia.widgets.spinner.PSpinner;
import com.nokia.widgets.util.ScaleUtils;
import com.nokia.widgets.util.WidgetResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.table.JTableHeader;

/**
 * A popup for the calendar table that is opened by the DatePicker's popup
 * button.
 */
@SuppressWarnings(value = "serial")
public class DatePickerPopup extends BasicComboPopup implements PopupMenuListener
{
    /**
     * Dateformat for the month label
     */
    private static final SimpleDateFormat MONTH_YEAR_FORMAT = new SimpleDateFormat("MMMM yyyy");

    /**
     * Other month background for the calendar's cells
     */
    public static final Color OTHER_MONTH_BG = UIManager.getColor("Datepicker.OtherMonth.Background");

    /**
     * Month label's foreground
     */
    public static final Color HEADER_FG = UIManager.getColor("Datepicker.MonthLabel.ForeColor");

    /**
     * Current month background for the calendar's cells
     */
    public static final Color WORK_DAY_BG = UIManager.getColor("Datepicker.CurrentMonth.Background");

    /**
     * A Calendar with the date set to teady
     */
    private Calendar TODAY;

    /**
     * The header label for the popups calendar table
     */
    private PLabel myCurrentMonthLabel;

    /**
     * The model for the popups calendar table
     */
    private MonthTableModel myTableModel;

    /**
     * The calenar cell renderer for the popups calendar table
     */
    private MonthTableCellRenderer myTableRenderer;

    /**
     * The popups calendar table
     */
    private MonthTable myTable;

    /**
     * A calendar instance for the DatePickerPopup's displayed month segment
     */
    private Calendar myMainMonth;

    /**
     * The selected date
     */
    private Calendar mySelectedDate;

    /**
     * The main calendar instance (we make copies and clones of this)
     */
    private Calendar myCalendar;

    /**
     * The today button
     */
    private PButton myNowButton;

    /**
     * Flag to determine can this popup be hidden
     */
    private boolean myAcceptHide = true;

    /**
     * The am/pm spinner
     */
    private PSpinner myAmPmSpinner;

    /**
     * The hours spinner
     */
    private PSpinner myHourSpinner;

    /**
     * The minutes spinner
     */
    private PSpinner MyminuteSpinner;

    /**
     * The datepicker for the popup
     */
    private DatePicker myParent;

    /**
     * The done button
     */
    private PButton myDoneButton;

    /**
     * Constructor
     * 
     * @param parent
     */
    public DatePickerPopup(DatePicker parent)
    {
        super(parent);
        this.putClientProperty("OrangeTouch.isPulldown", true);
        this.setBorder(new PulldownPopupMenuBorder(4));
        this.putClientProperty("OrangeTouch.isFocusablePopup", true);
        this.putClientProperty("OrangeTouch.isLightbox", true);
        this.comboBox = parent;
        this.myParent = parent;
        setFocusable(true);
        // Builds the calendars, table and panel. The parent's calendar must be non-null here,
        // because setCalendar returns without building anything on null, and later calls use the
        // label, table and Now button it creates.
        setCalendar(parent.getCalendar(), null);
        setKeyboardMapping();
    }

    private void setKeyboardMapping()
    {
        KeyStroke upKey = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
        KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        KeyStroke enterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        // Up and Escape act only while focus is inside the popup. Enter is bound for the whole
        // window, so it commits even when focus sits in a spinner or a button.
        this.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(upKey, "closePopup");
        this.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(escapeKey, "closePopup");
        this.getActionMap().put("closePopup", new ClosePopupAction());
        this.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(enterKey, "setSelectedValue");
        this.getActionMap().put("setSelectedValue", createDoneButtonAction());
    }

    /**
     * Set a calendar instance to this comboboxes popup
     * 
     * @param cal
     */
    public void setCalendar(Calendar cal)
    {
        setCalendar(cal, null);
    }

    /**
     * Set a calendar instance to this comboboxes popup, locking the dates on
     * and before the given date
     * 
     * @param cal
     * @param lockedDate
     */
    public void setCalendar(Calendar cal, Calendar lockedDate)
    {
        // A null calendar leaves the current calendars, table and panel as they were.
        if (cal == null)
        {
            return;
        }
        // The order matters: buildUI lays out the table that initializeTable just created, and
        // redrawCalendar fills the month label that buildUI creates.
        cloneCalendars(cal);
        initializeTable(lockedDate);
        buildUI();
        redrawCalendar();
    }

    /**
     * Set up the table for the calendar
     */
    private void initializeTable(Calendar lockedDate)
    {
        // A new model, renderer and table replace the old ones on every setCalendar call, so a
        // lock that is not passed in again is dropped.
        myTableModel = new MonthTableModel(this);
        myTableModel.setLockedDate(lockedDate);
        myTableRenderer = new MonthTableCellRenderer();
        myTable = new MonthTable(this, myTableModel);
    }

    /**
     * Clone different calendars for internal use
     * 
     * @param cal
     */
    private void cloneCalendars(Calendar cal)
    {
        // myCalendar is the caller's own instance, while the other three are separate clones, so
        // moving the selection or the displayed month never changes it. TODAY holds the supplied
        // calendar's time, not a fresh reading of the clock.
        myCalendar = cal;
        TODAY = (Calendar) cal.clone();
        mySelectedDate = (Calendar) cal.clone();
        myMainMonth = (Calendar) cal.clone();
    }

    @Override
    protected void configurePopup()
    {
        this.setLayout(new BorderLayout(8, 8));
    }

    @Override
    public void show()
    {
        Point pointA = new Point(comboBox.getWidth(), comboBox.getHeight());

        // When the popup reopens on a month other than the selected one, it jumps back to the
        // selection's month; only the MONTH fields are compared.
        if (mySelectedDate.get(Calendar.MONTH) != myMainMonth.get(Calendar.MONTH))
        {
            myMainMonth = (Calendar) mySelectedDate.clone();
            redrawCalendar();
        }

        this.pack();

        // This aligns the popup's right edge with the combo's right edge, just below it. For
        // example, a 200x30 combo and a 250-wide popup give x = 200 - 250 + 2 = -48 and y = 30 - 3
        // = 27.
        int newPopupX = pointA.x - this.getPreferredSize().width + 2;
        int newPopupY = pointA.y - 3;

        this.show(comboBox, newPopupX, newPopupY);
        myTable.requestFocusInWindow();
    }

    public void setDate(Date date)
    {
        mySelectedDate.setTime(date);
        myMainMonth = (Calendar) mySelectedDate.clone();
        redrawCalendar();
    }

    @Override
    public void hide()
    {
        Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();

        // While a time spinner holds focus, the popup stays open so the time can be edited.
        // Otherwise it closes only if the acceptHide flag allows it.
        if (focusOwner != null && isSpinnersFocusOwner(focusOwner))
        {
            return;
        }

        if (isAcceptHide())
        {
            super.hide();
        }
    }

    /**
     * Is time field spinners the focus owner
     * 
     * @param focusOwner
     * @return <code>true</code> if the focus is on some of the spinners,
     *         otherwise <code>false</code>
     */
    private boolean isSpinnersFocusOwner(Component focusOwner)
    {
        return (focusOwner == myAmPmSpinner || focusOwner == myHourSpinner || focusOwner == MyminuteSpinner);
    }

    public void hide(boolean b)
    {
        // Clears any hide block set through the Now button before closing. The Done action and the
        // close key action both use this path.
        setAcceptHide(true);
        hide();
    }

    void redrawCalendar()
    {
        // Refreshes in a fixed order: the header text, the model for the displayed month, the
        // table selection, then the cell sizes.
        myCurrentMonthLabel.setText(MONTH_YEAR_FORMAT.format(myMainMonth.getTime()));
        myTableModel.setCalendar();
        myTable.setSelection();
        myTable.packCells();
        // Now/Today is disabled when the model reports TODAY as locked, for example after
        // lockDatesOnAndBefore with a date on or after TODAY.
        myNowButton.setEnabled(!myTableModel.isDateLocked(TODAY));
        // The spinners exist only in time mode, so they are synced only then.
        if (myParent.isWithTime())
        {
            setTimeSpinners();
        }
        // The popup is repacked because the month name and the cell sizes can change its preferred
        // size.
        this.pack();
        this.repaint();
    }

    private void setTimeSpinners()
    {
        // Every spinner gets the same full Date, and each editor shows only its own field.
        Date spinnerDate = mySelectedDate.getTime();
        if (!myParent.isTwentyFourHourFormat())
        {
            myAmPmSpinner.setValue(spinnerDate);
        }
        myHourSpinner.setValue(spinnerDate);
        MyminuteSpinner.setValue(spinnerDate);
    }

    private void nowButtonPressed()
    {
        // Now takes the current clock time, while the month jump below uses TODAY, the clone of
        // the supplied calendar.
        mySelectedDate = Calendar.getInstance();
        if (mySelectedDate.get(Calendar.MONTH) != myMainMonth.get(Calendar.MONTH))
        {
            myMainMonth = (Calendar) TODAY.clone();
            redrawCalendar();
        }
        myTable.setSelection();
        ((DatePicker) comboBox).dateChanged(mySelectedDate);
        // With time, the popup stays open so the time can be adjusted before Done. Without time,
        // Now/Today commits and closes at once.
        if (myParent.isWithTime())
        {
            setTimeSpinners();
        }
        else
        {
            doneButtonPressed();
        }
    }

    private void doneButtonPressed()
    {
        updateDate();
        this.hide(true);
    }

    void changeDate(DateValue value)
    {
        // The date is rebuilt from the displayed month: the cell's month offset is added first,
        // then the day is set. For example, with March shown and a cell of month -1 and day 28,
        // the result is February 28. Setting the day first could overflow, since March 30 minus
        // one month is clamped to February's end.
        mySelectedDate = (Calendar) myMainMonth.clone();
        mySelectedDate.add(Calendar.MONTH, value.getMonth());
        mySelectedDate.set(Calendar.DATE, value.getDate());
        if (myParent.isWithTime())
        {
            Date dHour = (Date) myHourSpinner.getModel().getValue();
            Calendar cHour = Calendar.getInstance();
            cHour.setTime(dHour);
            int hourValue = 0;
            // In 24-hour mode HOUR_OF_DAY is copied directly. In 12-hour mode HOUR and AM_PM come
            // from two spinners, so 3 with PM gives 15:00.
            if (myParent.isTwentyFourHourFormat())
            {
                hourValue = cHour.get(Calendar.HOUR_OF_DAY);
                mySelectedDate.set(Calendar.HOUR_OF_DAY, hourValue);
            }
            else
            {
                hourValue = cHour.get(Calendar.HOUR);
                mySelectedDate.set(Calendar.HOUR, hourValue);
                Date dAmPm = (Date) myAmPmSpinner.getModel().getValue();
                Calendar cAmPm = Calendar.getInstance();
                cAmPm.setTime(dAmPm);
                int amPmValue = cAmPm.get(Calendar.AM_PM);
                mySelectedDate.set(Calendar.AM_PM, amPmValue);
            }
            // Only the minute is copied. Seconds and milliseconds keep the values cloned from the
            // displayed month.
            Date dminute = (Date) MyminuteSpinner.getModel().getValue();
            Calendar cMin = Calendar.getInstance();
            cMin.setTime(dminute);
            int minValue = cMin.get(Calendar.MINUTE);
            mySelectedDate.set(Calendar.MINUTE, minValue);
        }
        ((DatePicker) comboBox).dateChanged(mySelectedDate);
    }

    private void buildUI()
    {
        // a rebuild replaces the main panel and keeps one registration of the listener
        this.removePopupMenuListener(this);
        this.addPopupMenuListener(this);
        this.removeAll();
        this.add(createPopupMainPanel());
        pack();
    }

    private PPanel createPopupMainPanel()
    {
        PPanel mainPanel = new PPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));

        createCalendarPanel(mainPanel);

        PPanel bottomPanel = new PPanel(new BorderLayout());

        createTimeSpinners(bottomPanel);
        createNowDoneButtons(bottomPanel);

        mainPanel.add(bottomPanel, BorderLayout.SOUTH);
        // Making the panel a focus cycle root keeps Tab moving among the popup's own controls.
        mainPanel.setFocusCycleRoot(true);
        mainPanel.setFocusTraversalPolicyProvider(true);
        return mainPanel;
    }

    private void createCalendarPanel(PPanel mainPanel)
    {
        PPanel monthHeader = createMonthHeader();
        PPanel tablePanel = new PPanel(new PVerticalLayout(3, 3, 0, 0));
        // The table header has no border and is not focusable, so Tab skips it.
        myTable.getTableHeader().setBorder(BorderFactory.createEmptyBorder());
        JTableHeader tableHeader = myTable.getTableHeader();
        tableHeader.setFocusable(false);
        tablePanel.add(monthHeader);
        tablePanel.add(tableHeader);
        tablePanel.add(myTable);
        mainPanel.add(tablePanel);
    }

    private PPanel createMonthHeader()
    {
        PPanel monthHeader = new PPanel();
        // The header height is scaled for the display, while its width follows the table's current
        // width.
        monthHeader.setPreferredSize(new Dimension(myTable.getWidth(), ScaleUtils.scale(25)));
        monthHeader.setLayout(new BorderLayout());
        myCurrentMonthLabel = createMonthLabel();
        // The left arrow steps the displayed month by -1 and the right arrow by +1.
        monthHeader.add(createArrowButton(true, -1), BorderLayout.WEST);
        monthHeader.add(myCurrentMonthLabel);
        monthHeader.add(createArrowButton(false, 1), BorderLayout.EAST);
        return monthHeader;
    }

    private PLabel createMonthLabel()
    {
        PLabel currentMonthLabel = new PLabel("", SwingConstants.CENTER);
        currentMonthLabel.setForeground(HEADER_FG);
        return currentMonthLabel;
    }

    private void createNowDoneButtons(PPanel bottomPanel)
    {
        // This layout is told not to scale its components, unlike the scaled month header height.
        RowAlignLayout layout = new RowAlignLayout(5, 0, 6);
        layout.setComponentScaled(false);
        PPanel buttonPanel = new PPanel(layout);
        createNowButton();
        buttonPanel.add(myNowButton);
        // Done appears only in time mode. Without time, Now/Today commits by itself.
        if (myParent.isWithTime())
        {
            createDoneButton();
            buttonPanel.add(myDoneButton);
        }
        bottomPanel.add(buttonPanel, BorderLayout.SOUTH);
    }

    private void createTimeSpinners(PPanel bottomPanel)
    {
        if (myParent.isWithTime())
        {
            PPanel timePanel = new PPanel();
            timePanel.setLayout(new PHorizontalLayout(2, 6, 0, 0));
            timePanel.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));
            timePanel.add(createHoursSpinner());
            timePanel.add(new JLabel(":"));
            timePanel.add(createMinutesSpinner());
            // The AM/PM spinner is added only in 12-hour mode, matching setTimeSpinners and
            // changeDate, which read it only then.
            if (!myParent.isTwentyFourHourFormat())
            {
                timePanel.add(createAMPMSpinner());
            }
            // A right-aligned flow panel keeps the time fields at the right edge of the bottom
            // panel.
            JPanel midPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
            midPanel.add(timePanel);
            bottomPanel.add(midPanel);
        }
    }

    private void createDoneButton()
    {
        myDoneButton = new PButton(WidgetResources.getString("DatePicker.Done_Text"));
        // The button is not default-capable, so it never becomes the root pane's default button;
        // Enter goes through the popup's own window binding instead.
        myDoneButton.setDefaultCapable(false);
        myDoneButton.setAction(new CalendarButtonsAction(WidgetResources.getString("DatePicker.Done_Text")));
    }

    private void createNowButton()
    {
        myNowButton = new PButton();
        myNowButton.setDefaultCapable(false);
        // The label chosen here also selects the behaviour, because CalendarButtonsAction
        // dispatches on this name.
        Action nowButtonAction = new CalendarButtonsAction(myParent.isWithTime() ? WidgetResources
                .getString("DatePicker.Now_Text") : WidgetResources.getString("DatePicker.Today_Text"));
        myNowButton.setAction(nowButtonAction);

        myNowButton.addMouseListener(new NowButtonMouseListener());
    }

    private final class CalendarButtonsAction extends AbstractAction
    {
        private String myActionName;

        private CalendarButtonsAction(String name)
        {
            super(name);
            myActionName = name;
        }

        public void actionPerformed(ActionEvent e)
        {
            // The dispatch compares the action's name with the localized texts, so any action
            // named with the Done text commits, including the one from createDoneButtonAction. The
            // Done text is checked first.
            if (WidgetResources.getString("DatePicker.Done_Text").equals(myActionName))
            {
                doneButtonPressed();
            }
            else if (WidgetResources.getString("DatePicker.Now_Text").equals(myActionName)
                    || WidgetResources.getString("DatePicker.Today_Text").equals(myActionName))
            {
                // The hide block is set before the date changes, so focus shifts during the update
                // do not close a popup that is being used as a table cell editor.
                setHideableWhenParentIsTable(false);
                nowButtonPressed();
            }
        }
    }

    private void setHideableWhenParentIsTable(boolean hide)
    {
        // The flag changes only when the DatePicker's direct parent is a JTable; elsewhere it
        // stays as it is.
        if (myParent.getParent() instanceof JTable)
        {
            this.setAcceptHide(hide);
        }
    }

    /**
     * While the pointer is over the Now button, or pressing it, closing is blocked. Leaving the
     * button allows closing again.
     */
    private final class NowButtonMouseListener extends MouseAdapter
    {
        @Override
        public void mouseReleased(MouseEvent e)
        {
            setHideableWhenParentIsTable(false);
        }

        @Override
        public void mousePressed(MouseEvent e)
        {
            setHideableWhenParentIsTable(false);
        }

        @Override
        public void mouseEntered(MouseEvent myE)
        {
            setHideableWhenParentIsTable(false);
        }

        @Override
        public void mouseExited(MouseEvent myE)
        {
            setHideableWhenParentIsTable(true);
        }
    }

    protected void updateDate()
    {
        // With no cell selected, nothing is committed.
        if (myTable.getSelectedRow() == -1 || myTable.getSelectedColumn() == -1)
        {
            return;
        }

        DateValue value = populateDateValue();

        // Only unlocked cells of the displayed month commit; other-month and locked cells are
        // ignored.
        if (value.isCurrentMonth() && !value.isLocked())
        {
            changeDate(value);
        }
    }

    private DateValue populateDateValue()
    {
        return (DateValue) myTableModel.getValueAt(myTable.getSelectedRow(), myTable.getSelectedColumn());
    }

    private PSpinner createAMPMSpinner()
    {
        myAmPmSpinner = new PSpinner();
        Date spinnerDate = myCalendar.getTime();
        // Null bounds make the spinner unbounded, and the step field is AM_PM.
        SpinnerDateModel model = new SpinnerDateModel(spinnerDate, null, null, Calendar.AM_PM);
        model.setValue(spinnerDate);
        model.setCalendarField(Calendar.AM_PM);
        myAmPmSpinner.setModel(model);
        JSpinner.DateEditor editor = new JSpinner.DateEditor(myAmPmSpinner, "a");
        // Two columns fit the AM/PM marker.
        editor.getTextField().setColumns(2);
        myAmPmSpinner.setEditor(editor);
        return myAmPmSpinner;
    }

    private PSpinner createMinutesSpinner()
    {
        MyminuteSpinner = new PSpinner();

        Date spinnerDate = myCalendar.getTime();

        // The spinner steps by minute and shows the two-digit minute.
        SpinnerDateModel model = new SpinnerDateModel(spinnerDate, null, null, Calendar.MINUTE);
        model.setCalendarField(Calendar.MINUTE);
        String format = "mm";

        MyminuteSpinner.setModel(model);
        MyminuteSpinner.setEditor(new JSpinner.DateEditor(MyminuteSpinner, format));
        return MyminuteSpinner;
    }

    private PSpinner createHoursSpinner()
    {
        myHourSpinner = new PSpinner();
        Date spinnerDate = myCalendar.getTime();
        SpinnerDateModel model;
        String format = "hh";
        // In 24-hour mode it steps HOUR_OF_DAY and shows "HH", for example 15. Otherwise it steps
        // HOUR and shows "hh", for example 03.
        if (myParent.isTwentyFourHourFormat())
        {
            model = new SpinnerDateModel(spinnerDate, null, null, Calendar.HOUR_OF_DAY);
            format = "HH";
        }
        else
        {
            model = new SpinnerDateModel(spinnerDate, null, null, Calendar.HOUR);
        }

        myHourSpinner.setModel(model);
        myHourSpinner.setEditor(new JSpinner.DateEditor(myHourSpinner, format));
        return myHourSpinner;
    }

    public void setDateFormat(DateFormat dateFormat)
    {
        // The Now button must already exist. Its tooltip shows TODAY formatted with the given
        // format.
        myNowButton.setToolTipText(dateFormat.format(TODAY.getTime()));
    }

    private PToolButton createArrowButton(boolean left, int amount)
    {
        PToolButton arrowButton = new PToolButton();
        if (left)
        {
            arrowButton.setToolTipText(WidgetResources.getString("DatePicker.Previous_Text"));
            arrowButton.setIcon(new PArrowIcon(7, 4, NetLookAndFeel.getFocusColor(), SwingConstants.WEST));
        }
        else
        {
            arrowButton.setToolTipText(WidgetResources.getString("DatePicker.Next_Text"));
            arrowButton.setIcon(new PArrowIcon(7, 4, NetLookAndFeel.getFocusColor(), SwingConstants.EAST));
        }

        // This is a fixed, unscaled size, unlike the scaled header height.
        arrowButton.setPreferredSize(new Dimension(24, 18));
        arrowButton.setFocusable(true);
        arrowButton.addActionListener(new MonthArrowButtonAction(arrowButton, amount));
        return arrowButton;
    }

    private final class MonthArrowButtonAction implements ActionListener
    {
        private final PToolButton myArrowButton;
        private final int myAmount;

        private MonthArrowButtonAction(PToolButton arrowButton, int amount)
        {
            myArrowButton = arrowButton;
            myAmount = amount;
        }

        public void actionPerformed(ActionEvent arg0)
        {
            changeCurrentDisplayedMonth(myAmount);
            // Focus returns to the arrow after the redraw, so keyboard users can keep stepping
            // months.
            myArrowButton.requestFocusInWindow();
        }
    }

    public void popupMenuCanceled(PopupMenuEvent e)
    {
        // A cancelled popup clears any hide block left over from the Now button.
        this.setAcceptHide(true);
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
    {
        // If focus was inside the popup or the editor, it moves back to the combo so keyboard
        // focus is not lost when the popup closes.
        if (isPopupFocusOwner() || myParent.getEditorComponent().hasFocus())
        {
            comboBox.requestFocusInWindow();
        }
    }

    private boolean isPopupFocusOwner()
    {
        // Only the popup itself and its direct children are checked, not deeper descendants.
        if (this.isFocusOwner())
        {
            return true;
        }
        Component[] children =this.getComponents();
        for(Component component: children)
        {
            if (component.isFocusOwner())
                return true;
        }
        return false;
    }
    
    public void popupMenuWillBecomeVisible(PopupMenuEvent e)
    {
        // Each opening starts with closing allowed.
        this.setAcceptHide(true);
        // Clears the table's rollover marker so no cell shows a hover left from the last opening.
        myTable.putClientProperty("BlueTouch.rolloveredCell", new Point(-1, -1));
    }

    public boolean isFocusTraversable()
    {
        return true;
    }

    private boolean isAcceptHide()
    {
        return this.myAcceptHide;
    }

    private void setAcceptHide(boolean acceptHide)
    {
        this.myAcceptHide = acceptHide;
    }

    private final class ClosePopupAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            // Goes through hide(boolean), which clears any hide block first.
            hide(true);
        }
    }

    private void changeCurrentDisplayedMonth(int amount)
    {
        // Calendar.add rolls the year over, so January with -1 becomes December of the previous
        // year.
        myMainMonth.add(Calendar.MONTH, amount);
        DatePickerPopup.this.redrawCalendar();
    }

    // ---- Getters

    /**
     * @return TODAY
     */
    public Calendar getTodayCalendar()
    {
        // These getters return the live instances, so a caller's changes affect the popup
        // directly.
        return TODAY;
    }

    /**
     * @return the myTableRenderer
     */
    public MonthTableCellRenderer getTableCellRenderer()
    {
        return myTableRenderer;
    }

    /**
     * @return myMainMonth
     */
    public Calendar getMainMonthCalendar()
    {
        return myMainMonth;
    }

    /**
     * @return mySelectedDate
     */
    public Calendar getSelectedDateCalendar()
    {
        return mySelectedDate;
    }

    /**
     * @return the myCalendar
     */
    public Calendar getCalendar()
    {
        return myCalendar;
    }

    /**
     * @return the myParent
     */
    public DatePicker getPopupParent()
    {
        return myParent;
    }

    /**
     * @return the myDoneButton
     */
    public PButton getDoneButton()
    {
        return myDoneButton;
    }

    public Action createDoneButtonAction()
    {
        return new CalendarButtonsAction(WidgetResources.getString("DatePicker.Done_Text"));
    }
    
    public void lockDatesOnAndBefore(Calendar lockedDate)
    {
        // Rebuilding also re-clones the selected date and the displayed month from myCalendar, so
        // the comparison below uses myCalendar's time.
        setCalendar(myCalendar, lockedDate);
        // A selection on or before the locked date is moved by the table before the parent is
        // notified.
        if (!mySelectedDate.after(lockedDate))
        {
            myTable.moveToFirstAvailableDate();
        }
        ((DatePicker) comboBox).dateChanged(mySelectedDate);
    }
    
    public void removeLockOnDates()
    {
        // Removing the lock rebuilds everything from myCalendar, which also resets the selection
        // and the displayed month.
        setCalendar(myCalendar, null);
    }
}
