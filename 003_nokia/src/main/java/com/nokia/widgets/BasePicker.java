package com.nokia.widgets;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxEditor;

import com.nokia.widgets.text.PTextField;

/**
 * The base of the widgets' combo boxes: its editor is a PTextField, and its size variant and text alignment
 * reach the editor.
 */
public class BasePicker extends JComboBox<Object> implements PropertyChangeListener {

	private static final long serialVersionUID = 1L;

	public BasePicker() {
		setEditor(new BasicComboBoxEditor() {
			@Override
			protected JTextField createEditorComponent() {
				PTextField field = new PTextField("", 9);
				field.setBorder(null);
				return field;
			}
		});
		addPropertyChangeListener(ClientKeys.SIZE_VARIANT, this);
	}

	/** The text field of the editor; null before the editor is set. */
	public JTextField getEditorField() {
		return getEditor() == null ? null : (JTextField) getEditor().getEditorComponent();
	}

	/** "small", "mini" or "regular", as the client property ClientKeys.SIZE_VARIANT. */
	public void setSizeVariant(String variant) {
		putClientProperty(ClientKeys.SIZE_VARIANT, variant);
	}

	/** Whether the popup list is as wide as its widest item rather than as the combo box. */
	public void setPackPopupWidth(boolean pack) {
		putClientProperty("packPopupWidth", pack);
	}

	/** Aligns the text of the editor and of the renderer (a SwingConstants value). */
	public void setHorizontalAlignment(int alignment) {
		getEditorField().setHorizontalAlignment(alignment);
		if (getRenderer() instanceof JLabel) {
			((JLabel) getRenderer()).setHorizontalAlignment(alignment);
		}
	}

	/** Hands the size variant on to the editor field. */
	public void propertyChange(PropertyChangeEvent evt) {
		if (ClientKeys.SIZE_VARIANT.equals(evt.getPropertyName()) && getEditorField() != null) {
			getEditorField().putClientProperty(ClientKeys.SIZE_VARIANT, evt.getNewValue());
		}
	}
}
