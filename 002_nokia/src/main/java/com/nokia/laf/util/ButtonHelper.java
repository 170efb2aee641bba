/*
 * Static helpers for painting and sizing Swing buttons: state tests built on the button and its
 * model, bevel and round border drawing, a preferred size from the icon and text layout, outline
 * shapes picked by client properties and style tests, a fill painter, and margin and font defaults
 * read from UIManager. The deprecated paintBackground overloads pick a shape and hand it to
 * paintFill. Client property and UIManager keys come from the shared strings table, which the
 * static initializer fills when the class loads, before any method can read it.
 */
package com.nokia.laf.util;

import com.nokia.laf.Palette;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.ComponentUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.UIResource;

/**
 * <p>This Helper Class provides helper methods for button with the following arguments:</p>
 *     
 *     <ul>components</ul>
 *     <ul>graphics</ul>
 */
public class ButtonHelper {
  public static boolean isNotInteractive(AbstractButton button) {
    return !isInteractive(button);
  }
  
  /**
   * A button is interactive only when it is both enabled and not read-only; isNotInteractive is
   * the exact negation.
   */
  public static boolean isInteractive(AbstractButton button) {
    return button.isEnabled() && !ComponentUtil.isReadOnly(button);
  }
  
  public static boolean hasStyleProperty(AbstractButton button) {
    return (strings[4].equals(button.getClientProperty(strings[6]))
        || strings[5].equals(button.getClientProperty(strings[3])));
  }

  public static boolean isSelected(AbstractButton button) {
    return button.isSelected();
  }

  /**
   * A JButton that is its root pane's default button counts at once; otherwise only a client
   * property holding Boolean.TRUE counts, so a missing or non-Boolean value gives false.
   */
  public static boolean isDefault(AbstractButton button) {
    if (button instanceof JButton && ((JButton) button).isDefaultButton()) {
      return true;
    }
    final Object property = button.getClientProperty(strings[1]);
    return (property != null ? Boolean.TRUE.equals(property) : false);
  }

  public static boolean isRollover2(AbstractButton b) {
    return b.getModel().isRollover();
  }

  public static boolean hasFocusRing(AbstractButton button) {
    // All three must hold, so a focused button with focus painting turned off gets no ring.
    return button.isFocusable() && button.isFocusOwner() && button.isFocusPainted();
  }

  public static boolean isPressed(AbstractButton button) {
    final ButtonModel model = button.getModel();
    // Requiring armed as well as pressed means a press counts only while the pointer is still over
    // the button.
    return model.isArmed() && model.isPressed();
  }
  
  public static void drawBorder(Graphics g, Color borderColor, int x, int y, int width, int height) {
    final ColorUIResource outer = Palette.controlHighlight;
    final ColorUIResource inner = NokiaLookAndFeel.getControlDarkShadow();
    // The first bevel covers the whole area less one pixel, and the second sits one pixel inside
    // it and is two pixels smaller, so the two rings nest without overlap.
    PaintUtils.drawBevel(g, inner, borderColor, x, y, width - 1, height - 1); //outer
    PaintUtils.drawBevel(g, outer, inner, x + 1, y + 1, width - 3, height - 3); //inner
  }
  
  public static void drawRoundBorder(Graphics g, Color borderColor, final int x, final int y, final int width, final int height) {
    final Color innerColor = Palette.getRoundBorderColor();
    final int radius = 12;
    // Only the fixed palette colour is drawn; the borderColor argument does not reach the drawing,
    // and the height is cut by four rather than one.
    LafUtil.drawRoundRect(g, innerColor, x, y, width -1, height - 4, radius);
  }

  public static Dimension computePreferredSize(final AbstractButton button, final int gap, final boolean checkComponentCount) {
    // A null result tells callers such as getPreferredSize that a button holding child components
    // has no size computed here.
    if (checkComponentCount && button.getComponentCount() > 0) {
      return null;
    }
    Icon icon = button.getIcon();
    String text = button.getText();
    FontMetrics fm = button.getFontMetrics(button.getFont());

    Rectangle iconR = new Rectangle();
    Rectangle textR = new Rectangle();
    // A Short.MAX_VALUE view gives the layout room enough that icon and text are never clipped, so
    // their rectangles hold their natural sizes.
    Rectangle viewR = new Rectangle(Short.MAX_VALUE, Short.MAX_VALUE);
    SwingUtilities.layoutCompoundLabel( button, fm, text, icon, button.getVerticalAlignment(), button.getHorizontalAlignment(),
        button.getVerticalTextPosition(), button.getHorizontalTextPosition(), viewR, iconR, textR, text == null ? 0
            : gap);

    Insets i = button.getInsets();
    Insets margin = button.getMargin();
    
    final boolean defaultAlignment = (button.getVerticalAlignment() == SwingConstants.CENTER
        && button.getHorizontalAlignment() == SwingConstants.CENTER
        && button.getVerticalTextPosition() == SwingConstants.CENTER
        && button.getHorizontalTextPosition() == SwingConstants.TRAILING);

    // With default alignment, a text font under 16 pixels high and a margin that is still a
    // UIResource, the icon box is shrunk to the text line; for a font height of 14 and a 16-pixel
    // icon, iconR becomes 14 high at textR.y, so the union is as tall as the text alone.
    if (icon != null && fm.getHeight() < 16 && text != null && text.length() > 0 && defaultAlignment
        && margin instanceof UIResource && !ComponentProperties.isPropertySet(button, strings[15])) {
      iconR.height = fm.getHeight();
      iconR.y = textR.y;
    }
    Rectangle r = iconR.union(textR);
    // The union of icon and text is grown by the insets on each side to give the final size.
    r.width += i.left + i.right;
    r.height += i.top + i.bottom;
    return r.getSize();
  }

  /**
   * Preferred size of the button; round buttons get a square size.
   */
  public static Dimension getPreferredSize(final AbstractButton ab, int gap) {
    Dimension size = computePreferredSize(ab, gap, true);
    // A round button becomes square on its larger side, so a 40 by 24 result turns into 40 by 40;
    // a null size is passed through unchanged.
    if (size != null && ComponentUtil.isRound(ab)) {
      final int pref = Math.max(size.width, size.height);
      return new Dimension(pref, pref);
    }
    return size;
  }

  @Deprecated
  public static java.awt.Shape getShape(JComponent component) {
    return createShape(component, 0, 0, component.getWidth(), component.getHeight());
  }

  @Deprecated
  public static Shape createShape(JComponent c, int x, int y, int width, int height) {
    // The checks run in order and the first match wins, so the property test overrides the round
    // and round-corner tests.
    if (ComponentProperties.isPropertySet(c, strings[2])) {
      return LafUtil.createShape(c, x, y, width - 1, height - 2, height - 4, 7);
    } else if (ComponentUtil.isRound(c)) {
      return new Ellipse2D.Double(x, y, width - 1, height - 1);
    } else if (LafUtil.hasRoundCorners(c)) {
      // The arc follows the component's own height, not the height argument: a 30-pixel-tall
      // component gets the large arc even when a smaller area is shaped.
      final int radius = c.getHeight() > 20 ? Palette.getLargeArcSize() : Palette.getSmallArcSize();
      return new RoundRectangle2D.Double(x, y, width - 1, height - 2, radius, radius);
    }
    return LafUtil.createRoundRectShape(c, x + 2, y + 1, width - 5, height - 5);
  }

  @Deprecated
  public static Shape getBorderShape(final JComponent c) {
    return createBorderShape(c, 0, 0, c.getWidth(), c.getHeight());
  }
  
  private static final RectangularShape createRoundRect(final Component c, final int x, final int y, final int width, final int height){
    if(ComponentUtil.isCompactStyle(c)){
      // Compact buttons taller than 25 pixels get an arc of 8 and smaller ones 6; all other
      // buttons use 12.
      final int radius = c.getHeight() > 25 ? 8 : 6;
      return new RoundRectangle2D.Double(x, y, width, height, radius, radius);
    }
    return new RoundRectangle2D.Double(x, y, width, height, 12, 12);
  }
  
  @Deprecated
  public static Shape createBorderShape(JComponent c, int x, int y, int width, int height) {
    if (ComponentUtil.isRound(c)) {
      return new Ellipse2D.Double(x, y, width, height);
    } else if (LafUtil.hasRoundCorners(c)) {
      return LafUtil.createRoundRectShape(c, x, y, width, height - 1);
    } else if (c.getParent() instanceof JToolBar || ComponentProperties.isPropertySet(c, strings[0])) {
      return LafUtil.createRoundRectShape(c, x + 2, y + 1, width - 4, height - 4);
    } else if (c.getBorder() instanceof UIResource) {
      return createRoundRect(c, x + 2, y + 2, width - 4, height - 6);
    }
    return createRoundRect(c, x + 1, y + 1, width - 2, height - 2);
  }

  @Deprecated 
  public static void paintBackground(Graphics g, JComponent c, Color... bevelColors) {
    paintBackground(g, c, 0, 0, c.getWidth(), c.getHeight(), bevelColors);
  }

  @Deprecated
  public static void paintBackground(final Graphics g, final JComponent comp, final int x, final int y,
      final int width, final int height, final Color... bevelColors) {
    Shape shape = null;
    // Three client properties choose fixed LafUtil shapes in this order; when none is set, the
    // shape comes from createShape.
    if (ComponentProperties.isPropertySet(comp, strings[19])) {
      shape = LafUtil.createShape(comp, x + 2, y + 1, width - 3, height - 4, 14, 5);
    } else if (ComponentProperties.isPropertySet(comp, strings[17])) {
      shape = LafUtil.createShape(comp, x + 2, y + 1, width - 3, height - 4, 14, 1);
    } else if (ComponentProperties.isPropertySet(comp,strings[18])){
      shape = LafUtil.createShape(comp, x, y, width - 1, height - 2, height - 4, 7);
    } else {
      shape = createShape(comp, x, y, width, height);
    }
    paintFill(g, comp, shape, x, y, width, height, bevelColors);
  }

  public static void paintFill(final Graphics g, final JComponent comp, final Shape shape, final int x, final int y,
      final int width, final int height, final Color... bevelColors) {
    final int gradientOn = LafUtil.gradientMode;
    final Graphics2D g2 = (Graphics2D) g;
    // The cast needs a Graphics2D, and antialiasing is switched off again at every exit rather
    // than restored to its earlier value.
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    // A null colour array paints only the outline through PaintUtils.
    if (bevelColors == null) {
      PaintUtils.paintOutline(comp, g, strings[16], shape);
      // without bevel colours there is no fill, with or without gradients
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
      return;
    }
    // One colour draws just the outline; with gradientMode 0 the method returns at once, and
    // otherwise it falls through to the end with nothing more painted, since the two-colour test
    // fails.
    if (bevelColors.length == 1) {
      final Color originalColor = g.getColor();
      g.setColor(bevelColors[0]);
      g2.draw(shape);
      g.setColor(originalColor);
      if (gradientOn == 0) {
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        return;
      }
    }
    // Exactly two colours give a gradient; an empty array or one with three or more paints
    // nothing.
    if (bevelColors.length == 2) {
      PaintUtils.paintGradientShape(comp, g, bevelColors, shape);
    }
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
  }

  public static void applyStyle(final AbstractButton button, final String style) {
    // The value read here is discarded, so the call has no effect on the result.
    button.getClientProperty(strings[9]);
    String id = strings[8];
    // Margins are changed only when LafUtil.canReplaceMargin accepts the current one, so a margin
    // the application set keeps priority.
    if (LafUtil.canReplaceMargin(button.getMargin())) {
      final boolean iconOnly = button.getIcon() != null
          && (button.getText() == null || "".equals(button.getText()));
      if (iconOnly) {
        // An icon-only button reads the margin key that style plus one of two suffixes forms: one
        // suffix for compact buttons that are not round, the other for the rest.
        boolean squareAndWithoutIcon = ComponentUtil.isCompactStyle((Component) button) && !ComponentUtil.isRound(button);
        button.setMargin(squareAndWithoutIcon ? UIManager.getInsets(style + strings[13])
            : UIManager.getInsets(style + strings[11]));
      }
      // Unless a button is icon-only with gradientMode 0, the margin is looked up again under
      // style, an icon marker when an icon is present, the id and a suffix, and it replaces any
      // icon-only margin set above.
      if (!iconOnly || LafUtil.gradientMode != 0) {
        if (strings[12].equals(id) || id == null) {
          id = "";
        }
        String icon = "";
        if (button.getIcon() != null) {
          icon += strings[10];
        }
        final Insets newInsets = (Insets) UIManager.getInsets(style + icon + id + strings[7]);
        if (newInsets != null) {
          // When the icon sits on the right the left and right insets are swapped, so left 4 and
          // right 10 become left 10 and right 4.
          if (isIconOnRight(button)) {
            int left = newInsets.left;
            newInsets.left = newInsets.right;
            newInsets.right = left;
          }
          button.setMargin(newInsets);
        }
      }
    }

    if (ComponentUtil.isRound(button)) {
      // Round buttons get an even 3-pixel margin, checked after the steps above, so it wins
      // whenever the margin is still replaceable.
      if (LafUtil.canReplaceMargin(button.getMargin())) {
        button.setMargin(new InsetsUIResource(3, 3, 3, 3));
      }
    }

    // The font comes from the key formed by style, id and a suffix, and is applied only when
    // LafUtil.canReplaceFont accepts the current font and the key resolves.
    if (LafUtil.canReplaceFont(button.getFont())) {
      Font f = (Font) UIManager.getFont(style + id + strings[14]);
      if (f != null) {
        button.setFont(f);
      }
    }
  }

  static boolean isIconOnRight(AbstractButton button) {
    // Both horizontalTextPosition tests must pass together with a non-null icon and left-to-right
    // orientation.
    return (button.getIcon() != null && button.getHorizontalTextPosition() == SwingConstants.LEADING
        && !ComponentUtil.isRightToLeft(button) && button.getHorizontalTextPosition() == SwingConstants.LEFT);
  }

  /**
   * Lookup keys for client properties and UIManager, indexed by position and filled once in the
   * static block below.
   */
  private static final String[] strings;
  static {
    // Each entry is stored XOR-masked with a five-value key.
    final String[] encoded = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
        "", ""};
    final int[] keys = new int[]{17, 8, 34, 52, 95};
    strings = new String[20];
    // Each character is XORed with the key at its position modulo 5, so the five key values repeat
    // along each string; the result is interned, which lets equal strings share one instance.
    for (int index = 0; index < encoded.length; index++) {
      final char[] chars = encoded[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        chars[pos] = (char) (chars[pos] ^ keys[pos % 5]);
      }
      strings[index] = new String(chars).intern();
    }
  }
}
