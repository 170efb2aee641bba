package com.nokia.widgets.text.status;

import com.nokia.widgets.ComponentCounter;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * StatusBinder for combo boxes.
 */
public class ComboBoxStatusBinder extends StatusBinder implements ItemListener,
		DocumentListener {

	private JComboBox comboBox = null;
	private static final String[] keys;

	/**
	 * Constructs a combo box status binder, associated with the specified combo
	 * box.
	 */
	public ComboBoxStatusBinder(JComboBox comboBox) {
		super(comboBox);
		this.comboBox = comboBox;
		attach();
	}

	/**
	 * Returns the current value of the combo box (if the combo box is editable,
	 * it returns its editor component's text; otherwise it returns the
	 * combobox's selected item).
	 */
	@Override
	public Object currentValue() {
		JTextComponent editor = getEditorComponent();
		if (comboBox.isEditable() && editor != null)
			return editor.getText();
		return comboBox.getSelectedItem();
	}

	/**
	 * It attaches itself as an item listener to the combo box, so change in
	 * combo's value is traced.
	 */
	@Override
	protected void attach() {
		super.attach();
		comboBox.addItemListener(this);
		JTextComponent editorComponent = getEditorComponent();
		if (editorComponent != null)
			editorComponent.getDocument().addDocumentListener(this);
	}

	/**
	 * Removes itself from the combo box.
	 */
	@Override
	protected void detach() {
		super.detach();
		comboBox.removeItemListener(this);
		JTextComponent editorComponent = getEditorComponent();
		if (editorComponent != null)
			editorComponent.getDocument().removeDocumentListener(this);
	}

	/**
	 * Called when a property changes in the combo box. If the editor was
	 * replaced, this binder moves its document listener from the old editor's
	 * component to the new one; on certain other property changes it
	 * refreshes.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		int orig = StatusBinder.updateCount;
		super.propertyChange(e);
		if (keys[2].equals(e.getPropertyName())) {
			ComboBoxEditor oldEditor = (ComboBoxEditor) e.getOldValue();
			ComboBoxEditor newEditor = (ComboBoxEditor) e.getNewValue();
			JTextComponent oldtc = editorTextComponent(oldEditor);
			if (oldtc != null)
				oldtc.getDocument().removeDocumentListener(this);
			JTextComponent newtc = editorTextComponent(newEditor);
			if (newtc != null)
				newtc.getDocument().addDocumentListener(this);
		}
		if (keys[1].equals(e.getPropertyName()) || keys[0].equals(e.getPropertyName()))
			refresh();
		if (orig != 0)
			ComponentCounter.count++;
	}

	/**
	 * Called when the value of the combo changes (item state changes).
	 */
	public void itemStateChanged(ItemEvent itemEvent) {
		refresh();
	}

	/**
	 * Called when an update to the document is made; refreshes the status.
	 */
	public void changedUpdate(DocumentEvent e) {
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

	private JTextComponent editorTextComponent(ComboBoxEditor editor) {
		if (editor != null && editor.getEditorComponent() instanceof JTextComponent)
			return (JTextComponent) editor.getEditorComponent();
		return null;
	}

	private JTextComponent getEditorComponent() {
		return editorTextComponent(comboBox.getEditor());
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
				key = 24;
				break;
			case 1:
				key = 106;
				break;
			case 2:
				key = 107;
				break;
			case 3:
				key = 71;
				break;
			default:
				key = 43;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	static {
		keys = new String[] { decode(""), decode(""), decode("") };
	}
}
