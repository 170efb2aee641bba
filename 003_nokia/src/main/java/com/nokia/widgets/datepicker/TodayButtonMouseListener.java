package com.nokia.widgets.datepicker;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Keeps a date picker that edits a table cell open while the mouse is on its today button, and lets it close
 * once the mouse leaves.
 */
class TodayButtonMouseListener extends MouseAdapter {

	private final DatePickerPopup popup;

	TodayButtonMouseListener(DatePickerPopup popup) {
		this.popup = popup;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		popup.closeIfInTable(false);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		popup.closeIfInTable(false);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		popup.closeIfInTable(false);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		popup.closeIfInTable(true);
	}
}
