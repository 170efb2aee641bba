/*
 * Supplies the text editor for the date picker combo box and keeps it tied to the picker's date
 * format. The picker must be set through setPicker before any document event, validation or editor
 * lookup, since those paths read it. Each edit to the field's document reaches changedUpdate,
 * which parses the text and hands it to the picker only when parsing succeeds. When focus leaves
 * the field, validate parses again and throws a ValidationException carrying a format hint if
 * parsing fails.
 */
package com.nokia.widgets.datepicker;

import com.nokia.widgets.ButtonStyles;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextInputContext;
import com.nokia.widgets.text.TextValidator;
import com.nokia.widgets.text.ValidationException;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.Messages;

import java.awt.Component;
import java.awt.Insets;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.logging.Logger;

import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * <code>DatePickerEditor</code> is editor
 * component for <code>DatePicker</code>.
 * 
 */
public class DatePickerEditor extends BasicComboBoxEditor implements TextValidator, DocumentListener {
    
    /**
     * <code>DatePicker</code> instance which this editor is attached to.
     */
    private DatePickerComboBox picker;
    
    /**
     * Creates editor.
     */
    public DatePickerEditor() {
        editor = new PTextField("", 9) {
         
            // Identical text is skipped, so no remove and insert document events reach
            // changedUpdate and the picker is not handed the same date again.
            @Override
            public void setText(String s) {
                if (getText().equals(s)) {
                    return;
                }
                super.setText(s);
            }
        };
        editor.setMargin(new Insets(0, 3, 0, 6));
        editor.setBorder(UIManager.getBorder(strings[4]));
        editor.putClientProperty(strings[3], true);        
        // The editor listens to its own field: focus changes, focus-lost validation and document
        // edits all come back to this object.
        editor.addFocusListener(this);
        ((PTextField) editor).setValidateOnFocusLost(true);
        ((PTextField) editor).addValidator((TextValidator) this); 
        ((PTextField) editor).addDocumentListener((DocumentListener) this);  
    }


    
    @Override
    public Component getEditorComponent() {
        final Integer hint = ClientProperties.getInteger(picker, strings[2]);
        // Alignment changes only when the picker carries an explicit hint; otherwise the field
        // keeps its current alignment.
        if (!ButtonStyles.NOT_SET.equals(hint)) { // then update only if explicitly set
            editor.setHorizontalAlignment(hint);
        }        
        // The extra client property is set only while the popup is open.
        if (picker != null && picker.isPopupVisible()) {
            editor.putClientProperty(strings[1], true);
        }
        return super.getEditorComponent();
    }
    
    /**
     * Sets DatePicker which to use.
     *
     * @param datePicker Reference to picker.
     */
    void setPicker(final DatePickerComboBox datePicker) {
        this.picker = datePicker;
    }
    
    /**
     * Returns text which editor contains, or an empty string
     * if the editor holds no item.
     *
     * @return Entered string.
     */
    private String getEnteredText() {
        return getItem() != null ? getItem().toString() : "";
    }
    
    
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void validate(final TextInputContext t) throws ValidationException {
        String text = getEnteredText();
        try {
            // Empty text is accepted, so a cleared field passes validation.
            if (text.length() > 0) {
                picker.getDateFormat().parse(text);
            }
            
        } catch (Exception e) {
            // Only a SimpleDateFormat exposes a pattern, which goes into the message upper-cased,
            // e.g. dd.MM.yyyy becomes DD.MM.YYYY; any other format gets a bare exception.
            if (picker.getDateFormat() instanceof SimpleDateFormat) {
                String mask = Messages.getString(strings[0]);            
                throw new ValidationException(MessageFormat.format(
                    mask, ((SimpleDateFormat) picker.getDateFormat()).toPattern().toUpperCase()));
            } else {
                throw new ValidationException();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void insertUpdate(final DocumentEvent e) {
        // Inserts and removals are handled like attribute changes, so every document edit runs the
        // same parse-and-forward path.
        changedUpdate(e);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeUpdate(final DocumentEvent e) {
        changedUpdate(e);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void changedUpdate(final DocumentEvent e) {
        String str = getEnteredText();
        try {
            // A ParseException skips setDateText, so half-typed text never reaches the picker.
            picker.getDateFormat().parse(str);
            picker.setDateText(str);
        } catch (ParseException ex) {
            Logger.getLogger(strings[5] + ex.getMessage());
        }
      
    }

    private static final String strings[];

    static {
        String sa[] = new String[6];
        sa[0] = decode("");
        sa[1] = decode("");
        sa[2] = decode("");
        sa[3] = decode("");
        sa[4] = decode("");
        sa[5] = decode("");
        strings = sa;
    }

    /**
     * Decodes a string constant.
     */
    private static String decode(final String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int key;
            // The key cycles through five values by character position, so index 5 uses the same
            // key as index 0.
            switch (i % 5) {
                case 0:
                    key = 30;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
