/*
 * Keeps a Boolean client property on a Swing text component true only while another client
 * property is Boolean.TRUE and the document is empty. The constructor registers the tracker for
 * property changes on the component and for edits to the document it holds at that moment. Every
 * insert, remove or change to that document, and any change to the one watched property,
 * recomputes the flag.
 */
package com.nokia.widgets.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class EmptyStateTracker implements PropertyChangeListener,
		DocumentListener {

	private JTextComponent component;

	public EmptyStateTracker(JTextComponent component) {
		this.component = component;
		this.component.addPropertyChangeListener(this);
		this.component.getDocument()
				.addDocumentListener(this);
	}

	/**
	 * Any value other than Boolean.TRUE, null included, counts as inactive.
	 */
	public boolean isActive() {
		return Boolean.TRUE.equals(component.getClientProperty(strings[1]));
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		updateEmptyState();
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		updateEmptyState();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName()
				.equals(strings[2])) {
			updateEmptyState();
		}
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		updateEmptyState();
	}

	/**
	 * The flag is false whenever the tracker is inactive, even when the document is empty. When
	 * active, deleting the last character sets it true, and typing one character sets it false.
	 */
	private void updateEmptyState() {
		component.putClientProperty(strings[0],
				isActive() && component.getDocument()
						.getLength() == 0);
	}

	private static final String[] strings;
	static {
		String as[] = {
				"", "", ""
		};
		strings = new String[as.length];
		for (int i = 0; i < as.length; i++) {
			strings[i] = decode(as[i]);
		}
	}

	/**
	 * Restores an encoded string by XOR-ing each character with a
	 * five-character key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			chars[index] = (char) (chars[index] ^ mask(index));
			index++;
		}
		return new String(chars).intern();
	}

	private static int mask(int index) {
		switch (index % 5) {
			case 0:
				return 22;
			case 1:
				return 80;
			case 2:
				return 63;
			case 3:
				return 87;
			default:
				return 32;
		}
	}
}
