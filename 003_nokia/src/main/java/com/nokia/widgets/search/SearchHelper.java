package com.nokia.widgets.search;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

/**
 * Search in a text component: ctrl F searches for the selected text, F3 for the next occurrence of the text last
 * searched. A match is selected; the search ignores case and goes on from the start after the end.
 */
public class SearchHelper {

	private static final KeyStroke FIND = KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK);

	private static final KeyStroke FIND_NEXT = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0);

	private final JTextComponent text;

	private String query;

	private final Action find = new AbstractAction("find") {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e) {
			if (text.getSelectedText() != null) {
				query = text.getSelectedText();
			}
			findNext();
		}
	};

	private final Action findNext = new AbstractAction("findNext") {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e) {
			findNext();
		}
	};

	public SearchHelper(JTextComponent text) {
		this.text = text;
	}

	/** Binds or unbinds the search keys of the component. */
	public void setEnabled(boolean enabled) {
		bind(FIND, find, enabled);
		bind(FIND_NEXT, findNext, enabled);
	}

	private void bind(KeyStroke key, Action action, boolean enabled) {
		Object name = action.getValue(Action.NAME);
		if (enabled) {
			text.getInputMap().put(key, name);
			text.getActionMap().put(name, action);
		} else {
			text.getInputMap().remove(key);
			text.getActionMap().remove(name);
		}
	}

	private void findNext() {
		if (query == null || query.isEmpty()) {
			return;
		}
		String content = text.getText().toLowerCase();
		String wanted = query.toLowerCase();
		int at = content.indexOf(wanted, text.getSelectionEnd());
		if (at < 0) {
			at = content.indexOf(wanted);
		}
		if (at >= 0) {
			text.select(at, at + wanted.length());
		}
	}
}
