package com.nokia.laf.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

/**
 * Lets a text field take its value from a list shown in a popup menu. While the popup shows, the up and down keys
 * move the list's selection, Enter or a click puts the selected value into the field and closes the popup, and
 * Escape closes it. While it is closed, the down key calls the key adapter's onAction, which opens it.
 */
public abstract class PopupHandler {

	protected final JTextField textField;

	protected final JList<?> list;

	protected final JPopupMenu popupMenu;

	/** The key adapter installed on the field, made by createKeyAdapter. */
	protected KeyAdapter keyAdapter;

	private final MouseListener listMouseHandler = new MouseAdapter() {
		@Override
		public void mouseReleased(MouseEvent e) {
			int index = list.locationToIndex(e.getPoint());
			if (index >= 0) {
				list.setSelectedIndex(index);
				accept();
			}
		}
	};

	public PopupHandler(JTextField textField, JList<?> list, JPopupMenu popupMenu) {
		this.textField = textField;
		this.list = list;
		this.popupMenu = popupMenu;
	}

	public void install() {
		keyAdapter = createKeyAdapter();
		textField.addKeyListener(keyAdapter);
		list.addMouseListener(listMouseHandler);
	}

	public void uninstall() {
		textField.removeKeyListener(keyAdapter);
		list.removeMouseListener(listMouseHandler);
		popupMenu.setVisible(false);
	}

	protected abstract KeyAdapter createKeyAdapter();

	/** Puts the selected value into the field and closes the popup. */
	protected void accept() {
		Object value = list.getSelectedValue();
		if (value != null) {
			textField.setText(value.toString());
		}
		popupMenu.setVisible(false);
	}

	/**
	 * The keys of the field: onAction opens the popup.
	 */
	public abstract class PopupKeyAdapter extends KeyAdapter {

		@Override
		public void keyPressed(KeyEvent e) {
			if (!popupMenu.isVisible()) {
				if (e.getKeyCode() == KeyEvent.VK_DOWN) {
					onAction();
					e.consume();
				}
				return;
			}
			switch (e.getKeyCode()) {
			case KeyEvent.VK_DOWN:
				move(1);
				break;
			case KeyEvent.VK_UP:
				move(-1);
				break;
			case KeyEvent.VK_ENTER:
				accept();
				break;
			case KeyEvent.VK_ESCAPE:
				popupMenu.setVisible(false);
				break;
			default:
				return;
			}
			e.consume();
		}

		private void move(int step) {
			int index = Math.max(0, Math.min(list.getModel().getSize() - 1, list.getSelectedIndex() + step));
			list.setSelectedIndex(index);
			list.ensureIndexIsVisible(index);
		}

		protected abstract void onAction();
	}
}
