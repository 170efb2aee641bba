package com.nokia.widgets.text.status;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Comparator;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.text.JTextComponent;

import com.nokia.laf.util.LafUtil;
import com.nokia.widgets.ClientKeys;

/**
 * The StatusTracker provide a way to read the value(s) of a component and to
 * determine if this value has been changed. Each different component type has its own
 * subclass.
 */
public abstract class StatusTracker implements PropertyChangeListener {

    protected JComponent component;
    
    public static int updateCount;
    /* (non-JavaDoc)
    * Static factory method. Creates a status tracker
    * for the given text component <code>JTextComponent</code>.
    * This status tracker listens to the various properties
    * and changes in the component and updates itself
    * accordingly, such as tracking changing to the component's
    * document.
     */
    public static StatusTracker createForTextComponent( JTextComponent component ) {
        return new TextComponentStatusTracker(component);
    }

    /* (non-JavaDoc)
     * Static factory method. Creates a status tracker
     * for the given spinner <code>JSpinner</code>.
     * This status tracker listens to the various properties
     * and changes in the component and updates itself
     * accordingly.
     */
    public static StatusTracker createForSpinner( JSpinner spinner ) {
        return new StatusMessage(spinner);
    }

    /* (non-JavaDoc)
     * Static factory method. Creates a status tracker
     * for the given combo box <code>JComboBox</code>.
     * This status tracker listens to the various properties
     * and changes in the component and updates itself
     * accordingly, such as tracking changing to the combo box's
     * editor.
     */
    public static StatusTracker createForComboBox( JComboBox comboBox ) {
        return new ComboBoxStatusTracker(comboBox);
    }
    
    /* (non-JavaDoc)
     * Static factory method. Creates a status tracker
     * for the given button <code>AbstractButton</code>.
     * This status tracker listens to the various properties
     * and changes in the component and updates itself
     * accordingly.
     */
    public static StatusTracker createForButton( AbstractButton button ) {
        return new ButtonStatusTracker(button);
    }

    public StatusTracker(JComponent component) {
        this.component = component;
    }

    protected void attach() {
        component.addPropertyChangeListener(this);
    }

    protected void detach() {
        component.removePropertyChangeListener(this);
    }

    /**
    * Release resources or listeners that are used for client properties monitoring.
     */
    public void release(JComponent component) {
        detach();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if  (StatusTracker.lookupStrings[0].equals( evt.getPropertyName() )) {
            refreshStatus();
        }
    }

    protected void refreshStatus() {
        int i = updateCount;
        if  (component.getClientProperty(StatusTracker.lookupStrings[3]) == null) {
            component.putClientProperty( StatusTracker.lookupStrings[4], null );
            component.repaint();
            return;
        } else {

            Object newValue = readValue();
            Boolean valueChanged = isValueChanged( component, newValue);
            component.putClientProperty( StatusTracker.lookupStrings[2], valueChanged );
            component.repaint();
            if (i != 0) {
                LafUtil.toggleFlag = !LafUtil.toggleFlag;
            }
        }
    }

    public abstract Object readValue();

    private boolean isValueChanged( JComponent component, Object newValue ) {
        // no reference value, nothing to compare against
        Object oldValue = component.getClientProperty( StatusTracker.lookupStrings[1] );
        if ( oldValue == null ) {
            return false;
        }

        // check for change
        Comparator<Object> comparator =
                (Comparator<Object>) component.getClientProperty( ClientKeys.VALUE_COMPARATOR );
        if ( comparator == null ) {
            // default comparator
            comparator = StatusTracker.comparator;
        }
        if ( comparator.compare(oldValue, newValue) != 0 ) {
            return true;
        }
        return false;
    }

    private static Comparator<Object> comparator = new ValueComparator();

    // decode the lookup strings
    static {
        String[] items = new String[5];
        String encoded = "";
        char res = 0x00;
        int delta = 0x00;
        int idx = 0;

        encoded = "";
        delta = 5;
        char[] chars = encoded.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            int r = i % delta;
            char c = chars[i];
            switch (r) {
                case 0:
                    res = (char)(c ^ 0x1A);
                    break;
                case 1:
                    res = (char)(c ^ 0x42);
                    break;
                case 2:
                    res = (char)(c ^ 0x36);
                    break;
                case 3:
                    res = (char)(c ^ 0x05);
                    break;
                default:
                    res = (char)(c ^ 0x32);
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
                    res = (char)(c ^ 0x1A);
                    break;
                case 1:
                    res = (char)(c ^ 0x42);
                    break;
                case 2:
                    res = (char)(c ^ 0x36);
                    break;
                case 3:
                    res = (char)(c ^ 0x05);
                    break;
                default:
                    res = (char)(c ^ 0x32);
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
                    res = (char)(c ^ 0x1A);
                    break;
                case 1:
                    res = (char)(c ^ 0x42);
                    break;
                case 2:
                    res = (char)(c ^ 0x36);
                    break;
                case 3:
                    res = (char)(c ^ 0x05);
                    break;
                default:
                    res = (char)(c ^ 0x32);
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
                    res = (char)(c ^ 0x1A);
                    break;
                case 1:
                    res = (char)(c ^ 0x42);
                    break;
                case 2:
                    res = (char)(c ^ 0x36);
                    break;
                case 3:
                    res = (char)(c ^ 0x05);
                    break;
                default:
                    res = (char)(c ^ 0x32);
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
                    res = (char)(c ^ 0x1A);
                    break;
                case 1:
                    res = (char)(c ^ 0x42);
                    break;
                case 2:
                    res = (char)(c ^ 0x36);
                    break;
                case 3:
                    res = (char)(c ^ 0x05);
                    break;
                default:
                    res = (char)(c ^ 0x32);
            }
            chars[i] = res;
        }
        str = (new String(chars)).intern();
        items[idx] = str;

        lookupStrings = items;
    }

    private final static String[] lookupStrings;

    private static class ValueComparator implements Comparator<Object> {
        @Override
        public int compare(Object o1, Object o2) {
            // both are null
            if ( ( o1 == null ) && ( o2 == null ) ) {
                return 0;
            }
            // first is null, second not null
            else if ( ( o1 == null ) && ( o2 != null ) ) {
                return (o2.toString().length() == 0) ? 0 : -1;
            }
            // first not null, second is null
            else if ( ( o1 != null ) && ( o2 == null ) ) {
                return (o1.toString().length() == 0) ? 0 : 1;
            }
            // both not null
            else {
                try {
                    BigDecimal v1 = new BigDecimal( o1.toString() );
                    BigDecimal v2 = new BigDecimal( o2.toString() );
                    return v1.compareTo( v2 );
                }
                catch ( Exception anyException ) {
                    // values are not numbers
                    return o1.toString().compareTo(o2.toString());
                }
            }
        }
    }
    
   
}
