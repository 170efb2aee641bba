package com.nokia.widgets.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Comparator;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import com.nokia.widgets.ClientKeys;
import com.nokia.widgets.search.SearchHelper;
import com.nokia.widgets.util.ComponentProperties;

/**
 * PromptTextArea is an extension of a regular JTextArea that provides a means to assign
 * a prompt text to a text field and additional support of some common functions like search for example.
 * 
 * This class acts as a replacement for JTextArea
 * 
 * Example of using search:
 * 
 * <pre>
 * // create the text area and enable the search
 * PromptTextArea textArea = new PromptTextArea();
 * textArea.setSearchEnabled(true);
 * </pre>
 * 
 * Example of how to use the optional prompt:
 * <pre>
 * PromptTextArea textArea = new PromptTextArea();
 * textArea.setPrompt("The prompt text");
 * </pre>
 */
public class PromptTextArea extends JTextArea implements PropertyChangeListener {

	protected DocumentListener documentListener = new DocumentChangeListener();
	private SearchHelper searchHelper;
	private ListHelper listHelper;

	private static final String[]	propertyKeys;

	// Decodes the client property keys; each character is XORed with a key that repeats every five characters.
	static {
		String[] encrStrs = new String[] {
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
		};
		String[] keys = new String[encrStrs.length];

		for(int index = 0; index < encrStrs.length; index++) {
			char[] encrChar = encrStrs[index].toCharArray();
			int encrCount = 0;
			while (encrCount < encrChar.length) {
				if(encrCount % 5 == 0) {
					encrChar[encrCount] ^= 5;
				} else if (encrCount % 5 == 1) {
					encrChar[encrCount] ^= 20;
				} else if (encrCount % 5 == 2) {
					encrChar[encrCount] ^= 54;
				} else if (encrCount % 5 == 3) {
					encrChar[encrCount] ^= 76;
				} else {
					encrChar[encrCount] ^= 30;
				}
				++encrCount;
			}
			keys[index] = new String(encrChar).intern();
		}
		propertyKeys = keys;
	}

	public PromptTextArea() {
		init();
	}

	/**
	 * Constructs a new text area that displays the given text.
	 * 
	 * @param text the text to display, null indicates no text
	 * to display
	 * 
	 */
	public PromptTextArea(String text) {
		super(text);
		init();
	}

	public PromptTextArea(int rows, int columns) {
		super(rows, columns);
		init();
	}

	public PromptTextArea(String text, int rows, int columns) {
		super(text, rows, columns);
		init();
	}

	public PromptTextArea(Document doc) {
		super(doc);
		init();
	}

	public PromptTextArea(Document doc, String text, int rows, int columns) {
		super(doc, text, rows, columns);
		init();
	}

	protected void init() {
		listHelper = new ListHelper(this);
		getDocument().addDocumentListener(documentListener);

		putClientProperty(propertyKeys[10], documentListener);
		addPropertyChangeListener(propertyKeys[11], this);

		addPropertyChangeListener(propertyKeys[9], this);
	}


	/**
	 * Installs a new document listener to the document of this text area.
	 * The document listener registered by this text area is removed and
	 * added again after the given listener.
	 * 
	 * @param l the document listener to listen changes in the document
	 */
	public void addDocumentListener2(DocumentListener l) {
		getDocument().removeDocumentListener(documentListener);
		getDocument().addDocumentListener(l);
		getDocument().addDocumentListener(documentListener);
	}

	public void removeDocumentListener2(DocumentListener l) {
		getDocument().removeDocumentListener(l);
	}

	protected boolean isEmpty() {
		if(getDocument().getLength() == 0)
			return (true);
		else
			return false;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		String eventName = evt.getPropertyName();

		if(propertyKeys[6].equals(eventName)) {
			Document newDocument = (Document) evt.getNewValue();
			Document oldDocument = (Document) evt.getOldValue();
			oldDocument.removeDocumentListener(documentListener);
			newDocument.addDocumentListener(documentListener);
			updateMandatoryState();
		}
		else if(propertyKeys[4].equals(eventName)) {
			Object newValue = evt.getNewValue();
			boolean newState = Boolean.TRUE.equals(newValue);
			putClientProperty(propertyKeys[5], newState && isEmpty());
		}
	}

	/**
	 * The actual implementation of the document listener
	 */
	private class DocumentChangeListener implements RefreshableDocumentListener {
		public void changedUpdate(DocumentEvent e) {
			updateMandatoryState();
		}
		public void insertUpdate(DocumentEvent e) {
			changedUpdate(e);
		}
		public void removeUpdate(DocumentEvent e) {
			changedUpdate(e);
		}
		@Override
		public void refresh() {
			PromptTextArea.this.refresh();
		}
	}

	/**
	 * Enables the search feature for this text area when the parameter is set to true.
	 * 
	 * @param isSearchEnabled 	whether to enable search for this text area
	 */
	public void setSearchEnabled(boolean isSearchEnabled) {
		if(searchHelper == null) {
			searchHelper = new SearchHelper(this);
		}
		searchHelper.setEnabled(isSearchEnabled);
	}

	/**
	 * Sets an Object as a prompt. The prompt is stored as a client
	 * property of this text area.
	 * 
	 * The object itself can be anything but the most common approach
	 * is to use String as a parameter. PromptTextArea does not make any explicit
	 * cast to String.
	 * 
	 * @param object the promt object you want to use
	 */
	public void setPrompt(Object object) {
		putClientProperty(propertyKeys[7], object);
	}

	/**
	 * Sets whether an entry in this text area is mandatory. The value
	 * is stored as a client property.
	 *
	 * @param mandatoryEntry true if an entry is mandatory
	 */
	public void setMandatoryEntry(boolean mandatoryEntry) {
		putClientProperty(propertyKeys[2], mandatoryEntry);
	}

	/**
	 * Tests whether the field is flagged as mandatory.
	 *
	 * @return true if the corresponding client property is set to true
	 */
	public boolean isMandatory() {
		return (Boolean.TRUE.equals(getClientProperty(propertyKeys[3])));
	}

	/**
	 * Returns value of client property indicating whether the text in component
	 * has been changed. The value is <code>false</code> if the value is not set.
	 * @return true if the data is updated.
	 */
	public boolean isChanged() {
		return (Boolean.TRUE.equals(getClientProperty(propertyKeys[1])));
	}

	/**
	 * Sets the client property that flags a mandatory text area as empty.
	 */
	public void updateMandatoryState() {

		putClientProperty(propertyKeys[15], isMandatory() && isEmpty());
	}

	/**
	 * Returns whether or not the field is flagged as invalid.
	 * @return true if the field is marked as invalid; false otherwise.
	 */
	public boolean isInvalid() {
		return (ComponentProperties.getBoolean(this, propertyKeys[8]));
	}

	/**
	 * Set whether or not the text field is read only. The value
	 * is stored as a client property.
	 * 
	 * @param readOnly true if read only
	 */
	public void setReadOnly(boolean readOnly) {
		putClientProperty(propertyKeys[14], readOnly);
	}

	/**
	 * Sets the unmodified value of the text area as a client property.
	 *
	 * @param unmodifiedValue The unmodified value, which is typically a String
	 */
	public void setUnmodifiedValue(Object unmodifiedValue) {
		putClientProperty(propertyKeys[0], unmodifiedValue);
	}

	/**
	 * Returns the unmodified value of the component.
	 *
	 * @return the client property or null if not set before
	 */
	public Object getUnmodifiedValue() {
		return (getClientProperty(propertyKeys[13]));
	}

	/**
	 * Get warning state of the text field.
	 * @return true if the warning client property is set to true
	 */
	public boolean isWarning() {
		return Boolean.TRUE.equals(getClientProperty(propertyKeys[12]));
	}

	/**
	 * Set value comparator. Comparator is set
	 * with ClientKeys.VALUE_COMPARATOR key.
	 *
	 * @param valueComparator the comparator used to sort values.
	 */
	public void setValueComparator(Comparator<?> valueComparator) {
		putClientProperty(ClientKeys.VALUE_COMPARATOR, valueComparator);
	}

	/**
	 * Gets the auto sort state.
	 * @return true if the auto sort client property is set to true
	 */
	public boolean isAutoSort() {
		return Boolean.TRUE.equals(getClientProperty(propertyKeys[16]));
	}

	public void refresh() {
		if(isAutoSort()) {
			listHelper.update();
		}
	}
}
