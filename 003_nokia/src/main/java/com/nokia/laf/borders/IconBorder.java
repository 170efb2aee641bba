/*
 * Reserves a right inset for a check-mark icon when the component carries the style value under
 * strings[0]. It paints that icon when the component's selection, compared as text and ignoring
 * case, differs from the client property under strings[1]. getSelection supplies the compared
 * value; by default it casts to AbstractButton and boxes isSelected, and subclasses may override
 * it.
 */
package com.nokia.laf.borders;

import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.StyleUtil;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

/**
 * IconBorder is a special border that reserves space for the selection icon and paints the icon when the
 * component's selection differs from the value stored in one of its client properties.
 */
public class IconBorder extends BaseBorder
{

    private static final int rightInset = 10;
    /**
     * A negative offset pulls the icon 2 pixels in from the right edge.
     */
    private static final int iconOffset = -2;

    public IconBorder()
    {
        super(new Insets(0, 0, 0, rightInset) );
    }

    @Override
    public Insets getBorderInsets(Component c)
    {
        // Starts from fresh zero insets so each call returns its own instance.
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets)
    {
        Insets rv = super.getBorderInsets(c, insets);
        // Without that style value the right inset drops to 0, so no space is reserved for the
        // icon.
        if( !StyleUtil.hasStyleValue( (JComponent) c, (Object) strings[0]) )
            rv.right = 0;
        return rv;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
    {
        Graphics2D g2 = (Graphics2D)g;
        JComponent jc = (JComponent)c;
        Object unselected = jc.getClientProperty(strings[1]);
        // Painting needs both the property and a non-null selection. For example, selection true
        // against property "false" paints, while property "TRUE" does not, because the comparison
        // ignores case.
        if( unselected != null
             && getSelection(jc) != null
             && !getSelection(jc).toString().equalsIgnoreCase(unselected.toString()))
        {
            // A radio button paints the mark only while it is selected.
            if(c instanceof JRadioButton && !((JRadioButton)c).isSelected()){
                return; // if it's a JRadioButton it might be unselected, so no point in painting.
            }
            paintIcon(g2, jc,
                    IconFactory.getIcon(jc,
                    IconFactory.checkMark()), iconOffset, -1);
        }

    }

    private void paintIcon(final Graphics2D g2, final JComponent jc, final Icon icon, final int xOffset,
        final int yOffset)
    {
        // Positions come from the component's own size, not the border's x, y, w, h. Width 120,
        // height 30 and a 16x16 icon give x = 120-16-2 = 102 and y = 15-8-1 = 6.
        icon.paintIcon(jc, g2,
                jc.getWidth() - icon.getIconWidth() + xOffset, jc.getHeight() / 2 - icon.getIconHeight() / 2 + yOffset);
    }

    protected Object getSelection(JComponent jc)
    {
        // Boxing into Boolean makes toString yield "true" or "false" for the comparison in
        // paintBorder.
        return ((AbstractButton)jc).isSelected();
    }

    /**
     * Property and style keys, built once at class load through decode.
     */
    private final static String[] strings;
    static
    {
        String[] values = new String[2];
        values[0] = decode("");
        values[1] = decode("");
        strings = values;
    }

    // XORs each character with a five-part repeating key
    private static String decode(final String text)
    {
        // Same XOR scheme as the other borders but with its own key values; the result is
        // interned.
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
            case 0:
                key = 56;
                break;
            case 1:
                key = 86;
                break;
            case 2:
                key = 31;
                break;
            case 3:
                key = 63;
                break;
            default:
                key = 80;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }


}
