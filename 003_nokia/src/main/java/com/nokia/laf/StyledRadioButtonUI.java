/*
 * Radio button delegate, shared by all buttons through one instance, that adds rollover, a status
 * tracker kept as a client property, icon-only sizing and its own painting on top of Metal. update
 * fills an opaque background according to what kind of background color is set, then paint lays
 * out icon and text with SwingUtilities.layoutCompoundLabel and passes the resulting rectangles to
 * paintIcon and paintText, which may call paintFocusRect. Icon and client-property lookups join
 * getPropertyPrefix with entries of KEYS, so a subclass redirects every lookup by overriding the
 * prefix. Several branches depend on NokiaLookAndFeel.enabled, which is read again on each call.
 */
package com.nokia.laf;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.metal.MetalRadioButtonUI;
import javax.swing.text.View;

import com.nokia.laf.painters.PaintedBackground;
import com.nokia.laf.util.ListenerRegistry;
import com.nokia.laf.util.LafUtil;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.text.status.StatusTracker;
import com.nokia.widgets.util.ComponentUtil;

public class StyledRadioButtonUI extends MetalRadioButtonUI {

   /**
     * Singleton
     */
   private final static StyledRadioButtonUI INSTANCE = new StyledRadioButtonUI();

   /**
    * Ten suffixes and client-property keys, addressed by index, all filled by the static block
    * below.
    */
   private static final String[] KEYS;
   static {
      // Each character is XOR-ed with a key picked by its position modulo five, and every result
      // is interned.
      String[] strings = new String[10];
      for (int index = 0; index < strings.length; index++) {
         char[] cs = "".toCharArray();
         int length = cs.length;
         for (int pos = 0; pos < length; pos++) {
            int key;
            switch (pos % 5) {
            case 0:
               key = 97;
               break;
            case 1:
               key = 102;
               break;
            case 2:
               key = 27;
               break;
            case 3:
               key = 109;
               break;
            default:
               key = 54;
               break;
            }
            cs[pos] = (char) (cs[pos] ^ key);
         }
         strings[index] = new String(cs).intern();
      }
      KEYS = strings;
   }

   /**
    * Creates UI delegate.
    */
   public static ComponentUI createUI(JComponent c) {
      // One instance serves every component, so per-button data must live in client properties,
      // not in fields.
      return INSTANCE;
   }

   @Override
   public void installDefaults(AbstractButton button) {
      super.installDefaults(button);

      // Rollover must be on for the rollover branches in paintIcon to take effect.
      button.setRolloverEnabled(true);

      LafUtil.initButton(button);

      String pp = getPropertyPrefix();
      // The icon-text gap is read under the prefix plus KEYS[3]; UIManager.getInt yields 0 when no
      // integer is registered.
      button.setIconTextGap(UIManager.getInt(pp +KEYS[3]));
      LafUtil.installButtonProperties(button,pp);

      // attach a status tracker to the button
      button.putClientProperty(KEYS[4],StatusTracker.createForButton(button));
   }

   @Override
   protected void uninstallDefaults(AbstractButton button) {
      super.uninstallDefaults(button);

      // release the status tracker
      StatusTracker tracker = (StatusTracker) button.getClientProperty(KEYS[1]);
      // A button with no tracker is skipped.
      if (tracker != null) tracker.release((JComponent) button);
      button.putClientProperty(KEYS[0],null);
   }

   @Override
   public Dimension getPreferredSize(JComponent c) {
      AbstractButton b = (AbstractButton) c;
      String text = b.getText();
      // if there are components inside or there is text, just use the super class
      if (c.getComponentCount() > 0 || (text != null && text.length() > 0))
         return super.getPreferredSize(c);

      // otherwise, just use the icon size
      Icon icon = b.getIcon();
      // With no text and no children the size comes from the icon: the button's own icon first,
      // otherwise a UIManager icon picked by style; with neither, the superclass decides.
      if (icon == null) icon = UIManager.getIcon(getPropertyPrefix() + (ComponentUtil.usesAlternateStyle(b)? KEYS[6] : KEYS[7]));
      if (icon == null) return super.getPreferredSize(c);

      int width = icon.getIconWidth();
      int height = icon.getIconHeight();
      Insets i = b.getInsets();
      // Example: a 13x13 icon with insets of 2 on every side gives 17x17.
      width += i.left + i.right;
      height += i.top + i.bottom;
      return new Dimension(width,height);
   }

   @Override
   public void update(Graphics g,JComponent c) {
      // The flag is read once so every branch in this pass sees the same value.
      boolean fix132 = NokiaLookAndFeel.enabled;
      // if the component is opaque, paint the background
      if (c.isOpaque()) {
         // if the parent is a CellRendererPane, paint the background like a normal Swing one with
         // the desired background color.
         if (c.getParent() instanceof CellRendererPane) {
            // Inside a CellRendererPane the standard Swing update fills the background color and
            // paints, skipping the custom background handling.
            super.update(g,c);
            return;
         }

         // if a LAF UIResource background was set, let the LAF paint it
         if (c.getBackground() instanceof UIResource) {
            // With the flag off, painting ends here, after the look-and-feel background, without
            // the fills below.
            PaintUtils.paintBackground(c,g);
            if (!fix132) {
               paint(g,c);
               return;
            }
         }

         // a painted background paints itself
         if (c.getBackground() instanceof PaintedBackground) {
            PaintedBackground pb = (PaintedBackground) c.getBackground();
            // prepare runs before paint, and paint covers the component's full width and height.
            pb.prepare(g,c);
            pb.paint(g,c,c.getWidth(),c.getHeight());

            // fill the component area with the background color
            if (fix132) {
               g.setColor(c.getBackground());
               g.fillRect(0,0,c.getWidth(),c.getHeight());
            }
         } else {
            // Any other background is a plain color filled over the whole component.
            g.setColor(c.getBackground());
            g.fillRect(0,0,c.getWidth(),c.getHeight());
         }
      }

      // paint the button itself
      paint(g,c);
   }

   @Override
   protected void installListeners(AbstractButton b) {
      BasicButtonListener listener = createButtonListener(b);
      if (listener != null) {
         // mouse and focus listeners are only added to buttons that take input
         if (!ComponentUtil.ignoresInput(b)) {
            b.addMouseListener(listener);
            b.addMouseMotionListener(listener);
            b.addFocusListener(listener);
         }
         b.addPropertyChangeListener(listener);
         b.addChangeListener(listener);
      }
      // Registered after the Swing listeners; uninstallListeners removes it after the superclass
      // removes its own.
      ListenerRegistry.getInstance().install(b);
   }

   @Override
   protected void uninstallListeners(AbstractButton b) {
      super.uninstallListeners(b);
      ListenerRegistry.getInstance().uninstall(b);
   }

   @Override
   public synchronized void paint(Graphics g, JComponent c) {
      // Hints are applied before any text or icon is drawn.
      NokiaLookAndFeel.applyRenderingHints(g);

      AbstractButton b = (AbstractButton) c;
      // Focus painting is switched off on every paint, so the isFocusPainted check in paintText
      // fails for calls made from here.
      b.setFocusPainted(false);

      Dimension size    = c.getSize();
      g.setFont(c.getFont());
      FontMetrics fm    = g.getFontMetrics();

      Rectangle viewRect  = new Rectangle(size);
      Rectangle iconRect  = new Rectangle();
      Rectangle textRect  = new Rectangle();

      Insets i = c.getInsets();
      // Example: a 100x20 button with insets of 2 gives viewRect x=2, y=2, width 100-(2+2)=96,
      // height 16.
      viewRect.x += i.left;
      viewRect.y += i.top;
      viewRect.width -= (i.right + viewRect.x);
      viewRect.height -= (i.bottom + viewRect.y);

      Icon customIcon = b.getIcon();
      Icon defaultIcon;

      // This icon serves only for layout sizing; paintIcon chooses what is actually drawn.
      // Alternate style uses KEYS[9] unless the flag is on, in which case KEYS[8] is used, the
      // same as the normal style.
      if (ComponentUtil.usesAlternateStyle(b)) {
         defaultIcon = UIManager.getIcon(getPropertyPrefix()+KEYS[9]);
         if (NokiaLookAndFeel.enabled) {
            defaultIcon = UIManager.getIcon(getPropertyPrefix()+KEYS[8]);
         }
      } else {
         // populate the default icon
         defaultIcon = UIManager.getIcon(getPropertyPrefix()+KEYS[8]);
      }

      // Fills iconRect and textRect and returns the text, clipped with an ellipsis when it does
      // not fit.
      String text = SwingUtilities.layoutCompoundLabel(
         c,
         fm,
         b.getText(),
         customIcon != null ? customIcon : defaultIcon,
         b.getVerticalAlignment(),
         b.getHorizontalAlignment(),
         b.getVerticalTextPosition(),
         b.getHorizontalTextPosition(),
         viewRect,
         iconRect,
         textRect,
         b.getIconTextGap());

      // The icon is drawn first, so text draws over it wherever they overlap.
      paintIcon(g,b,iconRect);
      paintText(g,b,text,textRect,fm,iconRect);
   }

   /**
    * Override the icon painting because of rollover and others.
    */
   @Override
   protected void paintIcon(Graphics g, AbstractButton b, Rectangle iconRect) {
      boolean fix132 = NokiaLookAndFeel.enabled;

      // The labelled block picks an icon by state in priority order: disabled, pressed and armed,
      // selected (with rollover), then rollover; break select keeps the current choice. With the
      // flag on, later checks may overwrite an earlier pick.
      ButtonModel bm = b.getModel();
      Icon customIcon = b.getIcon();
      if (customIcon != null) {
         // pick the custom icon matching the button state
         select: {
            if (!bm.isEnabled()) {
               if (bm.isSelected()) {
                  customIcon = b.getDisabledSelectedIcon();
                  if (!fix132) break select;
               }
               customIcon = b.getDisabledIcon();
               if (!fix132) break select;
            }
            if (bm.isPressed() && bm.isArmed()) {
               customIcon = b.getPressedIcon();
               if (customIcon != null) break select;
               // Use selected icon
               customIcon = b.getSelectedIcon();
               if (!fix132) break select;
            }
            if (bm.isSelected()) {
               if (b.isRolloverEnabled() && bm.isRollover()) {
                  customIcon = b.getRolloverSelectedIcon();
                  if (customIcon != null) break select;
                  // Use selected icon
                  customIcon = b.getSelectedIcon();
                  if (!fix132) break select;
               }
               customIcon = b.getSelectedIcon();
               if (!fix132) break select;
            }
            if (b.isRolloverEnabled() && bm.isRollover()) {
               customIcon = b.getRolloverIcon();
            }
         }
         // A state icon that is not set falls back to the base icon, e.g. a selected button with
         // no selected icon paints getIcon.
         if (customIcon == null) customIcon = b.getIcon();
         customIcon.paintIcon(b,g,iconRect.x,iconRect.y);

         // if the icon was custom, we should stop painting
         if (!fix132) {
            // With the flag off, a custom icon replaces the preset one; with it on, the preset
            // icon is painted as well.
            return;
         }
      }

      // otherwise paint the preset icon
      if (ComponentUtil.usesAlternateStyle(b)) {
         // Alternate style paints the UIManager icon under the prefix plus KEYS[2].
         UIManager.getIcon(getPropertyPrefix() + KEYS[2])
            .paintIcon(b,g,iconRect.x,iconRect.y);
         if (!fix132) {
            return;
         }
      }

      // Reached with no custom icon, or with the flag on; uses the Metal radio button default
      // icon.
      getDefaultIcon().paintIcon(b,g,iconRect.x,iconRect.y);
   }

   /**
    * Paints the button text.
    */
   protected void paintText(Graphics g,AbstractButton b,String text,Rectangle textRect,FontMetrics fm,Rectangle iconRect) {
      boolean fix132 = NokiaLookAndFeel.enabled;

      if (text != null) {
         // render by a View
         View v = (View) b.getClientProperty(KEYS[5]);
         if (v != null) {
            v.paint(g,textRect);
            if (!fix132) return;
         }

         // paint the text directly
         int mnemonicIndex = (b.isEnabled()) ? b.getDisplayedMnemonicIndex() : -1;
         if (b.getModel().isEnabled()) {
            g.setColor(b.getForeground());
            // Baseline is the top of textRect plus the font ascent, e.g. y 4 with ascent 12 draws
            // at 16.
            BasicGraphicsUtils.drawStringUnderlineCharAt(g,text,mnemonicIndex,textRect.x,textRect.y + fm.getAscent());
            if (fix132) {
               g.setColor(getDisabledTextColor());
               BasicGraphicsUtils.drawStringUnderlineCharAt(g,text,mnemonicIndex,textRect.x,textRect.y + fm.getAscent());
            }
         } else {
            g.setColor(getDisabledTextColor());
            BasicGraphicsUtils.drawStringUnderlineCharAt(g,text,mnemonicIndex,textRect.x,textRect.y + fm.getAscent());
         }

         if (b.hasFocus() && b.isFocusPainted()) {
            paintFocusRect(g,b,textRect,iconRect);
         }
      }
   }

   /**
    * Paints the focus rectangle.
    */
   private void paintFocusRect(Graphics g,AbstractButton b,Rectangle textRect,Rectangle iconRect) {
      // the focus goes around the text if there is any, otherwise around the icon
      if (textRect.width > 0 && textRect.height > 0) {
         // Widens the text area 3 px to the left, 2 px to the right and 1 px down; text at x 20,
         // width 40 gives x 17, width 45.
         Rectangle focusRect = new Rectangle(textRect.x - 3, textRect.y, textRect.width + 5, textRect.height + 1);

         // keep the focus inside the bounds of the component
         Rectangle r = b.getBounds();
         // getBounds is in parent coordinates, so the origin is reset to clip in the component's
         // own coordinates.
         r.y = 0;
         r.x = 0;
         focusRect = focusRect.intersection(r);
         LafUtil.drawFocusRect(g,focusRect.x,focusRect.y,focusRect.width,focusRect.height);
         if (!NokiaLookAndFeel.enabled) {
            return;
         }
      }

      // Grows the icon area by 1 px on every side; drawn when there is no text area, and with the
      // flag on also after the text rectangle.
      LafUtil.drawFocusRect(g,iconRect.x - 1,iconRect.y - 1,iconRect.width + 2,iconRect.height + 2);
   }

}
