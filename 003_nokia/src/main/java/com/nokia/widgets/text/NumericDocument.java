package com.nokia.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * A document that holds a whole number: digits and a leading minus sign.
 */
public class NumericDocument extends DocumentBase {

	private static final long serialVersionUID = 1L;

	/** True when the text, once the insertion is made, can still become a number. */
	protected boolean accepts(String text) {
		return text.matches("-?\\d*");
	}

	@Override
	public void insertString(int offset, String s, AttributeSet a) throws BadLocationException {
		String text = getText(0, getLength());
		if (accepts(text.substring(0, offset) + s + text.substring(offset))) {
			super.insertString(offset, s, a);
		} else {
			notifyError();
		}
	}
}
