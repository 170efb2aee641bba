package com.nokia.widgets.datepicker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The OK button of the date picker popup: takes the selected day and closes the popup.
 */
class OkAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final DatePickerPopup popup;

	OkAction(DatePickerPopup popup, String name) {
		super(name);
		this.popup = popup;
	}

	public void actionPerformed(ActionEvent e) {
		popup.updateSelection();
		popup.dismiss();
	}
}
