/*
 * Look-and-feel delegate for a DatePicker. It supplies a DatePickerEditor, one lazily created
 * DatePickerPopup and a calendar icon in place of the combo's arrow. The icon variant is chosen
 * from the enabled, focus and hover state.
 */
package com.nokia.widgets.datepicker;

import com.nokia.laf.NetComboBoxUI;
import com.nokia.laf.combobox.NetComboBoxButton;
import com.nokia.laf.util.NetUtils;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ButtonModel;
import javax.swing.ComboBoxEditor;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.ComboPopup;

public class DatePickerUI extends NetComboBoxUI {
    
    private DatePicker myParent;

    private DatePickerPopup myPopup;
    
    private static final Icon CALENDER_ICON;
    private static final Icon FOCUSED_CALENDAR_ICON;
    private static final Icon DISABLED_CALENDAR_ICON;

    /**
     * The three icons are loaded once and shared by every instance.
     */
    static
    {
        CALENDER_ICON = NetUtils.loadIcon("b_ot3_calendar_16x16_normal.png");
        FOCUSED_CALENDAR_ICON = NetUtils.loadIcon("b_ot3_calendar_16x16_focused.png");
        DISABLED_CALENDAR_ICON = NetUtils.loadIcon("b_ot3_calendar_16x16_disabled.png");
    }
    
    public DatePickerUI(DatePicker parent){
        this.myParent = parent;
    }
    
    public static ComponentUI createUI(JComponent c){
        return new DatePickerUI((DatePicker)c);
    }
    
    /**
     * Drops the popup and parent references before the superclass uninstall.
     */
    public void uninstallUI(JComponent c){
        myPopup = null;
        myParent = null;
        super.uninstallUI(c);
    }
    
    public ComboBoxEditor createEditor(){
        DatePickerEditor ed = new DatePickerEditor();
        ed.setParent(this.myParent);
        return ed;
    }
    
    public DatePickerPopup getPopup(){
        return this.myPopup;
    }
        
    /**
     * The popup is created on the first call and then reused, and getPopup returns null until
     * then.
     */
    protected ComboPopup createPopup(){
        if(this.myPopup == null)
            this.myPopup = new DatePickerPopup(this.myParent);         
        return this.myPopup;
    }
    
    /**
     * The same calendar icon is returned whether or not the combo is a table cell editor.
     */
    protected Icon getArrowIcon(boolean isTableCellEditor){
        return new DatePickerIcon();
    }
    
    private class DatePickerIcon implements Icon
    {
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            // The component painting this icon must be a NetComboBoxButton.
            NetComboBoxButton btn = ((NetComboBoxButton)c);
            ButtonModel btnModel =  btn.getModel();
            boolean isHovered = btnModel.isRollover();
            if (c.isEnabled())
            {
                // The focused icon shows only when the picker has focus and the button is not
                // hovered. Hovering falls back to the normal icon.
                if(NetUtils.isFocused(myParent) && !isHovered)
                {
                    FOCUSED_CALENDAR_ICON.paintIcon(c, g, x+2, y);
                }
                else
                {
                    CALENDER_ICON.paintIcon(c, g, x+2, y);
                }
            }
            else
            {
                // The disabled icon is drawn shifted 2 left and 1 down, whereas the other states
                // shift 2 right.
                DISABLED_CALENDAR_ICON.paintIcon(c, g, x-2, y+1);
            }
        }

        public int getIconWidth()
        {
            // All three states report the normal icon's size.
            return CALENDER_ICON.getIconWidth();
        }

        public int getIconHeight()
        {
            return CALENDER_ICON.getIconHeight();
        }        
    }
}
