/*
 * Provides the combo box UI delegate for the date picker, wiring the picker it was built for into
 * both the editor and the popup. The popup is created lazily on the first createPopup call and
 * reused afterwards, and uninstallUI drops both the popup and the picker references. The drop-down
 * arrow is an inner icon that picks one of three shared static images on each paint, based on
 * enabled state, picker highlight and button rollover.
 */
package com.nokia.widgets.datepicker;

import com.nokia.laf.StyledComboBoxUI;
import com.nokia.laf.combobox.ComboBoxButton;
import com.nokia.laf.util.ColorUtil;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ComboBoxEditor;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.ComboPopup;

/**
 * ComboBoxUI for DatePicker.
 */
public class DatePickerUI extends StyledComboBoxUI {
    
    /**
     * DatePickerPopup instance.
     */
    private DatePickerPopup popup;
    
    /**
     * DatePicker instance which to use.
     */
    private DatePickerComboBox picker;
    
    /**
     * Creates ui delegate for DatePicker.
     * @param datePicker The DatePicker.
     */
    public DatePickerUI(final DatePickerComboBox datePicker) {
        this.picker = datePicker;
    }

    /**
     * Creates instance for components.
     * @param c <code>DatePicker</code> instance.
     * @return DatePicker UI instance.
     */
    public static ComponentUI createUI(final JComponent c) {
        // The component passed in must be a DatePickerComboBox, or the cast throws.
        return new DatePickerUI((DatePickerComboBox) c);
    }

    /**
     * Uninstalls UI, nulls also the popup component.
     * @param c <code>DatePicker</code> instance.
     */
    @Override
    public void uninstallUI(final JComponent c) {
        popup = null;
        picker = null;
        super.uninstallUI(c);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ComboBoxEditor createEditor() {
        DatePickerEditor editor = new DatePickerEditor();
        // The editor reads the date format from this picker in its validation and document
        // handling.
        editor.setPicker(this.picker);
        return editor;
    }

    /**
     * Returns the popup, or null if it has not been created.
     */
    public DatePickerPopup getPopup() {
        return popup;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected ComboPopup createPopup() {
        // Repeated calls return the same popup, so getPopup matches the instance the superclass
        // installed.
        if (popup == null) {
            popup = new DatePickerPopup(picker);
        }
        return popup;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Icon createArrowIcon(final boolean off) {
        // The off flag is ignored; the returned icon decides its look at paint time instead.
        return new ArrowIcon();
    }

//start of implementation of class: ArrowIcon

    /**
     * ArrowIcon.
     */
    private class ArrowIcon implements Icon {

        /**
         * {@inheritDoc}
         */
        @Override
        public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
            // The cast requires the icon to be painted only on a ComboBoxButton, whose model
            // reports rollover.
            boolean over = ((ComboBoxButton) c).getModel().isRollover();

            if (c.isEnabled()) {
                // The hover image shows when the picker is highlighted but the arrow button itself
                // is not rolled over; a rolled-over or unhighlighted button gets the normal image.
                if (ColorUtil.isHighlighted(picker) && !over) {
                    hoverArrowIcon.paintIcon(c, g, x + 2, y);
                } else {
                    arrowIcon2.paintIcon(c, g, x + 2, y);
                }
            } else {
                // The disabled image is drawn 4 pixels further left and 1 pixel lower than the
                // enabled images, e.g. at (8, 1) instead of (12, 0) for x = 10, y = 0.
                disabledArrowIcon.paintIcon(c, g, x - 2, y + 1);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int getIconWidth() {
            // Size comes from the normal image for every state, so the other two images are
            // expected to fit the same box.
            return arrowIcon2.getIconWidth();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int getIconHeight() {
            return arrowIcon2.getIconHeight();
        }
    }

//end of implementation of class: ArrowIcon
    
    private static final Icon arrowIcon2;
    private static final Icon hoverArrowIcon;

    private static final Icon disabledArrowIcon;
    
    static {
        arrowIcon2 = ColorUtil.getIcon(decode(""));
        hoverArrowIcon = ColorUtil.getIcon(decode(""));
        disabledArrowIcon = ColorUtil.getIcon(decode(""));
    }

    /**
     * Decodes a string constant.
     */
    private static String decode(final String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 48;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 55;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
