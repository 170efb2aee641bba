/*
 * Draws and sizes the border of toggle buttons, adjusting for where a button sits in a group and
 * for two tab styles chosen by an integer client property. paintBorder reads the button model and
 * client properties once, picks a color array and works out offsets and line spans. It then hands
 * those values to the indicator, background, fill and content painters in that order. Most steps
 * check NokiaLookAndFeel.compatibilityMode: at 0 they stop after the first matching case, while
 * any other value lets later cases add their own adjustments and drawing. The strings table,
 * filled by the static initializer, supplies every property key and color key.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

import com.nokia.laf.borders.BaseBorder;
import com.nokia.laf.util.ButtonHelper;
import com.nokia.laf.util.LafUtil;
import com.nokia.widgets.tabbutton.TabButtonBar;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.ComponentUtil;

public class ToggleButtonBorder extends BaseBorder {

    /**
     * Property and color keys read by index throughout the class; it is filled once in the static
     * initializer below, so it is complete before any method can run.
     */
    private static final String[] strings;
    
    @Override
    public Insets getBorderInsets(Component c) {
        // Starts from a fresh zeroed Insets so the two-argument overload writes into an object no
        // caller shares.
        return getBorderInsets(c, new Insets(0,0,0,0));
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        // Only mode 0 can replace the superclass insets; any other mode falls through and returns
        // them as they are.
        int result = NokiaLookAndFeel.compatibilityMode;
        Insets borderInsets = super.getBorderInsets(c, insets);

        if (c instanceof JComponent) {
            
            // Integer client property that counts as 0 when unset; 0 keeps the superclass insets.
            int tabButtonStyleMetal = ComponentProperties.getInteger((JComponent)c, strings[2], Integer.valueOf(0)).intValue();
            
            boolean metal = tabButtonStyleMetal == 0;
            if (result == 0) {
                if (metal) {
                    return borderInsets;
                }
                // Position value compared with three keys; when it matches none, the caller's
                // insets come back with top and bottom untouched here.
                Object pos = ((JComponent)c).getClientProperty(strings[3]);
                boolean bottom = strings[5].equals(pos);                    
                
                boolean both = strings[6].equals(pos);                    
                
                boolean top = strings[4].equals(pos);
                
                // Bottom and both are checked before top, and at mode 0 each returns at once, so
                // only one setting applies; e.g. a bottom position yields bottom = 1 with top left
                // as it was.
                if (bottom) {
                    insets.bottom = 1;
                    if (result == 0) {
                        return insets;                            
                    }
                }
                
                if (both) {
                    insets.bottom = 1;
                    insets.top = 1;
                    if (result == 0) {
                        return insets;                            
                    }
                }
                
                if (top) {
                    insets.top = 1;
                }
                return insets;
            }
        }
        
        return borderInsets;
    }

    @Override
    public void paintBorder(Component c, Graphics gInput, int x, int y, int w, int h) {

        int compatibilityMode = NokiaLookAndFeel.compatibilityMode;
        Graphics2D g = (Graphics2D)gInput;

        // Assumes the component is an AbstractButton; the cast throws for anything else.
        AbstractButton button = (AbstractButton)c;
        ButtonModel buttonModel = button.getModel();

        Object tabButtonStyle = button.getClientProperty(strings[19]);
        boolean navi =
                strings[21].equals(tabButtonStyle) ||
                strings[23].equals(tabButtonStyle);
        
        boolean selected = buttonModel.isSelected();
        // Pressed counts only while the model is also armed, so dragging the pointer off a held
        // button drops the pressed look.
        boolean pressed = buttonModel.isPressed() && buttonModel.isArmed();
        boolean rollover = buttonModel.isRollover();
        boolean focused = button.isFocusOwner() && button.isFocusPainted();
        
        Object buttonType = button.getClientProperty(strings[22]);
        boolean first = strings[18].equals(buttonType);
        boolean middle = strings[16].equals(buttonType);
        boolean last = strings[17].equals(buttonType);
        
        // True when the integer client property under strings[20] is unset or 0.
        boolean metal = ComponentProperties.getInteger(button, strings[20], Integer.valueOf(0)).intValue() == 0;
        
        Color[] colors;
        // Disabled buttons, and enabled buttons outside mode 0, use the single default palette
        // color instead of the state colors.
        if (buttonModel.isEnabled()) {
            colors = getColors(tabButtonStyle, pressed, selected, rollover, focused, navi);
            if (compatibilityMode != 0) {
                colors = new Color[] {Palette.getDefaultColor()};
            }
        }
        else {
            colors = new Color[]{Palette.getDefaultColor()};
        }

        // The background rectangle starts as the whole button and is widened or shifted by 1000 or
        // 12 pixels, so the side that meets a neighbouring button extends well past the button's
        // bounds.
        int shadowWidth = button.getWidth();
        int shadowHeight = button.getHeight();
        int shadowOffx = 0;
        int shadowOffy = 0;

        int lineOff = 0;

        // Span of the highlight line used by paintIndicator, starting at lineOff; e.g. an 80-pixel
        // button with no position key gets lineOff 6 and lineLength 79 - 12 = 67, covering x 6 to
        // 73.
        int lineLength = w - 1;
        // A do-while(false) block used so break can skip the remaining position cases; at mode 0 a
        // first or last button stops after its own case, while other modes apply later cases
        // cumulatively.
        do {
            if (first) {
                if (metal) {
                    // A first metal button's background runs 1000 pixels past the right edge and
                    // its line is shortened from the left: width 80 gives lineOff 5 and lineLength
                    // 74.
                    shadowWidth += 1000;
                    lineOff = 5;
                    lineLength -= 5;
                    if (compatibilityMode == 0) {
                        break;
                    }
                }
                shadowHeight += 12;
                lineOff = 5;
                lineLength -= 5;
                if (compatibilityMode == 0) {
                    break;
                }
            }

            if (last) {
                if (metal) {
                    // A last metal button's background extends 1000 pixels past both sides;
                    // non-metal last buttons instead grow 12 pixels upward and 12 downward.
                    shadowOffx -= 1000;
                    shadowWidth += 2000;
                    if (compatibilityMode == 0) {
                        break;
                    }
                }
                shadowOffy -= 12;
                shadowHeight 
                += 2*12;
                if (compatibilityMode == 0) {
                    break;
                }
            }

            if (middle) {
                if (metal) {
                    shadowOffx -= 1000;
                    shadowWidth += 1000;
                    // The line loses 5 or 6 more pixels, depending on whether the button has a
                    // large margin.
                    lineLength -= (ComponentUtil.hasLargeMargin(button) ? 5 : 6);
                    if (compatibilityMode == 0) {
                        break;
                    }
                }
                shadowOffy -= 12;
                shadowHeight += 12;
                lineLength -= (ComponentUtil.hasLargeMargin(button) ? 5 : 6);
                if (compatibilityMode != 0) {
                    lineOff += 6;
                    lineLength -= 12;
                }
                
            }
      else {
        // Reached only for a button that is not middle and was not stopped above; at mode 0 that
        // means none of first, last or middle is set.
        lineOff += 6;
        lineLength -= 12;
      }
        }
        while (false);

        // The indicator is painted before the background, fill and content, all using the geometry
        // computed above.
        paintIndicator(gInput, button, first, metal, shadowWidth, lineOff, lineLength);

        ButtonHelper.paintBackground(gInput, button, shadowOffx, shadowOffy, shadowWidth, shadowHeight, colors);
        
        paintFill(x, y, w, h, g, button, first, last, middle, metal);

        // Only the first state color is passed on for the tab edge lines.
        paintContent(button, gInput, h, colors[0], first, last, middle, metal);
    }

    /**
     * Chooses colors by priority: pressed, then selected (one color when also hovered or focused,
     * else the array under strings[12]), then rollover, focus, the navi style and finally the
     * default key. Array results come straight from UIManager; the others are wrapped as one-color
     * arrays.
     */
    private static Color[] getColors(Object style, boolean pressed, boolean selected, boolean rollover, boolean focused, boolean navi) {

        if (pressed) {
            return (Color[]) UIManager.get(strings[14]);
        }
        else if (selected) {
            if (rollover || focused) {
                return new Color[] {LafUtil.getColorByKey(strings[9])};
            }
            else {
                return (Color[]) UIManager.get(strings[12]);
            }

        }
        else if (rollover) {
            return new Color[] {LafUtil.getColorByKey(strings[11])};
        }
        else if (focused) {
            return new Color[] {LafUtil.getColorByKey(strings[13])};
        }
        else if (navi) {
            return new Color[] {LafUtil.getColorByKey(strings[15])};
        }
        else {
            return new Color[] {LafUtil.getColorByKey(strings[10])};
        }

    }


    private void paintIndicator(Graphics g, AbstractButton b, boolean first, boolean metal, int width, int lineOff, int lineLength) {
        int result = NokiaLookAndFeel.compatibilityMode;
        
        // Non-interactive buttons get no indicator at all.
        if (ButtonHelper.isNotInteractive(b)) {
            return;
        }

        // A selected button gets the side decoration unless it is merely hovered; at mode 0
        // nothing else is drawn after it.
        if (ButtonHelper.isSelected(b)) {
            if (!ButtonHelper.isPressed(b) && ButtonHelper.isRollover2(b)) {
                return;
            }
            paintSide(g, first, metal, width, lineOff, lineLength);
            if (result == 0) {
                return ;
            }          
        }

        
        if (ButtonHelper.isPressed(b)) {
            paintSide(g, first, metal, width, lineOff, lineLength);
            if (result == 0) {
                return ;
            }
        }
        
        // The plain top line is the fallback for buttons with no hover, focus ring or style
        // property; outside mode 0 it can also be drawn after paintSide.
        if (ButtonHelper.isRollover2(b) || ButtonHelper.hasFocusRing(b) || ButtonHelper.hasStyleProperty(b)) {
            return;
        }
        // Default
        paintTopLine(g, first, metal, width, lineOff, lineLength);
    }

    private void paintTopLine(Graphics g, boolean first, boolean metal, int width, int lineOff, int lineLength) {
        
        // The metal variant draws one line at y 2 over the span from paintBorder; otherwise the
        // line is inset from the width, e.g. a first button 80 wide draws from (4, 2) to (73, 2),
        // any other from (2, 1) to (77, 1).
        if (metal) {
            g.setColor(LafUtil.getColorByKey(strings[1]));
            g.drawLine(lineOff, 2, lineOff + lineLength, 2);
            if (NokiaLookAndFeel.compatibilityMode == 0) {
                return;
            }
        }
        int oy = first ? 1 : 0;
        int ox = first ? 2 : 0;

        g.setColor(LafUtil.getColorByKey(strings[0]));
        g.drawLine(2 + ox, 1 + oy, width - 3 - 2*ox, 1 + oy);
    }

    private void paintSide(Graphics g, boolean first, boolean metal, int width, int lineOff, int lineLength) {
        
        // Metal buttons get the two-line highlight across the paintBorder span; other buttons, and
        // metal ones outside mode 0, get the edge lines sized from the width.
        if (metal) {

            paintHighlight(g, lineOff, lineLength);


            if (NokiaLookAndFeel.compatibilityMode == 0) {
                return;
            }
        }
        paintEdge(g, first, width);
    }

    private void paintEdge(Graphics g, boolean first, int width) {

        // Same offsets as paintTopLine: a first button is shifted 2 right and 1 down and loses 4
        // pixels of width.
        int oy = first ? 1 : 0;
        int ox = first ? 2 : 0;

        g.setColor(UIManager.getColor(strings[25]));
        g.drawLine(2 + ox, 1 + oy, width - 3 - 2*ox, 1 + oy);
        g.setColor(UIManager.getColor(strings[24]));
        // For a first button the second line ends at width - 5, e.g. 75 for width 80, while
        // non-first buttons end it at width - 4, i.e. 76; outside mode 0 a first button also gets
        // the shorter line ending at 72.
        if (first) {

            g.drawLine(2 + ox, 2 + oy, width - 1 - 2*ox, 2 + oy);

            if (NokiaLookAndFeel.compatibilityMode == 0) {
                return;
            }
        }                 
        g.drawLine(2 + ox, 2 + oy, width - 4 - 2*ox, 2 + oy); 
    }


    /**
     * Draws a two-pixel highlight whose lower line starts one pixel further left and ends two
     * further right, e.g. lineOff 6 and lineLength 67 give x 6 to 73 at y 2 and x 5 to 75 at y 3.
     */
    private void paintHighlight(Graphics g, int lineOff, int lineLength) {
        g.setColor(LafUtil.getColorByKey(strings[8]));
        g.drawLine(lineOff, 2, lineOff+lineLength, 2);
        g.setColor(LafUtil.getColorByKey(strings[7]));
        g.drawLine(lineOff-1, 3, lineOff + lineLength + 2, 3);
    }
    
    private void paintContent(AbstractButton button, Graphics g, int h, Color color, boolean first, boolean last, boolean middle, boolean metal) {
        ButtonModel buttonModel = button.getModel();
        boolean rollover = buttonModel.isRollover();
        boolean focused = button.isFocusOwner() && button.isFocusPainted();
        
        // A null first state color falls back to the palette's fallback color.
        g.setColor(color == null ? Palette.getFallbackColor() : color);
        
        int w = button.getWidth();

        // These flags pick the edges drawn: first buttons get only the leftValue line, middle
        // buttons only the rightValue line, last buttons both.
        boolean leftValue = first || last;
        boolean rightValue = last || middle;

        // Metal buttons get vertical side lines and others horizontal bottom and top lines;
        // outside mode 0 metal buttons get both.
        if (metal) {
            paintTabSides(button, g, h, rollover, focused, w, leftValue, rightValue);
            if (NokiaLookAndFeel.compatibilityMode == 0) {
                return;
            }
        }
        paintTabLines(button, g, h, rollover, focused, w, leftValue, rightValue);
    }

    protected void paintTabLines(AbstractButton button, Graphics g, int h, boolean rollover, boolean focused, int w, boolean leftValue, boolean rightValue) {

        // The labeled do-while(false) lets mode 0 skip the focus check once the hover line has
        // been drawn.
        top:
        do {
            if (leftValue) {
                if (rollover) {
                    g.drawLine(2, h - 1, w-3, h - 1);
                    if (NokiaLookAndFeel.compatibilityMode == 0) {
                        break top;
                    }
                }
                if (focused) {
                    // A focused button in a tab bar draws the same bottom line as hover, provided
                    // isInTabBar confirms it.
                    if (isInTabBar(button)) {
                        g.drawLine(2, h - 1, w-3, h - 1);
                    }
                }
            }
        }
        while (false);
        
        if (rightValue) { // top line
            // A selected button draws its top line in the first color of the UIManager array under
            // strings[26]; that color stays set on g after return.
            if (button.isSelected()) {
                g.setColor(((Color[]) UIManager.get(strings[26]))[0]);
            }

            g.drawLine(2, 0, w-3, 0);
        }
    }

    protected void paintTabSides(AbstractButton button, Graphics g, int h, boolean rollover, boolean focused, int w, boolean leftValue, boolean rightValue) {
        left:
        do {
            if (leftValue) {
                if (rollover) {
                    // Vertical line at the right edge from y 1 to h - 4, e.g. 1 to 26 for a
                    // 30-pixel button.
                    g.drawLine(w-1, 1, w-1, h-4);
                    if (NokiaLookAndFeel.compatibilityMode == 0) {
                        break left;
                    }
                }
                if (focused) {
                    if (isInTabBar(button)) {
                        g.drawLine(w-1, 1, w-1, h-4);
                    }
                }
            }
        }
        while (false);
        
        if (rightValue) {
            // Left-edge line for middle and last buttons, with the same vertical span as the
            // right-edge line.
            g.drawLine(0, 1, 0, h-4);
        }
    }

    private boolean isInTabBar(AbstractButton button) {        
        Container parent = button.getParent();
        
        // True only when the parent is a TabButtonBar whose isNextButtonRollover returns false for
        // this button; any other parent gives false.
        boolean ref = parent instanceof TabButtonBar;
        do {
            if (ref) {
                if (!((TabButtonBar)parent).isNextButtonRollover((JToggleButton)button)) {
                    return true;
                }
            }
        }
        while (false);
        
        return false;
    }
    
    /**
     * Disabled buttons get no fill. Otherwise the rectangle is stretched by 1000 pixels, sideways
     * for metal and vertically for others; e.g. a last metal button at x 0 and w 80 is filled from
     * x -1000 with width 2080, and a button with no position key keeps the given rectangle.
     */
    private void paintFill(int x, int y, int w, int h, Graphics2D g, AbstractButton button, boolean first, boolean last, boolean middle, final boolean metal) {
        int x2 = x;
        int y2 = y;
        int w2 = w;
        int h2 = h;
        
        int compatibilityMode = NokiaLookAndFeel.compatibilityMode;        
        do {
            if (!button.isEnabled()) {
                return;
            }
            if (first) {
                if (metal) {
                    w2 += 1000;
                    if (compatibilityMode == 0) {
                        break;
                    }
                }
                h2 += 1000;
                if (compatibilityMode == 0) {
                    break;
                }
            }
            if (last) {
                if (metal) {
                    x2 -= 1000;
                    w2 += 2000;
                    if (compatibilityMode == 0) {
                        break;
    
                    }
                }
                y2 -= 1000;
                h2 += 2000;
                if (compatibilityMode == 0) {
                    break;
                }
            }
            if (middle) {
                if (metal) {
                    x2 -= 1000;
                    w2 += 1000;
                    if (compatibilityMode != 0) {
                        y2 -= 1000;
                        h2 += 1000;
                    }
                }
                else {
                    y2 -= 1000;
                    h2 += 1000;
                }
            }
        }
        while (false);
        
        LafUtil.paintButtonFill(g, button, x2, y2, w2, h2);
    }

    // Strings are stored XOR-encoded with a repeating five-value key.
    private static String decode(String s) {
        // Each character is combined with the key for its position modulo 5, and the result is
        // interned so equal decoded values share one String instance.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    static {
        // Every entry is decoded into a local array first; strings is assigned only after the
        // whole table is built.
        String[] temp = new String[27];
        temp[0] = decode("");
        temp[1] = decode("");
        temp[2] = decode("");
        temp[3] = decode("");
        temp[4] = decode("");
        temp[5] = decode("");
        temp[6] = decode("");
        temp[7] = decode("");
        temp[8] = decode("");
        temp[9] = decode("");
        temp[10] = decode("");
        temp[11] = decode("");
        temp[12] = decode("");
        temp[13] = decode("");
        temp[14] = decode("");
        temp[15] = decode("");
        temp[16] = decode("");
        temp[17] = decode("");
        temp[18] = decode("");
        temp[19] = decode("");
        temp[20] = decode("");
        temp[21] = decode("");
        temp[22] = decode("");
        temp[23] = decode("");
        temp[24] = decode("");
        temp[25] = decode("");
        temp[26] = decode("");
        strings = temp;
    }
}
