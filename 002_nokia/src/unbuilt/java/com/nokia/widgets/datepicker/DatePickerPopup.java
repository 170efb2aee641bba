/*
 * Drop-down calendar for a DateComboBox. It shows a month header with arrows, a day table and a
 * footer button, plus hour, minute and optional AM/PM spinners when time is enabled. Three
 * calendars drive it: selected holds the chosen date, displayed holds the month on screen, and
 * today holds the value the base calendar had at setup. setCalendar rebuilds models, table and
 * layout, then refresh() repaints header and table from them. Picking a day or pressing a footer
 * action writes the selection back to the combo box, and hideAllowed together with the focus
 * checks in hide() decide when the popup may close.
 */
package com.nokia.widgets.datepicker;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.widgets.ComponentCounter;
import com.nokia.widgets.buttons.ActionButton;
import com.nokia.widgets.buttons.BaseButton;
import com.nokia.widgets.buttons.PopupMenuBorder;
import com.nokia.widgets.icons.ShapeIcon;
import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.layout.ButtonBarLayout2;
import com.nokia.widgets.layout.ColumnLayout;
import com.nokia.widgets.layout.SpacingLayout;
import com.nokia.widgets.spinner.NumberSpinner;
import com.nokia.widgets.util.Messages;
import com.nokia.widgets.util.ScaleUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.table.JTableHeader;

public class DatePickerPopup
  extends BasicComboPopup
  implements PopupMenuListener
{
  /**
   * One format shared by all instances for the month header, built in the static block.
   */
  private static final SimpleDateFormat dateFormat;
  public static final Color background;
  public static final Color headerForeground;
  public static final Color highlightColor;
  /**
   * today, selected and displayed start as separate clones of the base calendar, so moving
   * displayed to another month leaves the selection and today unchanged.
   */
  private Calendar today;
  private LabelFactory headerLabel;
  private CalendarTableModel tableModel;
  private DayCellRenderer helper;
  private CalendarTable calendarTable;
  private Calendar displayed;
  private Calendar selected;
  private Calendar baseCalendar;
  private ActionButton dateButton;
  private ActionButton okButton;
  /**
   * Cleared while the pointer is over the date button of a combo box that sits in a JTable, so
   * hide() is ignored; set again on open, cancel and dismiss.
   */
  private boolean hideAllowed = true;
  private NumberSpinner ampmSpinner;
  private NumberSpinner hourSpinner;
  private NumberSpinner minuteSpinner;
  private DateComboBox dateComboBox;
  private static final String[] strings;
  /**
   * Names that ConfirmAction compares, after Messages lookup, against its own name to choose
   * between committing the cell and selecting today.
   */
  private static final String[] actionStrings = { decodeActionString(""), decodeActionString(""), decodeActionString("") };
  
  public DatePickerPopup(DateComboBox parent)
  {
    // The BasicComboPopup constructor calls configurePopup, which is overridden below, so the base
    // class does not add its own list scroller.
    super(parent);
    putClientProperty(strings[2], Boolean.valueOf(true));
    setBorder(new PopupMenuBorder(4));
    putClientProperty(strings[4], Boolean.TRUE);
    putClientProperty(strings[3], Boolean.TRUE);
    comboBox = parent;
    dateComboBox = parent;
    setFocusable(true);
    // Builds the table, header label and footer buttons that refresh(), show() and the actions
    // rely on; a null calendar from the combo box leaves them unbuilt.
    setCalendar(parent.getCalendar(), null);
    bindKeys();
  }
  
  private void bindKeys()
  {
    // Key codes are KeyEvent's Up, Escape and Enter; input map 1 is used while focus is inside the
    // popup and map 2 while it is anywhere in the focused window.
    KeyStroke arrowKeyStroke = KeyStroke.getKeyStroke(38, 0);
    KeyStroke escapeStroke = KeyStroke.getKeyStroke(27, 0);
    KeyStroke enterStroke = KeyStroke.getKeyStroke(10, 0);
    
    getInputMap(1).put(arrowKeyStroke, strings[17]);
    getInputMap(1).put(escapeStroke, strings[15]);
    getActionMap().put(strings[14], new CloseAction());
    
    getInputMap(2).put(enterStroke, strings[16]);
    getActionMap().put(strings[13], createTodayAction());
  }
  
  public void setCalendar(Calendar baseCalendar)
  {
    setCalendar(baseCalendar, null);
  }
  
  public void setCalendar(Calendar baseCalendar, Calendar selectedCalendar)
  {
    // A null base calendar is ignored and the current models stay in place.
    if (baseCalendar != null)
    {
      // The order matters: calendars first, then the model and table that layoutPopup places, then
      // refresh, which needs the header label and date button created during layout.
      setCalendars(baseCalendar);
      initModels(selectedCalendar);
      layoutPopup();
      refresh();
    }
  }
  
  private void initModels(Calendar selectedCalendar)
  {
    // Each call makes a fresh model and table; a null selectedCalendar is passed through as the
    // minimum date.
    tableModel = new CalendarTableModel(this);
    tableModel.setMinDate(selectedCalendar);
    helper = new DayCellRenderer();
    calendarTable = new CalendarTable(this, tableModel);
  }
  
  private void setCalendars(Calendar baseCalendar)
  {
    this.baseCalendar = baseCalendar;
    today = ((Calendar)baseCalendar.clone());
    selected = ((Calendar)baseCalendar.clone());
    displayed = ((Calendar)baseCalendar.clone());
  }
  
  @Override
  protected void configurePopup()
  {
    // Only the layout is set here; the content panel is added by layoutPopup.
    setLayout(new BorderLayout(8, 8));
  }
  
  @Override
  public void show()
  {
    // The popup's right edge is aligned with the combo box's right edge, 2 px further right, and
    // overlaps its bottom by 3 px. For example, a 200 x 24 combo with a 180 px wide popup places
    // it at (22, 21).
    Point corner = new Point(comboBox.getWidth(), comboBox.getHeight());
    // Only Calendar.MONTH is compared; when it differs, the view jumps back to the selected month
    // before showing.
    if (selected.get(2) != displayed.get(2))
    {
      displayed = ((Calendar)selected.clone());
      refresh();
    }
    pack();
    int xPos = corner.x - getPreferredSize().width + 2;
    int yPos = corner.y - 3;
    show(comboBox, xPos, yPos);
    // Focus goes to the day table so arrow and Enter keys act on days at once.
    calendarTable.requestFocusInWindow();
  }
  
  public void setDate(Date date)
  {
    selected.setTime(date);
    // The view follows the new date so its month is shown on the next refresh.
    displayed = ((Calendar)selected.clone());
    refresh();
  }
  
  @Override
  public void hide()
  {
    KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    
    Component currentFocus = focusManager.getPermanentFocusOwner();
    // The popup stays open while a time spinner owns focus, so editing hour or minute does not
    // close it.
    if ((currentFocus != null) && (isInternalComponent(currentFocus))) {
      return;
    }
    if (isHideAllowed()) {
      super.hide();
    }
  }
  
  private boolean isInternalComponent(Component currentFocus)
  {
    return (currentFocus == ampmSpinner) || (currentFocus == hourSpinner) || (currentFocus == minuteSpinner);
  }
  
  public void dismiss(boolean immediately)
  {
    // Re-enables hiding first, so an explicit dismiss is not blocked by the hover flag.
    setHideAllowed(true);
    hide();
  }
  
  void refresh()
  {
    // The header shows the displayed month; the table model is rebuilt before selection and
    // repaint so the cells match it.
    headerLabel.setText(dateFormat.format(displayed.getTime()));
    tableModel.buildMonth();
    calendarTable.setSelection();
    calendarTable.refreshTable();
    
    // The date button is disabled when the model marks today as not selectable.
    dateButton.setEnabled(!tableModel.isDisabled(today));
    if (dateComboBox.isTimeEnabled()) {
      syncSpinners();
    }
    pack();
    repaint();
  }
  
  private void syncSpinners()
  {
    Date time = selected.getTime();
    // The AM/PM spinner exists only in 12-hour mode, so it is skipped otherwise.
    if (!dateComboBox.is24Hour()) {
      ampmSpinner.setValue(time);
    }
    hourSpinner.setValue(time);
    minuteSpinner.setValue(time);
  }
  
  private void selectToday()
  {
    // Uses the current clock time, not the stored today value; only the view falls back to today
    // when the month differs.
    selected = Calendar.getInstance();
    if (selected.get(2) != displayed.get(2))
    {
      displayed = ((Calendar)today.clone());
      refresh();
    }
    calendarTable.setSelection();
    ((DateComboBox)comboBox).setSelectedCalendar(selected);
    if (dateComboBox.isTimeEnabled())
    {
      syncSpinners();
      // With time enabled and table mode 0, today is only selected and the popup stays open for
      // the time to be set.
      if (CalendarTable.mode == 0) {
        return;
      }
    }
    commitSelection();
  }
  
  private void commitSelection()
  {
    commitCellSelection();
    dismiss(true);
  }
  
  void selectDay(DayCell dayCell)
  {
    // The day is taken relative to the displayed month. Example: displayed 31 March, cell offset
    // -1, day 28 — add gives 28 February (the day clamps), then set makes it 28 February.
    selected = ((Calendar)displayed.clone());
    selected.add(2, dayCell.getMonthOffset());
    selected.set(5, dayCell.getDay());
    if (dateComboBox.isTimeEnabled())
    {
      Calendar tmp = Calendar.getInstance();
      Date time;
      // the 12-hour fields are applied unless the 24-hour branch completes with table mode 0
      boolean twelveHour = true;
      if (dateComboBox.is24Hour())
      {
        // In 24-hour mode the hour spinner's HOUR_OF_DAY is copied into selected.
        time = (Date)hourSpinner.getModel().getValue();
        tmp.setTime(time);
        int hour24 = tmp.get(11);
        selected.set(11, hour24);
        twelveHour = CalendarTable.mode != 0;
      }
      if (twelveHour)
      {
        time = (Date)hourSpinner.getModel().getValue();
        tmp.setTime(time);
        int hour12 = tmp.get(10);
        selected.set(10, hour12);
        time = (Date)ampmSpinner.getModel().getValue();
        tmp.setTime(time);
        int ampm = tmp.get(9);
        selected.set(9, ampm);
      }
      // Minutes are copied in every time-enabled case, after the hour fields.
      time = (Date)minuteSpinner.getModel().getValue();
      tmp.setTime(time);
      
      int minute = tmp.get(12);
      selected.set(12, minute);
    }
    ((DateComboBox)comboBox).setSelectedCalendar(selected);
  }
  
  private void layoutPopup()
  {
    // a rebuild replaces the content panel and keeps one registration of the listener
    removePopupMenuListener(this);
    addPopupMenuListener(this);
    // Drops the previous content panel so repeated setCalendar calls do not stack panels.
    removeAll();
    add(createContentPanel());
    pack();
  }
  
  private ComponentCounter createContentPanel()
  {
    ComponentCounter contentPanel = new ComponentCounter(new BorderLayout());
    contentPanel.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
    
    addTableArea(contentPanel);
    
    ComponentCounter southPanel = new ComponentCounter(new BorderLayout());
    addSpinnerPanel(southPanel);
    
    createFooter(southPanel);
    
    contentPanel.add(southPanel, strings[10]);
    // Makes the content a focus cycle root, so Tab cycles among the popup's own controls.
    contentPanel.setFocusCycleRoot(true);
    contentPanel.setFocusTraversalPolicyProvider(true);
    return contentPanel;
  }
  
  private void addTableArea(ComponentCounter contentPanel)
  {
    ComponentCounter header = createHeader();
    ComponentCounter tablePanel = new ComponentCounter(new ColumnLayout(3, 3, 0, 0));
    calendarTable.getTableHeader().setBorder(BorderFactory.createEmptyBorder());
    JTableHeader tableHeader = calendarTable.getTableHeader();
    // The column header is kept out of the focus cycle; only the table and buttons take focus.
    tableHeader.setFocusable(false);
    
    tablePanel.add(header);
    tablePanel.add(tableHeader);
    tablePanel.add(calendarTable);
    contentPanel.add(tablePanel);
  }
  
  private ComponentCounter createHeader()
  {
    ComponentCounter datePanel = new ComponentCounter();
    // Fixed header height scaled for the screen; the label sits between the two arrow buttons.
    datePanel.setPreferredSize(new Dimension(calendarTable.getWidth(), ScaleUtil.scale(25)));
    datePanel.setLayout(new BorderLayout());
    headerLabel = createHeaderLabel();
    
    // The left arrow moves one month back and the right one month forward through ArrowListener.
    datePanel.add(createArrowButton(true, -1), strings[22]);
    datePanel.add(headerLabel);
    datePanel.add(createArrowButton(false, 1), strings[21]);
    return datePanel;
  }
  
  private LabelFactory createHeaderLabel()
  {
    LabelFactory label = new LabelFactory("", 0);
    label.setForeground(headerForeground);
    return label;
  }
  
  private void createFooter(ComponentCounter southPanel)
  {
    ButtonBarLayout2 layout = new ButtonBarLayout2(5, 0, 6);
    layout.setFill(false);
    ComponentCounter footer = new ComponentCounter(layout);
    createDateButton();
    footer.add(dateButton);
    // The OK button exists only with time enabled; otherwise the date button alone confirms.
    if (dateComboBox.isTimeEnabled())
    {
      createOkButton();
      footer.add(okButton);
    }
    southPanel.add(footer, strings[1]);
  }
  
  private void addSpinnerPanel(ComponentCounter southPanel)
  {
    // With time enabled, adds hour, a label, minute and, in 12-hour mode, AM/PM spinners, aligned
    // right by FlowLayout alignment 2.
    if (dateComboBox.isTimeEnabled())
    {
      ComponentCounter spinnerPanel = new ComponentCounter();
      spinnerPanel.setLayout(new SpacingLayout(2, 6, 0, 0));
      spinnerPanel.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));
      
      spinnerPanel.add(createHourSpinner());
      spinnerPanel.add(new JLabel(""));
      spinnerPanel.add(createMinuteSpinner());
      if (!dateComboBox.is24Hour()) {
        spinnerPanel.add(createAmPmSpinner());
      }
      JPanel panel = new JPanel(new FlowLayout(2, 0, 0));
      panel.add(spinnerPanel);
      southPanel.add(panel);
    }
  }
  
  private void createOkButton()
  {
    okButton = new ActionButton(Messages.getString(strings[7]));
    okButton.setDefaultCapable(false);
    okButton.setAction(new ConfirmAction(Messages.getString(strings[6])));
  }
  
  private void createDateButton()
  {
    dateButton = new ActionButton();
    dateButton.setDefaultCapable(false);
    
    // The date button's caption depends on whether time is enabled; both captions run through
    // ConfirmAction.
    String text = dateComboBox.isTimeEnabled() ? 
      Messages.getString(strings[8]) : 
      Messages.getString(strings[9]);
    ConfirmAction action = new ConfirmAction(text);
    dateButton.setAction(action);
    // The hover listener gates hiding while the pointer is on this button.
    dateButton.addMouseListener(new HoverListener());
  }
  
  private void updateHover(boolean hide)
  {
    // Hover only affects hiding when the combo box is inside a JTable.
    if ((dateComboBox.getParent() instanceof JTable)) {
      setHideAllowed(hide);
    }
  }
  
  protected void commitCellSelection()
  {
    // No commit when no cell is selected (row or column -1).
    if ((calendarTable.getSelectedRow() != -1) && (calendarTable.getSelectedColumn() != -1))
    {
      DayCell dayCell = getSelectedDay();
      // Cells that are not selectable or are disabled are ignored, leaving the selection
      // unchanged.
      if ((dayCell.isSelectable()) && (!dayCell.isDisabled())) {
        selectDay(dayCell);
      }
    }
  }
  
  private DayCell getSelectedDay()
  {
    return (DayCell)tableModel.getValueAt(calendarTable.getSelectedRow(), calendarTable.getSelectedColumn());
  }
  
  private NumberSpinner createAmPmSpinner()
  {
    ampmSpinner = new NumberSpinner();
    
    Date value = baseCalendar.getTime();
    // Unbounded model stepping Calendar.AM_PM, so each spin toggles between morning and afternoon
    // of the base time.
    SpinnerDateModel model = new SpinnerDateModel(value, null, null, 9);
    model.setValue(value);
    model.setCalendarField(9);
    ampmSpinner.setModel(model);
    JSpinner.DateEditor editor = new JSpinner.DateEditor(ampmSpinner, "");
    
    editor.getTextField().setColumns(2);
    ampmSpinner.setEditor(editor);
    return ampmSpinner;
  }
  
  private NumberSpinner createMinuteSpinner()
  {
    minuteSpinner = new NumberSpinner();
    
    Date value = baseCalendar.getTime();
    // Unbounded model stepping Calendar.MINUTE, starting from the base calendar's time.
    SpinnerDateModel model = new SpinnerDateModel(value, null, null, 12);
    model.setCalendarField(12);
    String pattern = strings[5];
    
    minuteSpinner.setModel(model);
    minuteSpinner.setEditor(new JSpinner.DateEditor(minuteSpinner, pattern));
    return minuteSpinner;
  }
  
  private NumberSpinner createHourSpinner()
  {
    hourSpinner = new NumberSpinner();
    
    Date value = baseCalendar.getTime();
    
    String pattern = strings[19];
    SpinnerDateModel model = null;
    boolean twelveHour = true;
    // 24-hour mode uses HOUR_OF_DAY; the 12-hour HOUR model replaces it unless table mode is 0.
    if (dateComboBox.is24Hour())
    {
      model = new SpinnerDateModel(value, null, null, 11);
      pattern = strings[20];
      twelveHour = CalendarTable.mode != 0;
    }
    if (twelveHour)
    {
      model = new SpinnerDateModel(value, null, null, 10);
    }
    hourSpinner.setModel(model);
    hourSpinner.setEditor(new JSpinner.DateEditor(hourSpinner, pattern));
    
    return hourSpinner;
  }
  
  public void setDateFormat(DateFormat dateFormat)
  {
    // The given format only sets the date button's tooltip to today's date; the header keeps the
    // shared static format.
    dateButton.setToolTipText(dateFormat.format(today.getTime()));
  }
  
  private BaseButton createArrowButton(boolean backward, int dirMult)
  {
    BaseButton button = new BaseButton();
    // A backward button gets the previous-month tooltip and icon; forward ones, and backward ones
    // when table mode is not 0, get the next-month tooltip and icon.
    boolean forwardLook = true;
    if (backward)
    {
      button.setToolTipText(Messages.getString(strings[11]));
      button.setIcon(new ShapeIcon(7, 4, NokiaLookAndFeel.getFocusColor(), 7));
      forwardLook = CalendarTable.mode != 0;
    }
    if (forwardLook)
    {
      button.setToolTipText(Messages.getString(strings[12]));
      button.setIcon(new ShapeIcon(7, 4, NokiaLookAndFeel.getFocusColor(), 3));
    }
    button.setPreferredSize(new Dimension(24, 18));
    button.setFocusable(true);
    button.addActionListener(new ArrowListener(button, dirMult));
    return button;
  }
  
  @Override
  public void popupMenuCanceled(PopupMenuEvent e)
  {
    // Cancelling the popup always re-enables hiding.
    setHideAllowed(true);
  }
  
  @Override
  public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
  {
    // Focus returns to the combo box when it was inside the popup or in the date field, so it is
    // not left on a hidden component.
    if (hasFocusWithin()) {
      comboBox.requestFocusInWindow();
    } else if (dateComboBox.getDateField().hasFocus()) {
      comboBox.requestFocusInWindow();
    }
  }
  
  private boolean hasFocusWithin()
  {
    // Checks the popup and its direct children only.
    if (isFocusOwner()) {
      return true;
    }
    for (Component component : getComponents())
    {
      if (component.isFocusOwner()) {
        return true;
      }
    }
    return false;
  }
  
  @Override
  public void popupMenuWillBecomeVisible(PopupMenuEvent e)
  {
    setHideAllowed(true);
    // Resets the table's client property to (-1, -1) on every open.
    calendarTable.putClientProperty(strings[0], new Point(-1, -1));
  }
  
  @Override
  public boolean isFocusTraversable()
  {
    return true;
  }
  
  private boolean isHideAllowed()
  {
    return hideAllowed;
  }
  
  private void setHideAllowed(boolean hideAllowed)
  {
    this.hideAllowed = hideAllowed;
  }
  
  private void shiftMonth(int offset)
  {
    // Moves the view only; selected is unchanged. Example: displayed 15 January with offset -1
    // becomes 15 December of the previous year.
    displayed.add(2, offset);
    refresh();
  }
  
  public Calendar getToday()
  {
    return today;
  }
  
  public DayCellRenderer getHelper()
  {
    return helper;
  }
  
  public Calendar getDisplayed()
  {
    return displayed;
  }
  
  public Calendar getSelected()
  {
    return selected;
  }
  
  public Calendar getBaseCalendar()
  {
    return baseCalendar;
  }
  
  public DateComboBox getComboBox()
  {
    return dateComboBox;
  }
  
  public ActionButton getOkButton()
  {
    return okButton;
  }
  
  public Action createTodayAction()
  {
    // The action's name is the localized text that ConfirmAction later compares against
    // actionStrings.
    String actionName = Messages.getString(strings[18]);
    return new ConfirmAction(actionName);
  }
  
  public void setSelectedDate(Calendar selected)
  {
    // The given date becomes the table's minimum date while the calendars restart from the base
    // calendar.
    setCalendar(baseCalendar, selected);
    // Adjusts the table selection only when the base-derived selection is not after the given
    // date.
    if (!this.selected.after(selected)) {
      calendarTable.adjustSelection();
    }
    ((DateComboBox)comboBox).setSelectedCalendar(this.selected);
  }
  
  public void reset()
  {
    // Rebuilds from the base calendar with no minimum date, dropping view and selection changes.
    setCalendar(baseCalendar, null);
  }
  
  // Strings are stored XOR-encoded with a repeating five-value key.
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    for (int index = 0; index < chars.length; index++)
    {
      int key;
      switch (index % 5)
      {
      case 0: 
        key = 22;
        break;
      case 1: 
        key = 116;
        break;
      case 2: 
        key = 103;
        break;
      case 3: 
        key = 50;
        break;
      default: 
        key = 50;
      }
      chars[index] = ((char)(chars[index] ^ key));
    }
    // Interned, so equal decoded strings share one instance.
    return new String(chars).intern();
  }
  
  // Action names use their own five-value XOR key.
  private static String decodeActionString(String text)
  {
    char[] chars = text.toCharArray();
    for (int index = 0; index < chars.length; index++)
    {
      int key;
      switch (index % 5)
      {
      case 0: 
        key = 82;
        break;
      case 1: 
        key = 118;
        break;
      case 2: 
        key = 114;
        break;
      case 3: 
        key = 24;
        break;
      default: 
        key = 95;
      }
      chars[index] = ((char)(chars[index] ^ key));
    }
    return new String(chars).intern();
  }
  
  private final class CloseAction
    extends AbstractAction
  {
    private CloseAction() {}
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
      // Escape and similar bindings close through dismiss, which re-enables hiding first.
      dismiss(true);
    }
  }
  
  private final class ArrowListener
    implements ActionListener
  {
    private final BaseButton button;
    private final int direction;
    
    private ArrowListener(BaseButton button, int direction)
    {
      this.button = button;
      this.direction = direction;
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
      shiftMonth(direction);
      // Focus returns to the arrow so repeated presses keep stepping months.
      button.requestFocusInWindow();
    }
  }
  
  private final class ConfirmAction
    extends AbstractAction
  {
    private String actionName;
    
    private ConfirmAction(String name)
    {
      super(name);
      actionName = name;
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
      // A name matching the first entry commits the selected cell; with table mode 0 it stops
      // there, otherwise the today check below also runs.
      if (Messages.getString(actionStrings[0]).equals(actionName))
      {
        commitSelection();
        if (CalendarTable.mode == 0) {
          return;
        }
      }
      if ((Messages.getString(actionStrings[2]).equals(actionName)) || (Messages.getString(actionStrings[1]).equals(actionName)))
      {
        // Before selecting today, hiding is blocked for a combo box in a JTable; commitSelection
        // re-enables it when it dismisses.
        updateHover(false);
        selectToday();
      }
    }
  }
  
  private final class HoverListener
    extends MouseAdapter
  {
    private HoverListener() {}
    
    @Override
    public void mouseReleased(MouseEvent e)
    {
      // Press, release and enter block hiding; only exit re-enables it.
      updateHover(false);
    }
    
    @Override
    public void mousePressed(MouseEvent e)
    {
      updateHover(false);
    }
    
    @Override
    public void mouseEntered(MouseEvent e)
    {
      updateHover(false);
    }
    
    @Override
    public void mouseExited(MouseEvent e)
    {
      updateHover(true);
    }
  }
  
  static
  {
    // Builds the shared string table before dateFormat and the colors, which read from it.
    strings = new String[] {
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };
    dateFormat = new SimpleDateFormat(strings[23]);
    // UIManager.getColor returns null for a key the look and feel does not define.
    background = UIManager.getColor(decode(""));
    headerForeground = UIManager.getColor(decode(""));
    highlightColor = UIManager.getColor(decode(""));
  }
}
