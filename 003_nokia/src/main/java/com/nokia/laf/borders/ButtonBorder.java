/*
 * Paints the border of Swing buttons. paintBorder narrows the clip by style, then picks a
 * background and an outline color from the model's enabled, rollover, pressed and armed states and
 * from the popup state. It then paints a shadow or fill, a highlight through paintHighlight, a
 * gradient focus outline in one pressed state, and finally the background through the overridable
 * paintButtonBackground. While a popup is shown the insets become 4 on every side. Color and style
 * keys come from the strings array, filled once by the static block through decode. The caller's
 * clip is saved first and put back at the end.
 */
package com.nokia.laf.borders;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.Palette;
import com.nokia.laf.util.LafUtil;
import com.nokia.widgets.WidgetKeys;
import com.nokia.widgets.buttons.OutlinedButton;
import com.nokia.widgets.util.ButtonState;
import com.nokia.widgets.util.DisplaySettings;
import com.nokia.widgets.util.StyleUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.UIManager;

public class ButtonBorder extends BaseBorder
{




    public ButtonBorder()
    {
        // Default insets are top 2, left 3, bottom 4, right 3, used whenever no popup is shown.
        super(new Insets(2, 3, 4, 3));
    }


    @Override
    public Insets getBorderInsets(final Component c, final Insets insets)
    {
        // A shown popup replaces all other insets with an even 4-pixel margin, written into the
        // caller's object without asking the base class.
        if( ButtonState.isPopupShown( (JComponent) c) )
        {
            insets.left = insets.bottom = insets.right = insets.top = 4;
            return insets;
        }

        Insets rv = super.getBorderInsets(c, insets);
        // The style under strings[0] trims the bottom inset from 4 to 3, turning (2,3,4,3) into
        // (2,3,3,3).
        if(StyleUtil.hasStyle( (JComponent) c, strings[0]) )
            rv.bottom = 3;
        return rv;
    }

    @Override
    public Insets getBorderInsets(final Component c)
    {
        // Allocates a fresh Insets for the popup case and otherwise defers to the base class.
        return ButtonState.isPopupShown( (JComponent) c) ? new Insets(4, 4, 4, 4) : super.getBorderInsets(c);
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
    {
        // Saved so the clips narrowed below can be undone at the end of the method.
        Shape clip = g.getClip();
        boolean clipBottom = StyleUtil.hasStyle( (JComponent) c, strings[8]);
        boolean clipTop = StyleUtil.hasStyle( (JComponent) c, strings[4]);
        final boolean disableHighlight = Boolean.TRUE.equals(((JComponent)c).getClientProperty(WidgetKeys.DISABLE_HIGHLIGHT));

        // Cutting 4 pixels off the bottom hides the lower edge; a 30-pixel-tall button keeps rows
        // y to y+25.
        if(clipBottom)
            g.clipRect(x, y, w, h-4);
        // The top clip drops the first row, and once the bottom clip is in place it applies only
        // when flag is set.
        if((!clipBottom || flag) && clipTop)
            g.clipRect(x, y + 1, w, h);

        AbstractButton b = (AbstractButton) c;
        ButtonModel m = b.getModel();
        Color selectedBg = UIManager.getColor(strings[11]);
        Color outlineColor = Palette.getOutlineColor();

        boolean isPressedAndArmed = isPressedAndArmed(b);
        boolean isPressed = isButtonPressed(c);
        boolean isPopupShown     = ButtonState.isPopupShown(b);

        // Disabled or inactive buttons get the disabled background and no outline color, which
        // later skips paintHighlight.
        if(!m.isEnabled() || ButtonState.isInactive(b))
        {
            selectedBg = Palette.getDisabledBackground();
            outlineColor = null;
        }
        else // enabled
        {
            boolean rollover = m.isRollover();
            if(clipBottom)
                outlineColor = UIManager.getColor(strings[6]);

            // Rollover changes the background only when the button is not pressed and armed;
            // pressed and armed takes its outline color from strings[7] instead.
            if(rollover && !isPressedAndArmed)
                selectedBg = Palette.getRolloverBackground();
            else if(isPressedAndArmed)
                outlineColor = UIManager.getColor(strings[7]);

            // LafUtil's pressed state overrides the outline chosen above, because && binds before
            // ||. Pressed-and-armed buttons that are not OutlinedButton, and shown popups, lose
            // the outline; every other case uses strings[10]. The background switches to
            // strings[9] unless this is a rollover that is not pressed and armed.
            if(isPressed)
            {
                if(isPressedAndArmed && !(c instanceof OutlinedButton) || isPopupShown)
                    outlineColor = null;
                else
                    outlineColor = UIManager.getColor(strings[10]);

                if(!rollover || isPressedAndArmed)
                    selectedBg = UIManager.getColor(strings[9]);
            }
        }

        // Paint shadow
        if(!isPressedAndArmed && b.isEnabled() &&
                !ButtonState.isInactive(b)   &&
                !isPopupShown)
        {
            // The shadow uses the color array under strings[3], insets (1,1,2,1), one extra pixel
            // of height and radius 8. After a shadow the fill follows only when flag is set, while
            // buttons without a shadow are filled directly.
            if(LafUtil.hasShadow(b))
            {
                LafUtil.paintShadow((Graphics2D)g,
                (Color[])javax.swing.UIManager.get(strings[3]),
                                              new Insets(1, 1, 2, 1),
                                              x, y, w, h + 1, 8);

                if( flag )
                    LafUtil.paintButtonFill(g, b, x, y, w, h );
            }
            else
                LafUtil.paintButtonFill(g, b, x, y, w, h );
        }

        // The highlight needs an outline color and is suppressed when the DISABLE_HIGHLIGHT client
        // property is Boolean.TRUE.
        if (outlineColor != null && !disableHighlight)
            paintHighlight(g, b, w, h, b, outlineColor, isPopupShown);

        // Runs when the model is pressed and armed but LafUtil reports the button as not pressed.
        // It draws lines at y=3 and y=h-5, then strokes the focus shape with a vertical gradient
        // from y=0 to h-1 using the two colors under strings[1]. Here the background is painted
        // only when flag is set.
        if (isPressedAndArmed && !isPressed && !disableHighlight)
        {
            g.setColor(UIManager.getColor(strings[2]));
            g.drawLine(5, 3, w - 6, 3);
            g.setColor(UIManager.getColor(strings[5]));
            g.drawLine(7, h - 5, w - 9, h - 5);
            // draw the outline with a gradient
            Graphics2D g2 = (Graphics2D) g;
            Color[] radientColors =
                    (Color[]) UIManager.get(strings[1]);
            g2.setPaint(new GradientPaint(0, 0,
                            radientColors[0], 0, h - 1, radientColors[1]));
            // The returned hints are restored straight after the draw so they do not carry into
            // later painting.
            final Object rh = LafUtil.applyRenderingHints(g2);
            g2.draw(LafUtil.createFocusShape(b));
            LafUtil.restoreRenderingHints(g2, rh);
            
            if( flag )
                paintButtonBackground(g, b, selectedBg, x, y, w, h );
        }
        else
        {
            // Paint the button background
            paintButtonBackground(g, b, selectedBg, x, y, w, h );
        }
        g.setClip(clip);
    }

    /**
     * The outline color is set even on the early popup return, leaving the graphics in that color
     * without drawing anything. Pressed buttons get one line at y=2 and stop there unless flag is
     * set. Default or focused JButtons stop when DisplaySettings does not paint focus highlights.
     */
    private void paintHighlight(Graphics g, JComponent c,
                                int w, int h, AbstractButton b,
                                Color outlineColor, boolean isPopupShown)
    {
        g.setColor(outlineColor);

        if (isPopupShown)
            return;

        if (b.getModel().isPressed())
        {
            g.drawLine(5, 2, w - 6, 2);
            if (!flag)
                return;
        }
        if((b instanceof JButton) &&
                (((JButton) b).isDefaultButton() || ((JButton) b).isFocusOwner()) &&
                !DisplaySettings.paintsFocusHighlight() )
        {
            return;
        }

        Shape clip = g.getClip();
        // Limits drawing to the top 5 pixels, so the round rectangle below shows only its upper
        // edge and corners.
        g.clipRect(0, 0, w, 5);
        final Object rh = LafUtil.applyRenderingHints(g);
        int corner = Palette.getArc(c);
        // With w=100 and arc 8, the white line runs from x=7 to 93 at y=2. With a shadow the
        // adjustment of 1 moves it to x=6 through 95 at y=1.
        int adjustment = LafUtil.hasShadow(c) ? 1 : 0;
        // A white outline is drawn as a straight line, adding the round rectangle only when flag
        // is set; any other color draws the round rectangle with arc corner-2.
        if( NokiaLookAndFeel.getWhite().equals( outlineColor ) ) {
            g.drawLine(corner / 2 + 3 - adjustment, 2 - adjustment,
                w - corner + 1 + 2*adjustment, 2 - adjustment);
            if( flag )
                g.drawRoundRect(3, 2, w - 6, h,corner - 2, corner - 2);
        }
        else
            g.drawRoundRect(3, 2, w - 6, h, corner - 2, corner - 2);
        LafUtil.restoreRenderingHints(g, rh);
        g.setClip(clip);
    }


    //--- Support methods ---

    /**
     * Returns whether the button is in both pressed and armed state.
     * @param b abstract button
     * @return armed and pressed state
     */
    protected boolean isPressedAndArmed(final AbstractButton b)
    {
        // Swing clears armed when the pointer leaves a pressed button, so this is true only while
        // a release would fire the action.
        ButtonModel m = b.getModel();
        return (m.isPressed() && m.isArmed());
    }

    /**
     * Returns if button is pressed.
     * @param c button component
     * @return true, if button is pressed
     */
    protected boolean isButtonPressed(final Component c)
    {
        // Non-button components count as not pressed. Buttons defer to LafUtil.isPressed, which
        // lets paintBorder tell this state apart from the model's pressed-and-armed check.
        if (c instanceof AbstractButton)
            return LafUtil.isPressed((AbstractButton)
                    c);
        else
            return false;
    }

    //--- Overrideable methods ---

    /**
     * Paints the background of the button.
     */
    protected void paintButtonBackground(final Graphics g,
                                         final AbstractButton b,
                                         final Color color,
                                         final int x, final int y,
                                         final int w, final int h)
    {
        // Subclasses override this to change the fill. The default ignores x, y, w and h and lets
        // LafUtil fill the button with the given color.
        LafUtil.fillButton(g, b, color);
    }

    /**
     * Lookup keys for UIManager and StyleUtil, addressed by index throughout the class.
     */
    private final static String[] strings;
    static
    {
        String[] values = new String[12];
        values[0] = decode("");
        values[1] = decode("");
        values[2] = decode("");
        values[3] = decode("");
        values[4] = decode("");
        values[5] = decode("");
        values[6] = decode("");
        values[7] = decode("");
        values[8] = decode("");
        values[9] = decode("");
        values[10] = decode("");
        values[11] = decode("");
        strings = values;
    }

    // XORs each character with a five-part repeating key
    private static String decode(final String text)
    {
        // Index 5 reuses the key of index 0. Applying the transform twice returns the input, and
        // interning lets equal results share one String instance.
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
            case 0:
                key = 115;
                break;
            case 1:
                key = 90;
                break;
            case 2:
                key = 4;
                break;
            case 3:
                key = 41;
                break;
            default:
                key = 7;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
