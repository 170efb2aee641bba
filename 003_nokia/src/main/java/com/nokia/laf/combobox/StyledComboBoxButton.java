/*
 * Paints a combo box's arrow button in a custom style instead of the Metal painting.
 * paintComponent calls paintButton, which lets the UI delegate fill the background, then paints
 * the combo icon, an optional top highlight, the divider, the arrow area for non-editable boxes
 * and finally the selected value through the renderer pane. Colors, client-property keys and the
 * UI class ID come from a static string table built once in the static initializer, which also
 * loads the drop arrow icon. As a property listener it recomputes icon-only mode and copies
 * tooltip changes into a client property, with updatingTooltip keeping its own tooltip writes from
 * being copied back.
 */
package com.nokia.laf.combobox;

import com.nokia.laf.Palette;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafUtil;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.IconHelper;
import com.nokia.widgets.util.PlatformUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.RectangularShape;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.table.JTableHeader;

/**
 * Combo box button with custom styling.
 */
public class StyledComboBoxButton extends MetalComboBoxButton implements PropertyChangeListener {

    /**
     * Shared by all instances; loaded once in the static initializer and painted by paintArrowArea
     * for the anchor style.
     */
    private static Icon dropArrowIcon;

    /**
     * The button width.
     */
    private final static int BUTTON_WIDTH = 52;

    /**
     * Keys for UIManager colors, client properties and the UI class ID, filled once by the static
     * initializer; lookups use fixed indices, so reordering the table changes every lookup.
     */
    private static final String[] strings;

   public StyledComboBoxButton(JComboBox comboBox, 
                                 Icon comboBoxIcon,
                                 boolean isEditableComboBox,
                                 CellRendererPane renderer,
                                 JList list, 
                                 boolean font) {
        super(comboBox, comboBoxIcon, isEditableComboBox, renderer, list);

        // Hovering repaints the whole combo box, not just the button, because the divider, border
        // pixels and rendered value all read this button's rollover state.
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent event){
                comboBox.repaint();
            }

            @Override
            public void mouseExited(MouseEvent event){
                comboBox.repaint();
            }
	});
         // Runs at construction so icon-only mode matches the combo box's editable and read-only
         // state from the start.
         updateIconOnly();
	
   }

   /**
    * Only enabling resets the background to a UIManager color; disabling keeps whatever background
    * is set.
    */
   @Override
   public void setEnabled(boolean newValue) {
      super.setEnabled(newValue);
      if (newValue) {
         setBackground(UIManager.getColor(strings[9]));
      }
   }

   public void paintButton(Graphics g){
      // The popup's static inverted flag is read once per paint; in several branches below it
      // makes a later step paint in addition to, rather than instead of, an earlier one.
      boolean fixB2BOrientation = ComboBoxPopup.inverted;
      boolean rightToLeft = ComponentUtil.isRightToLeft(comboBox);

        if (ui != null) {
            // The UI delegate gets a copy of the graphics so state it changes does not carry into
            // the painting below; the copy is disposed even if update throws.
            Graphics scratchGraphics = (g == null) ? null : g.create();
            try {
                ui.update(scratchGraphics, this);
            } finally {
                if (scratchGraphics != null) {
                    scratchGraphics.dispose();
                }
            }
        }

        Insets insets = getInsets();

        int width = getWidth() - (insets.left + insets.right);
        int height = getHeight() - (insets.top + insets.bottom);

        // With no room inside the insets nothing else is painted; only when the width is negative
        // is the combo icon still drawn at x=0, vertically centered.
        if (height <= 0 || width <= 0) {
            if (width < 0) {
                comboIcon.paintIcon(this, g, 0, getHeight() / 2 - comboIcon.getIconHeight() / 2);
            }
            return;
        }

        int left = insets.left;
        int top = insets.top;
        int right = left + (width - 1);
        int bottom = top + (height - 1);

        int iconWidth = 0;
        // Starting x for the icon; when an icon exists every branch below overwrites it.
        int iconLeft = (rightToLeft) ? right : left;

        boolean compactIcon = ComponentUtil.isCompact(comboBox);

        // Paint the icon
        if (comboIcon != null) {
            iconWidth = comboIcon.getIconWidth();
            int iconHeight = comboIcon.getIconHeight();
            int iconTop = 0;
            // Icon-only mode centers the icon in the full button, then nudges it 1 px down and 2
            // px left; e.g. a 30x20 button with a 10x10 icon gives left 15-5-2 = 8 and top 10-5+1
            // = 6.
            if (iconOnly && !fixB2BOrientation) {
                iconTop = this.getHeight() / 2 - iconHeight / 2;
                iconTop += 1;
                iconLeft = this.getWidth() / 2 - iconWidth / 2;
                iconLeft -= 2;
            } else {
                iconTop = top + (bottom - top) / 2 - iconHeight / 2;
                if (rightToLeft) {
                    // Right-to-left puts the icon near the right edge, a quarter of the button
                    // height in; e.g. left 2, width 40, height 24 gives 2+39-6+1 = 36.
                    iconLeft = left + (width - 1) - this.getHeight() / 4 + 1;
                    if (compactIcon) {
                        iconLeft += 2;
                        // Compact mode shifts the icon 2 px further and keeps it at x=2 or more;
                        // the inverted flag instead moves it back to the left inset.
                        iconLeft = Math.max(2, iconLeft);
                        if (fixB2BOrientation) {
                            iconLeft = left;
                        }
                    }
                } else {
                    iconLeft = left;
                }
            }
            comboIcon.paintIcon(this, g, iconLeft, iconTop);
	}
		
	// The white top highlight is drawn only on an enabled, non-read-only, non-inverted box whose
	// popup is closed.
	if(!LafUtil.isInverted(comboBox) && 
           comboBox.isEnabled() &&
           !ComponentUtil.isReadOnly(comboBox) && 
           !comboBox.isPopupVisible()) {
            paintTopLine(g);
      }
		
      // Paint the divider line
      paintDivider(g, height);
		
      if (!comboBox.isEditable()) {
         // Editable boxes skip the arrow area; the cast relies on Swing passing a Graphics2D when
         // painting.
         paintArrowArea((Graphics2D)g, this, comboBox.getSelectedItem());// Draw the arrow
      }
      
      // Draw the renderer for the selected value.
      if (!iconOnly && comboBox != null) {
         ListCellRenderer renderer = comboBox.getRenderer();
         // Pressed or inverted boxes render the value as selected, which later also forces a white
         // foreground.
         boolean renderPressed = this.getModel().isPressed() || LafUtil.isInverted(comboBox);
         Component c;
				
         // Index -1 asks the renderer for the combo box's displayed value rather than a list cell;
         // cell focus is passed as false.
         c = renderer.getListCellRendererComponent(listBox, 
                                                   comboBox.getSelectedItem(), 
                                                   -1, 
                                                   renderPressed, 
                                                   false);
				
         // The renderer is painted without its own background.
         if (c instanceof JComponent) {
            JComponent jc = (JComponent)c;
            jc.setOpaque(false);
         }
         c.setFont(rendererPane.getFont());
				
         // While armed and pressed, state colors are skipped, unless the button is opaque and the
         // inverted flag is set; otherwise disabled boxes get disabled colors and enabled ones
         // take the combo box background.
         boolean paintStateColors = true;
         if (model.isArmed() && model.isPressed()) {
            paintStateColors = false;
            if (this.isOpaque()) {
               c.setBackground(UIManager.getColor(strings[17]));
               paintStateColors = fixB2BOrientation;
            }
         }
         if (paintStateColors) {
            if (!comboBox.isEnabled()) {
               if (this.isOpaque()) {
                  c.setBackground(UIManager.getColor(strings[12]));
               }
               c.setForeground(UIManager.getColor(strings[18]));
               if (fixB2BOrientation) {
                  c.setBackground(comboBox.getBackground());
               }
            } else {
               c.setBackground(comboBox.getBackground());
            }
         }
				
         // Rollover and pressed foregrounds are set after the state colors so they override them;
         // pressed wins over rollover.
         if (this.getModel().isRollover()) {
            c.setForeground(LafUtil.isInverted(comboBox)? NokiaLookAndFeel
            .getWhite() : Palette.rolloverForeground());
         }
         if (renderPressed) {
            c.setForeground(NokiaLookAndFeel.getWhite());
         }
         // The value gets the width left after the icon.
         int cWidth = width - iconWidth;
         // Should lay out the JPanel.
         boolean shouldValidate = false;
         boolean isEnabled = c.isEnabled();
         // Only panel renderers are validated by the pane, since their children must be laid out
         // before painting.
         if (c instanceof JPanel) {
            shouldValidate = true;
         }
         if (c instanceof JLabel) {
            JLabel label = (JLabel)c;
            // Label renderers get the inverted flag and, when enabled, a text color as client
            // properties, and temporarily take the combo box's enabled state.
            label.putClientProperty(strings[15], LafUtil.isInverted(comboBox));
            c.setEnabled(comboBox.isEnabled());
            if (comboBox.isEnabled()) {
               label.putClientProperty(strings[11], LafUtil.isInverted(comboBox)? Color.BLACK : Palette.labelTextColor());
            }
         }

         // In right-to-left the value starts at the left inset; with the inverted flag it is
         // painted a second time shifted right by the icon width.
         if (rightToLeft) {
            rendererPane.paintComponent(g, c, this, left, top, cWidth, height, shouldValidate);
            if (fixB2BOrientation) {
               rendererPane.paintComponent(g, c, this, left + iconWidth, top, cWidth, height,
                     shouldValidate);
            }
         } else {
            rendererPane.paintComponent(g, c, this, left + iconWidth, top, cWidth, height,
                  shouldValidate);
         }
         // Restore renderer state
         c.setEnabled(isEnabled);
			
         if (c instanceof JComponent) {
            JComponent jc = (JComponent)c;
            jc.setOpaque(true);
            jc.putClientProperty(strings[19], false);
            ((JComponent)c).putClientProperty(strings[14], null);
            // Unless the combo box has the strings[13] client property, its tooltip is copied from
            // the renderer; updatingTooltip marks this write so propertyChange does not store it.
            if (comboBox.getClientProperty(strings[13]) == null) {
               updatingTooltip = true;
               comboBox.setToolTipText(jc.getToolTipText());
               updatingTooltip = false;
            }
            jc.putClientProperty(strings[16], null);
            jc.putClientProperty(strings[10], null);
			}
      }
   }

   /**
    * The highlight is inset by half the arrow width; editable boxes draw it from x=0 with a 3 px
    * right gap, non-editable ones from half the width plus one, and the inverted flag makes
    * editable boxes draw both lines.
    */
   private void paintTopLine(Graphics g) {
      int dividerX = Palette.arrowWidth(comboBox);
      g.setColor(NokiaLookAndFeel.getWhite());

      boolean orientation = ComboBoxPopup.inverted;
      if (comboBox.isEditable()) {
         g.drawLine(0, 1, this.getWidth() - dividerX / 2 - 3, 1);
      }
      if (!comboBox.isEditable() || orientation) {
         g.drawLine(dividerX / 2 + 1, 1, this.getWidth() - dividerX / 2 - 1, 1);
      }

   }
   /**
    * Paints the border of the button.
    * 
    * @param g
    * The Graphics context
    */
   @Override
   protected void paintBorder(Graphics g) {
      super.paintBorder(g);

      // Two rollover-colored pixels at the top and bottom of the left column are drawn for
      // editable, enabled boxes under rollover or an active editor while the popup is closed; the
      // previous color is restored afterwards.
      if (comboBox.isEditable() &&
	  comboBox.isEnabled() &&
	  (this.getModel().isRollover() || isEditorActive()) &&
	  !comboBox.getUI().isPopupVisible(comboBox)) {
	Color currentColor = g.getColor();
	g.setColor(Palette.rolloverBorderColor());
	g.drawLine(0, 0, 0, 0);
	g.drawLine(0, this.getHeight() - 1, 0, this.getHeight() - 1);
	g.setColor(currentColor);
      }
   }
   /**
    * Three styles are tried in order: drop-down, anchor, then a button icon requested by a client
    * property; each normally returns after painting, but with the inverted flag set painting falls
    * through to the next.
    */
   public void paintArrowArea(Graphics2D g2, 
                                    JComponent c,
                                    Object value) {
        boolean fixB2BOrientation = ComboBoxPopup.inverted;      
        boolean paintAnchorRect = ComponentProperties.getBoolean(c, strings[4], true);

        // horizontal offset of the arrow, depending on the button height
        int xOffset = -(Math.min(23, this.getHeight()) - 7);
        // xOffset pulls the arrow left by the button height capped at 23, minus 7; e.g. height 20
        // gives -13 and any height of 23 or more gives -16. Inside a table the drop-down style
        // paints nothing.
        if (ComponentUtil.isDropDownStyle(comboBox)) {
            if (comboBox.getParent() instanceof JTable) {
                return;
            }
            // paint Dropdown Arrow
            LafUtil.paintDropDownArrow(g2, c, xOffset, 1);

            if (!fixB2BOrientation) {
                return;
            }
        }

        if (ComponentUtil.isAnchorStyle(comboBox) && paintAnchorRect) {
            RectangularShape rect = LafUtil.createArrowShape(c, 1, 0);
            Shape oldClip = g2.getClip();
            // Clipping limits the anchor fill to the rightmost BUTTON_WIDTH pixels; the old clip
            // is restored before the arrow icon is drawn.
            g2.clipRect(c.getWidth() - BUTTON_WIDTH, 0, 152, c.getHeight());
            // Enabled boxes get the painted shape and disabled ones a flat UIManager color;
            // inverted enabled boxes get both.
            if (c.isEnabled()) {
                PaintUtils.paintShape(c, g2, strings[6], rect);
                if (fixB2BOrientation) {
                    g2.setColor(UIManager.getColor(strings[5]));
                    g2.fill(rect);
                }
            } else {
                g2.setColor(UIManager.getColor(strings[5]));
                g2.fill(rect);
            }
            g2.setClip(oldClip);
            paintArrowIcon(g2, c, dropArrowIcon, xOffset, 0);
            if (!fixB2BOrientation) {
                return;
            }
        }        
      
        // Paint the button icon when the client property asks for it
        if (Boolean.TRUE.equals(comboBox.getClientProperty(strings[7])) && !comboBox.isEditable()) {
            ImageIcon icon = IconFactory.getIcon(c, IconFactory.comboButtonIcon());
            // The focus tint applies only while the combo box owns focus and the platform does not
            // disable it.
            if (comboBox.isFocusOwner() && !PlatformUtil.isFocusTintDisabled()) {
                icon = IconHelper.tint(c, icon, Color.decode(strings[3]));
            }
            paintArrowIcon(g2, c, icon, xOffset, 0);
	}
    }
    /**
     * Places the icon 19 px in from the right edge plus xOffset, vertically centered; e.g. width
     * 100 and xOffset -13 give x = 100-21-13+2 = 68.
     */
    private static void paintArrowIcon(Graphics2D g2, JComponent c, Icon dropArrowIcon, int xOffset, int yOffset) {
        dropArrowIcon.paintIcon(c, 
                        g2, 
                        c.getWidth() - 21 + xOffset + 2, 
                        c.getHeight() / 2 - dropArrowIcon.getIconHeight() / 2 + yOffset);
    }

    /**
     * Color precedence: disabled or read-only first, then rollover or an active editor with the
     * popup closed, then focus. Without the inverted flag the first match is kept; with it a later
     * match overrides. The rollover color is skipped for narrow arrows unless the parent is a
     * table header.
     */
    private void paintDivider(Graphics g, int height) {
        boolean orientation = ComboBoxPopup.inverted;
      Color color  = UIManager.getColor(strings[2]);
      boolean resolved = false;
      if (!comboBox.isEnabled()
	  || ComponentUtil.isReadOnly(comboBox)) {
	color = Palette.disabledBorderColor();
	resolved = !orientation;
      }
      if (!resolved && (getModel().isRollover() || isEditorActive()) &&
	       !comboBox.getUI().isPopupVisible(comboBox)) {
              if (!LafUtil.isNarrowArrow(comboBox) || comboBox.getParent() instanceof JTableHeader) {
                  color = Palette.rolloverBorderColor();
                  resolved = !orientation;
              }
      }
      if (!resolved && comboBox.isFocusOwner()) {
         color = UIManager.getColor(strings[1]);
      }
      
      g.setColor(color);
      
      int dividerX = getDividerX();
      
      g.drawLine(dividerX, 0, dividerX, height);
		
      // The second line, one pixel left, uses the focus color when focused and white when enabled
      // and unfocused or inverted; it is drawn only on enabled, non-read-only boxes.
      if (comboBox.isFocusOwner()) {
         g.setColor(NokiaLookAndFeel.getCurrentTheme().getFocusColor());
      } 
      if ((!comboBox.isFocusOwner() || orientation) && comboBox.isEnabled()) {
            g.setColor(NokiaLookAndFeel.getWhite());
      }
        if (comboBox.isEnabled() && !ComponentUtil.isReadOnly(comboBox)) {
            g.drawLine(dividerX - 1, 0, dividerX - 1, height);
        }
   }
   
   /**
	 * Calculates the X location of the combo box divider.
	 */
	private int getDividerX(){
		// Narrow non-editable arrows sit 14 px from the right; editable, enabled, non-read-only
		// boxes put the divider at x=0; otherwise it sits the height capped at 23 from the right,
		// plus one, e.g. width 100 and height 20 give 81.
		int dividerX;
        
      if (LafUtil.isNarrowArrow(comboBox) && !comboBox.isEditable()) {
			dividerX = this.getWidth() - 14;
      }
      else if (comboBox.isEditable() && comboBox.isEnabled() && !ComponentUtil.isReadOnly(comboBox)) {
         dividerX = 0;
      }
      else {
         dividerX = this.getWidth() - Math.min(this.getHeight(), 23) + 1;
      }
      return dividerX;
   }
   /**
    * Returns true, if the combo box has editor, and it's active.
    */
   private boolean isEditorActive(){
      // Active means an editable box whose editor component is a JComponent, is active and lacks
      // the strings[0] flag.
      boolean isActive = false;
      Component comp = comboBox.getEditor().getEditorComponent();
      if (comboBox.isEditable() &&
	  comp instanceof JComponent) {
	
	// The button counts as active while the editor of the editable combo box is active
	if (ComponentUtil.isActive((JComponent)comp) &&
	    !ComponentProperties.hasFlag((JComponent)comp, strings[0])) {
	  isActive = true;
	}
      }
      return isActive;
   }
   
   @Override
   public void paintComponent(Graphics g) {
      paintButton(g);
   }

   /**
    * Reacts to property changes of the combo box.
    */
   @Override
   public void propertyChange(PropertyChangeEvent evt) {
      // Three property names trigger a recomputation of icon-only mode; normally that ends
      // handling, but with the inverted flag the tooltip check below also runs.
      if (strings[24].equals(evt.getPropertyName()) ||
          strings[21].equals(evt.getPropertyName()) ||
          strings[20].equals(evt.getPropertyName())){
	 updateIconOnly();
	 if (!ComboBoxPopup.inverted) {
	    return;
	 }
      }
      // Tooltip changes not made by paintButton are stored on the combo box under another
      // client-property key.
      if(evt.getPropertyName().equals(strings[23]) && ! updatingTooltip){
          comboBox.putClientProperty(strings[22], evt.getNewValue());
      }
   }
   
    @Override
    public String getUIClassID(){
        return strings[8];
    }

    /**
     * True only around paintButton's own setToolTipText call.
     */
    private boolean updatingTooltip = false;
    
   /**
    * Editable boxes that are disabled or read-only show the full value; editable, enabled,
    * non-read-only ones become icon-only; non-editable boxes keep their current mode. The combo
    * box is revalidated in every case.
    */
   private void updateIconOnly(){
	if ((!comboBox.isEnabled() ||
	     ComponentUtil.isReadOnly(comboBox)) &&
	    comboBox.isEditable()) {	  
	  setIconOnly(false);
	  comboBox.revalidate();
	} 
	else {
            if(comboBox.isEditable()){
                setIconOnly(!ComponentUtil.isReadOnly(comboBox));
            }
	  comboBox.revalidate();
	}
    }

    /**
     * Decodes one entry of the string table.
     */
    private static String decode(String key) {
        // XORs each character with a key picked by its position modulo 5, so the same routine both
        // encodes and decodes; the result is interned.
        char[] chars = key.toCharArray();
        int o = 0;
        while (o < chars.length) {
            int symbol;
            switch (o % 5) {
            case 0:
                symbol = 18;
                break;
            case 1:
                symbol = 115;
                break;
            case 2:
                symbol = 93;
                break;
            case 3:
                symbol = 91;
                break;
            default:
                symbol = 121;
                break;
            }
            chars[o] = (char) (chars[o] ^ symbol);
            o++;
        }
        return new String(chars).intern();
    }

    static {
        // Entries are decoded in index order into the table, and the icon name is decoded
        // separately for the icon load.
        String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", ""
        };
        String[] decoded = new String[25];
        for (int call = 0; call < decoded.length; call++) {
            decoded[call] = decode(encoded[call]);
        }
        strings = decoded;
        dropArrowIcon = LafUtil.loadIcon(decode(""));
    }
}
