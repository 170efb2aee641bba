package com.nokia.laf.combobox;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Drives a combo box popup with a search field: typing filters the list, the arrow keys move in it, Enter or a
 * click picks the item, Escape or leaving the field closes the popup.
 */
class SearchHandler extends MouseAdapter implements KeyListener, FocusListener, DocumentListener {

	private final ComboBoxPopup popup;

	SearchHandler(ComboBoxPopup popup) {
		this.popup = popup;
	}

	/* Picks the list's selected item for the combo box and closes the popup. */
	private void pick() {
		Object value = popup.getList().getSelectedValue();
		if (value != null) {
			popup.getComboBox().setSelectedItem(value);
		}
		popup.hide();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (e.getSource() instanceof JList) {
			pick();
		}
	}

	public void keyPressed(KeyEvent e) {
		JList<?> list = popup.getList();
		int size = list.getModel().getSize();
		switch (e.getKeyCode()) {
		case KeyEvent.VK_DOWN:
			list.setSelectedIndex(Math.min(size - 1, list.getSelectedIndex() + 1));
			break;
		case KeyEvent.VK_UP:
			list.setSelectedIndex(Math.max(0, list.getSelectedIndex() - 1));
			break;
		case KeyEvent.VK_ENTER:
			pick();
			break;
		case KeyEvent.VK_ESCAPE:
			popup.hide();
			break;
		default:
			return;
		}
		list.ensureIndexIsVisible(list.getSelectedIndex());
		e.consume();
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	public void focusGained(FocusEvent e) {
	}

	/** Leaving the search field for anything but the combo box closes the popup. */
	public void focusLost(FocusEvent e) {
		if (!e.isTemporary() && e.getOppositeComponent() != popup.getComboBox()) {
			popup.hide();
		}
	}

	public void insertUpdate(DocumentEvent e) {
		popup.filterList(e);
	}

	public void removeUpdate(DocumentEvent e) {
		popup.filterList(e);
	}

	public void changedUpdate(DocumentEvent e) {
		popup.filterList(e);
	}
}
