/*
 * Serves as the combo-box editor of DatePicker, using a PTextField whose text is read with the
 * picker's DateFormat. Every document change goes through changedUpdate. If the text parses,
 * changedUpdate forwards it to the picker through setDateText, and validate checks the same text
 * to build a pattern-based error. setDatePicker must run before editing, validation or focus loss,
 * because those read the picker's format and popup.
 */
package com.nokia.widgets.datepicker;

import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextValidator;
import com.nokia.widgets.text.ValidationException;
import com.nokia.widgets.text.ValidationText;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.Messages;
import com.nokia.widgets.ClientKeys;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.logging.Logger;

import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
* The editor component of the date picker, backed by a validating text field.
*/
public class DateEditor extends BasicComboBoxEditor implements
		TextValidator, DocumentListener {

	/**
	 * These six strings are filled in the static block and hold a message key, client property
	 * names, a UIManager border key, a component property name and a log prefix, each read at its
	 * index below.
	 */
	private static final String[] messages;
	private DatePicker datePicker;

	static {
		messages = new String[6];
		DateEditor.messages[0] = decode("");
		DateEditor.messages[1] = decode("");
		DateEditor.messages[2] = decode("");
		DateEditor.messages[3] = decode("");
		DateEditor.messages[4] = decode("");
		DateEditor.messages[5] = decode("");
	}

	/**
	 * Decodes an encoded string constant (XOR with a repeating five-value key).
	 */
	private static String decode(String s) {
		// Each char is XORed with one of five keys chosen by its index modulo 5, so applying the
		// method to its own result returns the input; the result is interned.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 63;
				break;
			case 1:
				key = 50;
				break;
			case 2:
				key = 107;
				break;
			case 3:
				key = 105;
				break;
			default:
				key = 98;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public DateEditor() {

		// Skipping setText when the text is unchanged stops the document from firing remove and
		// insert events, which would run changedUpdate and push the same date into the picker
		// again.
		editor = new PTextField("", 9) {
			@Override
			public void setText(final String s) {
				if (this.getText().equals(s)) {
					return;
				}
				super.setText(s);
			}
		};

		editor.setMargin(new Insets(0, 3, 0, 6));
		editor.setBorder(UIManager.getBorder(DateEditor.messages[2]));
		editor.putClientProperty(DateEditor.messages[1], true);
		editor.addFocusListener(this);

		((PTextField) editor).setValidateOnFocusLost(true);
		((PTextField) editor).setValidator(this);
		((PTextField) editor).addDocumentListener(this);
	}

	@Override
	public Component getEditorComponent() {

		final Integer alignment = ComponentProperties.getProperty(this.datePicker, DateEditor.messages[3]);
		// The NULL_VALUE marker means no alignment is set for the picker, so the field keeps its
		// current alignment.
		if (ClientKeys.NULL_VALUE.equals(alignment)) {
		} else {
			editor.setHorizontalAlignment(alignment);
		}

		if (datePicker != null && datePicker.isPopupVisible()) {
			editor.putClientProperty(DateEditor.messages[4], true);
		}

		return super.getEditorComponent();
	}

	void setDatePicker(final DatePicker datePicker) {
		this.datePicker = datePicker;
	}

	private String getTextValue() {
		// Returns the empty string instead of null, so callers can test the length and parse
		// without a null check.
		return (this.getItem() != null) ? this.getItem().toString() : "";
	}

	@Override
	public void validate(final ValidationText text) throws ValidationException {

		final String date = this.getTextValue();

		try {
			// Empty text is accepted. For a SimpleDateFormat with pattern dd.MM.yyyy, a failure
			// reports DD.MM.YYYY through the message template.
			if (date.length() > 0) {
				datePicker.getDateFormat().parse(date);
			}
		} catch (Exception ex) {
			if (datePicker.getDateFormat() instanceof SimpleDateFormat) {
				String tmp = Messages.getMessage(DateEditor.messages[0]);
				throw new ValidationException(MessageFormat.format(tmp,
						((SimpleDateFormat) datePicker.getDateFormat())
								.toPattern().toUpperCase()));
			}
			throw new ValidationException();
		}
	}

	@Override
	public void insertUpdate(final DocumentEvent e) {
		changedUpdate(e);
	}

	@Override
	public void removeUpdate(final DocumentEvent e) {
		changedUpdate(e);
	}

	@Override
	public void changedUpdate(final DocumentEvent e) {
		// Partial input that the format cannot parse is caught here, so the picker keeps its last
		// valid date until the text parses.
		String date = getTextValue();
		try {
			datePicker.getDateFormat().parse(date);
			datePicker.setDateText(date);
		} catch (ParseException pe) {
			Logger.getLogger(DateEditor.messages[5] + pe.getMessage());
		}
	}

	@Override
	public void focusLost(final FocusEvent e) {

		if (datePicker == null) {
			return;
		}

		final boolean showingPopup = datePicker.isPopupVisible();
		if (showingPopup) {
			datePicker.hidePopup();
		}
	}
}
