/*
 * Keeps a combo box's changed-value status current by refreshing it when the selection changes,
 * when the text in the current editor's document changes, or when certain properties change. The
 * constructor calls attach, which registers the tracker as property, item and document listener,
 * and detach undoes the same three registrations. When the combo box swaps editors, propertyChange
 * moves the document listener from the old editor's text component to the new one. readValue feeds
 * the superclass refresh with the editor text for an editable combo, otherwise with the selected
 * item.
 */
package com.nokia.widgets.text.status;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import com.nokia.laf.util.LafUtil;

/**
 * To track editior changes in a combo box we should consider the following situations:
 * 1. The combo box is not editable - the selection changes it's value.
 * 2. Editable combo box replaces its editor(s) so we should monitor existing one, track it and update
 *    the value status.
 * 3. Editable combo box - editor content changed.
 *
 */
public class ComboBoxStatusTracker extends StatusTracker implements ItemListener, DocumentListener {

    /**
     * Same object as the superclass component field, kept with its combo box type so the editor
     * and selection can be read without casts.
     */
    private JComboBox comboBox;

    public ComboBoxStatusTracker(JComboBox component) {
        super(component);
        this.comboBox = component;
        // attach reads the editor through comboBox, so it must run after the field is assigned or
        // it would dereference null.
        attach();

    }

    @Override
    public Object readValue() {
        // if combo is editable we track the editor of the combo
        JTextComponent editor = getEditorTextComponent();
        // An editable combo whose editor component is not a JTextComponent falls through to the
        // selected item, as a non-editable one does; the editor text is read even before it is
        // committed as the selection.
        if ( comboBox.isEditable() && (editor != null) ) {
            return editor.getText();
        }
        else {
            // non editable combo box
            return comboBox.getSelectedItem();
        }
    }

    @Override
    protected void attach() {
        super.attach();
        comboBox.addItemListener( this );
        // Only the editor present at attach time is hooked here; later replacements are handled in
        // propertyChange.
        JTextComponent editor = getEditorTextComponent();
        if ( editor != null ) {
            editor.getDocument().addDocumentListener( this );
        }
    }

    @Override
    protected void detach() {
        super.detach();
        comboBox.removeItemListener( this );
        JTextComponent editor = getEditorTextComponent();
        if ( editor != null ) {
            editor.getDocument().removeDocumentListener( this );
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The shared counter is read before the superclass handler runs; the saved value plus one
        // is written back only if LafUtil.toggleFlag is set afterwards.
        int i = StatusTracker.updateCount;
        super.propertyChange( evt );
        // Values for this property name are cast to ComboBoxEditor, so each must be an editor or
        // null; moving the listener keeps the current editor's document feeding refreshes, and a
        // non-text editor yields null and is skipped.
        if  (lookupStrings[2].equals( evt.getPropertyName() )) {
            ComboBoxEditor oldEditor = (ComboBoxEditor) evt.getOldValue();
            ComboBoxEditor newEditor = (ComboBoxEditor) evt.getNewValue();
            JTextComponent tc = textComponentOf( oldEditor );
            if ( tc != null ) {
                tc.getDocument().removeDocumentListener(this);
            }
            tc = textComponentOf( newEditor );
            if ( tc != null ) {
                tc.getDocument().addDocumentListener(this);
            }
        }
        // Either of the first two lookup names triggers a refresh so the status reflects the new
        // property value.
        if  (lookupStrings[0].equals( evt.getPropertyName() )
                || lookupStrings[1].equals( evt.getPropertyName() ) ) {
            refreshStatus();
        }
        if (LafUtil.toggleFlag) {
            i++;
            StatusTracker.updateCount = i;
        }

    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // JComboBox fires an event for the deselected and for the selected item, so one selection
        // change can refresh twice.
        refreshStatus();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        refreshStatus();
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        // Inserts and removals route through changedUpdate so every document edit refreshes the
        // same way.
        changedUpdate( e );
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        changedUpdate( e );
    }

    /**
     * Returns null for a null editor or one whose component is not a JTextComponent, which callers
     * treat as nothing to listen to.
     */
    private JTextComponent textComponentOf( ComboBoxEditor editor ) {
        if ( (editor != null) && (editor.
                getEditorComponent() instanceof JTextComponent ) ) {
            return (JTextComponent) editor.getEditorComponent();
        }
        return null;
    }

    private JTextComponent getEditorTextComponent() {
        return textComponentOf( comboBox.getEditor() );
    }

    /**
     * Property names filled once by the static initializer below; indexes 0 to 2 are read in
     * propertyChange.
     */
    private static final String[] lookupStrings;

    // decode the lookup strings
    static {
        String[] items = new String[3];
        String encoded = "";
        char res = 0x00;
        int delta = 0x00;
        int idx = 0;

        encoded = "";
        delta = 5;
        char[] chars = encoded.toCharArray();

        // Each character is XORed with one of five keys chosen by its index modulo 5, so index 7
        // uses the key for remainder 2; the result is interned before it is compared with property
        // names.
        for (int i = 0; i < chars.length; i++) {
            int r = i % delta;
            char c = chars[i];
            switch (r) {
                case 0:
                    res = (char)(c ^ 0x5B);
                    break;
                case 1:
                    res = (char)(c ^ 0x1C);
                    break;
                case 2:
                    res = (char)(c ^ 0x6A);
                    break;
                case 3:
                    res = (char)(c ^ 0x6D);
                    break;
                default:
                    res = (char)(c ^ 0x7A);
            }
            chars[i] = res;
        }
        String str = (new String(chars)).intern();
        items[idx] = str;

        // The second and third entries repeat the same decoding with the same five keys.
        idx++;
        encoded = "";
        delta = 5;
        chars = encoded.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            int r = i % delta;
            char c = chars[i];
            switch (r) {
                case 0:
                    res = (char)(c ^ 0x5B);
                    break;
                case 1:
                    res = (char)(c ^ 0x1C);
                    break;
                case 2:
                    res = (char)(c ^ 0x6A);
                    break;
                case 3:
                    res = (char)(c ^ 0x6D);
                    break;
                default:
                    res = (char)(c ^ 0x7A);
            }
            chars[i] = res;
        }
        str = (new String(chars)).intern();
        items[idx] = str;

        idx++;
        encoded = "";
        delta = 5;
        chars = encoded.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            int r = i % delta;
            char c = chars[i];
            switch (r) {
                case 0:
                    res = (char)(c ^ 0x5B);
                    break;
                case 1:
                    res = (char)(c ^ 0x1C);
                    break;
                case 2:
                    res = (char)(c ^ 0x6A);
                    break;
                case 3:
                    res = (char)(c ^ 0x6D);
                    break;
                default:
                    res = (char)(c ^ 0x7A);
            }
            chars[i] = res;
        }
        str = (new String(chars)).intern();
        items[idx] = str;

        // Assigned only after all three entries are filled, so the final field never holds a
        // partly built array.
        lookupStrings = items;
    }

}
