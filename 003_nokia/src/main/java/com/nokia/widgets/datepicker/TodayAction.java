package com.nokia.widgets.datepicker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The today button of the date picker popup: selects today's date.
 */
class TodayAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final DatePickerPopup popup;

	TodayAction(DatePickerPopup popup, String name) {
		super(name);
		this.popup = popup;
	}

	public void actionPerformed(ActionEvent e) {
		popup.selectToday();
	}
}
