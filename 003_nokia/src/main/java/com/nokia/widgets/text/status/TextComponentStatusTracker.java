/*
 * Keeps a text component's changed-value status current by refreshing it on document edits, but
 * only once the component has a value under the second lookup name. The constructor calls attach,
 * which registers for property changes and on the current document. When a property event under
 * the first lookup name carries a replaced document, propertyChange moves the document listener to
 * the new document and refreshes. readValue supplies the component's full text to the superclass
 * comparison.
 */
package com.nokia.widgets.text.status;

import java.beans.PropertyChangeEvent;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class TextComponentStatusTracker extends StatusTracker implements DocumentListener {

    /**
     * Same object as the superclass component, typed so the document and text can be read
     * directly.
     */
    private JTextComponent textComponent;

    public TextComponentStatusTracker(JTextComponent component) {
        super(component);
        this.textComponent = component;
        // attach dereferences textComponent, so it must follow the assignment above.
        attach();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        // Edits are ignored until this client property is non-null, skipping the read and
        // comparison on each keystroke.
        if ( textComponent.getClientProperty(lookupStrings[1]) != null ) {
            refreshStatus();
        }
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        // Inserts and removals share the same guarded path.
        changedUpdate( e );
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        changedUpdate( e );
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        // The old and new values are cast to Document, so this property name must carry documents
        // or null.
        if  (lookupStrings[0].equals( evt.getPropertyName() )) {
            // move the listener from the old document to the new one
            Document newDoc = (Document) evt.getNewValue();
            if ( newDoc != null ) {
                newDoc.addDocumentListener(this);
            }
            Document oldDoc = (Document) evt.getOldValue();
            if ( oldDoc != null ) {
                oldDoc.removeDocumentListener(this);
            }
            // Refreshes after the swap because the new document may hold different text.
            refreshStatus();
        }
    }

    @Override
    protected void detach() {
        super.detach();
        // The null check mirrors attach so a component without a document still detaches its
        // property listener.
        if ( textComponent.getDocument() != null ) {
            textComponent.getDocument().removeDocumentListener(this);
        }
    }

    @Override
    protected void attach() {
        super.attach();
        if ( textComponent.getDocument() != null ) {
            textComponent.getDocument().addDocumentListener(this);
        }
    }

    @Override
    public Object readValue() {
        return textComponent.getText();
    }

    /**
     * Two names decoded once below: index 0 is matched against property events whose values are
     * documents, index 1 guards changedUpdate.
     */
    private static final String[] lookupStrings;

    // decode the lookup strings
    static {
        String[] items = new String[2];
        String encoded = "";
        char res = 0x00;
        int delta = 0x00;
        int idx = 0;

        encoded = "";
        delta = 5;
        char[] chars = encoded.toCharArray();

        // Each character is XORed with the key picked by its index modulo 5, so index 6 uses the
        // remainder-1 key; the second entry is decoded the same way.
        for (int i = 0; i < chars.length; i++) {
            int r = i % delta;
            char c = chars[i];
            switch (r) {
                case 0:
                    res = (char)(c ^ 0x30);
                    break;
                case 1:
                    res = (char)(c ^ 0x05);
                    break;
                case 2:
                    res = (char)(c ^ 0x7D);
                    break;
                case 3:
                    res = (char)(c ^ 0x3E);
                    break;
                default:
                    res = (char)(c ^ 0x4A);
            }
            chars[i] = res;
        }
        String str = (new String(chars)).intern();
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
                    res = (char)(c ^ 0x30);
                    break;
                case 1:
                    res = (char)(c ^ 0x05);
                    break;
                case 2:
                    res = (char)(c ^ 0x7D);
                    break;
                case 3:
                    res = (char)(c ^ 0x3E);
                    break;
                default:
                    res = (char)(c ^ 0x4A);
            }
            chars[i] = res;
        }
        str = (new String(chars)).intern();
        items[idx] = str;

        // Assigned only after both entries are filled.
        lookupStrings = items;
    }

}
