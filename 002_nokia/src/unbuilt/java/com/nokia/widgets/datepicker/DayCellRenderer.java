package com.nokia.widgets.datepicker;

import com.nokia.laf.util.ColorUtil;
import com.nokia.widgets.util.ComponentUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * This renderer paints a day on the calendar grid.
 */
public final class DayCellRenderer extends DefaultTableCellRenderer {
    
    /**
     * Field for save status after table cell renderer method.
     * true if the cell gets an underline highlight
     */
    private boolean highlighted;
    
    /**
     * Field for save status after table cell renderer method.
     * true if the cell has focus
     */
    private boolean focused;
    
    /**
     * Field for save status after current renderer run.
     * true if the day is disabled
     */
    private boolean dimmed;
        
    /**
     * {@inheritDoc}.
     * Renders a day cell; cells outside the displayed month are rendered blank.
     */
    @Override
    public Component getTableCellRendererComponent(final JTable table,
            final Object value,
            final boolean selected,
            final boolean focus,
            final int row,
            final int column) {
        super.getTableCellRendererComponent(table, value, selected, focus, row, column);
        
                        
        this.setBorder(BorderFactory.createEmptyBorder(3, 6, 3, 6));
        this.setHorizontalAlignment(SwingConstants.CENTER);
        this.setFont(UIManager.getFont(strings[4]));
        
        DayCell view = (DayCell) value;
        
        highlighted = ComponentUtil.isHighlightedCell(table, row, column) && view.isInMonth() && !view.isToday();
        focused = ComponentUtil.isFocusedCell(table, row, column);
        dimmed = view.isDisabled();
        
        if (view.isInMonth()) {                       

            if (dimmed) {
                setForeground(UIManager.getColor(strings[6]));
                setBackground(UIManager.getColor(strings[8]));                
            } else {
                if (!selected) {
                    setForeground(UIManager.getColor(strings[5]));
                    if (view.isToday()) {
                        setBackground(UIManager.getColor(strings[1]));
                    } else {
                        setBackground(DatePickerPopup.highlightColor);
                    }
                } else {
                    setFont(UIManager.getFont(strings[2]));
                    setBackground(UIManager.getColor(strings[7]));
                    setForeground(UIManager.getColor(strings[3]));
                }
            }              
            
        } else {
            
            setText("");
            setBackground(DatePickerPopup.background);
        }
        
        return this;
    }
    
    /**
     * Paints the cell, and on top of this paints a
     * highlight underline. The highlight
     * is not painted if the cell is focused.
     * @param g  Graphics to paint with.
     */
    @Override
    protected void paintComponent(final Graphics g) {
        super.paintComponent(g);

        if (highlighted && !focused && !dimmed) {
            
            Object former = ColorUtil.saveGraphicsState(g); // store and restore
            
            drawUnderline(g, 2, 2, getWidth() - 5, getHeight() - 4, UIManager.getColor(strings[0]));    
            
            ColorUtil.restoreGraphicsState(g, former);
        }                 
    }
    
    /**
     * draws a line below area defined with parameters with given color.
     * @param g  Graphics Context
     * @param x  x position
     * @param y  y position
     * @param width  width
     * @param height  height
     * @param c  Color to use.
     */
    private void drawUnderline(final Graphics g, 
            final int x, 
            final int y, 
            final int width, 
            final int height, 
            final Color c) {
        g.setColor(c);
        int indent = width / 5;
        g.drawLine(x + indent, y + height - 1, x + width - indent, y + height - 1);
    }


    private static final String[] strings;

    static {
        String sa[] = new String[9];
        sa[0] = decode("");
        sa[1] = decode("");
        sa[2] = decode("");
        sa[3] = decode("");
        sa[4] = decode("");
        sa[5] = decode("");
        sa[6] = decode("");
        sa[7] = decode("");
        sa[8] = decode("");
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
            switch (i % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 52;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
