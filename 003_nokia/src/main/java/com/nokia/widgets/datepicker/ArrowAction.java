package com.nokia.widgets.datepicker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

/**
 * The month arrows of the date picker popup: shows the month the given number of months away.
 */
class ArrowAction implements ActionListener {

	private final DatePickerPopup popup;
	private final int offset;

	ArrowAction(DatePickerPopup popup, int offset) {
		this.popup = popup;
		this.offset = offset;
	}

	public void actionPerformed(ActionEvent e) {
		popup.shownCalendar.add(Calendar.MONTH, offset);
		popup.refresh();
	}
}
