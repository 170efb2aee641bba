package com.nokia.widgets.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * <p>
 * Tracks whether a <code>JTextComponent</code> is empty and publishes the result as a client property,
 * provided the empty state feature is enabled on the component through a client property.
 * </p>
 */
public class EmptyStateTracker implements PropertyChangeListener, DocumentListener {
    private static final String[] strings;

    private JTextComponent component;

    /**
     * Creates a new empty state tracker.
     * 
     * @param textComponent - text component
     */
    public EmptyStateTracker(JTextComponent textComponent) {
        component = textComponent;
        component.addPropertyChangeListener(this);
        component.getDocument().addDocumentListener(this);
    }

    /** @return true if EmptyState property is enabled */
    public boolean isEmptyStateEnabled() {
        return Boolean.TRUE.equals(component.getClientProperty(strings[2]));
    }

    /** @inheritDoc */
    @Override
    public void changedUpdate(DocumentEvent documentEvent) {
        updateEmptyState();
    }

    /** @inheritDoc */
    @Override
    public void insertUpdate(DocumentEvent documentEvent) {
        updateEmptyState();
    }

    /** @inheritDoc */
    @Override
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        if (propertyChangeEvent.getPropertyName().equals(strings[0])) {
            updateEmptyState();
        }
    }

    /** @inheritDoc */
    @Override
    public void removeUpdate(DocumentEvent documentEvent) {
        updateEmptyState();
    }

    private void updateEmptyState() {
        component.putClientProperty(strings[1], isEmptyStateEnabled() && component.getDocument().getLength() == 0);
    }
    
    static {
        strings = new String[] { decode(""), decode(""), decode("") };
    }

    /** Restores a string stored in XOR-masked form. */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int mask;
            switch (n % 5) {
                case 0:
                    mask = 108;
                    break;
                case 1:
                    mask = 53;
                    break;
                case 2:
                    mask = 84;
                    break;
                case 3:
                    mask = 104;
                    break;
                default:
                    mask = 82;
                    break;
            }
            chars[n] = (char) (chars[n] ^ mask);
        }
        return new String(chars).intern();
    }

}
