package com.nokia.widgets.text.status;

import java.beans.PropertyChangeEvent;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * StatusBinder for text components.
 */
public class TextStatusBinder extends StatusBinder implements DocumentListener {

	private JTextComponent textComponent;
	private static final String[] keys;

	/**
	 * Constructs a new text status binder, associated with the specified text
	 * component.
	 */
	public TextStatusBinder(JTextComponent textComponent) {
		super(textComponent);
		this.textComponent = textComponent;
		attach();
	}

	/**
	 * Updates when there are changes in the document (i.e. editing). The
	 * refresh only happens while the text component has a certain client
	 * property set to a non-null value.
	 */
	public void changedUpdate(DocumentEvent e) {
		if (textComponent.getClientProperty(keys[1]) != null)
			refresh();
	}

	/**
	 * Delegates to changedUpdate().
	 */
	public void insertUpdate(DocumentEvent e) {
		changedUpdate(e);
	}

	/**
	 * Delegates to changedUpdate().
	 */
	public void removeUpdate(DocumentEvent e) {
		changedUpdate(e);
	}

	/**
	 * Fired when a property change in the text component occurs. When the
	 * document is replaced, it is added as a listener to the new document,
	 * removed from the old document (if there is one) and refreshes itself.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		super.propertyChange(e);
		if (keys[0].equals(e.getPropertyName())) {
			Document newDoc = (Document) e.getNewValue();
			if (newDoc != null)
				newDoc.addDocumentListener(this);
			Document oldDoc = (Document) e.getOldValue();
			if (oldDoc != null)
				oldDoc.removeDocumentListener(this);
			refresh();
		}
	}

	/**
	 * Detaches the binder from its text field. It removes itself as a document
	 * listener.
	 */
	@Override
	protected void detach() {
		super.detach();
		if (textComponent.getDocument() != null)
			textComponent.getDocument().removeDocumentListener(this);
	}

	/**
	 * Attaches the binder to the associated text component. It adds itself as a
	 * document listener to the textComponent.
	 */
	@Override
	protected void attach() {
		super.attach();
		if (textComponent.getDocument() != null)
			textComponent.getDocument().addDocumentListener(this);
	}

	/**
	 * Returns the current text field value.
	 */
	@Override
	public Object currentValue() {
		return textComponent.getText();
	}

	/**
	 * Decodes a string by XOR-ing each character with a repeating five-value key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 108;
				break;
			case 1:
				key = 114;
				break;
			case 2:
				key = 65;
				break;
			case 3:
				key = 42;
				break;
			default:
				key = 69;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	static {
		keys = new String[] { decode(""), decode("") };
	}
}
