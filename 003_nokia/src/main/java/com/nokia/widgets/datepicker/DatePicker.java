package com.nokia.widgets.datepicker;

import com.nokia.laf.util.LafUtil;
import com.nokia.widgets.BasePicker;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.UIManager;

/**
* Implements the <code>datepicker</code> widget, a picker for choosing a date.
* <code>datepicker</code> extends BasePicker. It's a top level component.
*/
public class DatePicker extends BasePicker {

	private static final String uiClassId;
	private static final String uiDefaultsKey;
	private Calendar calendar;
	private DateFormat dateFormat;
	private boolean allowNull;
	private Date selectedDate;
	private boolean allowEditing;

	static {
		uiClassId = decode("");
		uiDefaultsKey = decode("");
		UIManager.put(decode(""), DatePickerUI.class.getName());
	}

	/**
	 * Decodes an encoded string constant (XOR with a repeating five-value key).
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 36;
				break;
			case 1:
				key = 103;
				break;
			case 2:
				key = 19;
				break;
			case 3:
				key = 30;
				break;
			default:
				key = 87;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public DatePicker() {
		this(null, null);
	}

	public DatePicker(boolean allowEditing) {
		this(null, null, allowEditing, false);
	}

	public DatePicker(boolean allowEditing, boolean allowNull) {
		this(null, null, allowEditing, allowNull);
	}

	public DatePicker(DateFormat dateFormat) {
		this(dateFormat, null);
	}

	public DatePicker(DateFormat dateFormat, boolean allowEditing) {
		this(dateFormat, null, allowEditing, false);
	}

	public DatePicker(DateFormat dateFormat, boolean allowEditing, boolean allowNull) {
		this(dateFormat, null, allowEditing, allowNull);
	}

	public DatePicker(Calendar calendar) {
		this(null, calendar);
	}

	public DatePicker(Calendar calendar, boolean allowEditing) {
		this(null, calendar, allowEditing, false);
	}

	public DatePicker(Calendar calendar, boolean allowEditing, boolean allowNull) {
		this(null, calendar, allowEditing, allowNull);
	}

	public DatePicker(DateFormat dateFormat, Calendar calendar, boolean allowEditing) {
		this(dateFormat, calendar, allowEditing, false);
	}

	public DatePicker(DateFormat dateFormat, Calendar calendar) {
		this(dateFormat, calendar, false, false);
	}

	public DatePicker(DateFormat dateFormat, Calendar calendar, boolean allowEditing, boolean allowNull) {

		super();

		this.calendar = null;
		this.dateFormat = DateFormat.getDateInstance(DateFormat.LONG);

		final boolean runMDI = DatePickerPopup.alternate;
		if (calendar != null) {
			this.calendar = (Calendar) calendar.clone();
			if (runMDI) {
				LafUtil.mirrored = !LafUtil.mirrored;
                this.calendar = Calendar.getInstance();
				this.calendar.setLenient(false);
			}
		} else { // Set date to today's date by default
			this.calendar = Calendar.getInstance();
			this.calendar.setLenient(false);
		}

		this.dateFormat.setLenient(false);
		if (dateFormat != null) {
			this.dateFormat = dateFormat;
		}
		this.allowEditing = allowEditing;
		this.allowNull = allowNull;

		setModel(new DateModel());

		DatePickerPopup p = ((DatePickerUI) getUI()).getPopup();
		p.setCalendar(this.calendar);
		p.setDateFormat(this.dateFormat);

		setEditable(true);
	}

	/**
	 * Gets the top level ui class ID for the date picker.
	 * 
	 * @return top level ui class ID.
	 */
	@Override
	public String getUIClassID() {
		return uiClassId;
	}

	/**
	 * Gets the top level {@code DatePickerUI} from {@code UIManager}.
	 */
	@Override
	public void updateUI() {
		setUI((DatePickerUI) UIManager.getUI(this));
	}

	/**
	 * Gets the calendar used by this picker.
	 * 
	 * @return the Calendar object.
	 */
	public Calendar getCalendar() {
		return calendar;
	}

	/**
	 * Gets the selected date.
	 * 
	 * @return Date object representing the selected date.
	 */
	public Date getDate() {
		Object date = getSelectedItem(); // Obtaining selected date
		try {
			return dateFormat.parse(date.toString());
		} catch (ParseException ex) {
		}
		return null;
	}

	/**
	 * Gets the date format.
	 * 
	 * @return the DateFormat
	 */
	public DateFormat getDateFormat() {
		return dateFormat;
	}

	/**
	 * Gets boolean if set allowed the user to edit</br>
	 * the date in the editor.
	 */
	public boolean isAllowEditing() {
		return allowEditing;
	}

	/**
	 * Get boolean if set allows Null value or not.
	 * 
	 * @return allowNull if <code>true</code>
	 */
	public boolean isAllowNull() {
		return allowNull;
	}

	protected void setDateText(String text) throws ParseException {
		dataModel.setSelectedItem(text);
		Date date = dateFormat.parse(text);
		selectedDate = date;
		((DatePickerUI) getUI()).getPopup().setDate(selectedDate);
	}

	protected void setDate2(Calendar date) {
		selectedDate = date.getTime();
		String s = dateFormat.format(selectedDate);
		dataModel.setSelectedItem(s);
		this.setSelectedItem(s);
	}

	/**
	 * Implementation of ComboBoxModel interface
	 * <p>
	 * Single-item model holding the formatted date text.
	 */
	private class DateModel extends AbstractListModel implements ComboBoxModel {

		private String text;

		private DateModel() {
			this.text = dateFormat.format(calendar.getTime());
		}

		/**
		 * Sets the selected item in the combo box display area to the object in
		 * the argument.
		 * 
		 * @param anItem
		 *            - The object to select
		 */
		@Override
		public void setSelectedItem(Object anItem) {
			this.text = anItem.toString();
			fireContentsChanged(this, 0, 1);
		}

		/**
		 * Returns the selected item.
		 * 
		 * @return The selected item
		 */
		@Override
		public Object getSelectedItem() {
			return text;
		}

		/**
		 * Return the size of the list.
		 * 
		 * @return 1
		 */
		@Override
		public int getSize() {
			return 1;
		}

		/**
		 * Return the text to display: the formatted date
		 * 
		 * @param index
		 *            - unused
		 * @return the date text
		 */
		@Override
		public Object getElementAt(int index) {
			return this.text;
		}
	}
}
