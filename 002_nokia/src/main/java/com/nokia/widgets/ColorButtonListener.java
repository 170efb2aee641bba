/*
 * Recolours the dialog's preview text to the colour button's current colour each time the button
 * fires an action.
 */
package com.nokia.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColorButtonListener implements ActionListener {
	final FontChooserDialog dialog;

	ColorButtonListener(FontChooserDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		// The colour is read from the button when the event arrives, not cached.
		dialog.previewArea.setForeground(dialog.colorButton.getColor());
		dialog.previewArea.repaint();
	}
}
