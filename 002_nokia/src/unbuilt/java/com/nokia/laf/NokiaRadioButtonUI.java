/*
 * Paints and sizes radio buttons for the look and feel, using one shared UI instance for every
 * button. Each setting is read from UIManager under a key made of getPropertyPrefix() plus an
 * entry of the static string table, so a subclass can retarget every lookup by overriding the
 * prefix. installDefaults attaches a StatusBinder and style, and uninstallDefaults unbinds it.
 * update paints the background and then calls paint, which lays out icon and text and passes the
 * result to paintIcon and paintText. A read-only button gets its own icon, gets no mouse or focus
 * listeners, and several branches change with Flags.compatibilityMode.
 */
package com.nokia.laf;

import java.awt.Component;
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

import com.nokia.laf.painters.BackgroundPainter;
import com.nokia.laf.util.ButtonHelper;
import com.nokia.laf.util.ColorUtil;
import com.nokia.laf.util.GradientPainter;
import com.nokia.laf.util.UIRefreshListener;
import com.nokia.widgets.text.status.StatusBinder;
import com.nokia.widgets.util.ComponentUtil;

public class NokiaRadioButtonUI extends MetalRadioButtonUI {
    private static final String[] strings;
    /**
     * Created after the string table is filled, so the table is ready before createUI can return
     * the instance.
     */
    private static final NokiaRadioButtonUI sharedInstance;

    static {
        // Encoded string table; each character is XOR-ed with a rotating five-value key.
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        final String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            final char[] chars = encoded[i].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int key;
                switch (k % 5) {
                    case 0:
                        key = 11;
                        break;
                    case 1:
                        key = 123;
                        break;
                    case 2:
                        key = 124;
                        break;
                    case 3:
                        key = 39;
                        break;
                    default:
                        key = 15;
                        break;
                }
                chars[k] = (char) (chars[k] ^ key);
            }
            decoded[i] = new String(chars).intern();
        }
        strings = decoded;
        sharedInstance = new NokiaRadioButtonUI();
    }
    
    /**
     * Every component gets this same instance, so the UI holds no per-button state and must read
     * everything from the button or UIManager.
     */
    public static ComponentUI createUI(final JComponent component) {
        return NokiaRadioButtonUI.sharedInstance;
    }
    
    @Override
    public void installDefaults(final AbstractButton abstractButton) {
        super.installDefaults(abstractButton);
        abstractButton.setRolloverEnabled(true);
        // The icon-text gap is an int from UIManager under the prefix plus strings[6], replacing
        // the gap the superclass installed on the line before.
        abstractButton.setIconTextGap(UIManager.getInt(String.valueOf(this.getPropertyPrefix()) + NokiaRadioButtonUI.strings[6]));
        ButtonHelper.applyStyle(abstractButton, this.getPropertyPrefix());
        // The binder is stored as a client property so uninstallDefaults can find it again and
        // unbind it from the same button.
        abstractButton.putClientProperty(NokiaRadioButtonUI.strings[5], StatusBinder.forButton(abstractButton));
    }
    
    @Override
    protected void uninstallDefaults(final AbstractButton abstractButton) {
        super.uninstallDefaults(abstractButton);
        // A missing binder is skipped, so uninstalling a button that never got one does not fail.
        final StatusBinder statusBinder = (StatusBinder)abstractButton.getClientProperty(NokiaRadioButtonUI.strings[4]);
        if (statusBinder != null) {
            statusBinder.unbind((JComponent) abstractButton);
        }
        abstractButton.putClientProperty(NokiaRadioButtonUI.strings[3], null);
    }
    
    @Override
    public Dimension getPreferredSize(final JComponent component) {
        final AbstractButton abstractButton = (AbstractButton)component;
        final String text = abstractButton.getText();
        // Only a button with no children and null or empty text gets a custom size; any button
        // with text falls through to the superclass.
        if (component.getComponentCount() <= 0 && (text == null || text.length() <= 0)) {
            Icon icon = abstractButton.getIcon();
            if (icon == null) {
                // With no icon of its own, a read-only button is sized by the icon under prefix
                // plus strings[1] and any other button by the one under prefix plus strings[2].
                if (ComponentUtil.isReadOnly((Component) abstractButton)) {
                    icon = UIManager.getIcon(String.valueOf(this.getPropertyPrefix()) + NokiaRadioButtonUI.strings[1]);
                }
                else {
                    icon = UIManager.getIcon(String.valueOf(this.getPropertyPrefix()) + NokiaRadioButtonUI.strings[2]);
                }
            }
            if (icon == null) {
                return super.getPreferredSize(component);
            }
            final int iconWidth = icon.getIconWidth();
            final int iconHeight = icon.getIconHeight();
            final Insets insets = abstractButton.getInsets();
            // Size is the icon plus insets, e.g. a 13 by 13 icon with insets of 2 on each side
            // gives 17 by 17.
            return new Dimension(iconWidth + (insets.left + insets.right), iconHeight + (insets.top + insets.bottom));
        }
        return super.getPreferredSize(component);
    }
    
    @Override
    public void update(final Graphics graphics, final JComponent component) {
        final int compatibilityMode = Flags.compatibilityMode;
        if (component.isOpaque()) {
            // Inside a CellRendererPane, as when used as a table or list renderer, the superclass
            // fill-and-paint path is used unchanged.
            if (component.getParent() instanceof CellRendererPane) {
                super.update(graphics, component);
                return;
            }
            // A background that is a UIResource belongs to the look and feel, so the container
            // gradient is painted instead of a flat color; when Flags.compatibilityMode is zero
            // this finishes painting here.
            if (component.getBackground() instanceof UIResource) {
                GradientPainter.paintContainerBackground(component, graphics);
                if (compatibilityMode == 0) {
                    this.paint(graphics, component);
                    return;
                }
            }
            // A background Color that also implements BackgroundPainter paints itself over the
            // full component size after prepare sets up the graphics.
            if (component.getBackground() instanceof BackgroundPainter) {
                final BackgroundPainter backgroundPainter = (BackgroundPainter)component.getBackground();
                backgroundPainter.prepare(graphics, component);
                backgroundPainter.paint(graphics, component, component.getWidth(), component.getHeight());
                if (compatibilityMode != 0) {
                    graphics.setColor(component.getBackground());
                    graphics.fillRect(0, 0, component.getWidth(), component.getHeight());
                }
            }
            else {
                graphics.setColor(component.getBackground());
                graphics.fillRect(0, 0, component.getWidth(), component.getHeight());
            }
        }
        // Non-opaque buttons skip all background work and only paint icon and text.
        this.paint(graphics, component);
    }
    
    @Override
    protected void installListeners(final AbstractButton abstractButton) {
        final BasicButtonListener createButtonListener = this.createButtonListener(abstractButton);
        if (createButtonListener != null) {
            // A read-only button gets no mouse, motion or focus listeners, so it cannot be
            // pressed, rolled over or focused through this listener, yet it still follows property
            // and model changes.
            if (!ComponentUtil.isReadOnly(abstractButton)) {
                abstractButton.addMouseListener(createButtonListener);
                abstractButton.addMouseMotionListener(createButtonListener);
                abstractButton.addFocusListener(createButtonListener);
            }
            abstractButton.addPropertyChangeListener(createButtonListener);
            abstractButton.addChangeListener(createButtonListener);
        }
        // The superclass is not called here, so the listener registration above is the whole setup
        // apart from the refresh listener.
        UIRefreshListener.getInstance().install(abstractButton);
    }
    
    @Override
    protected void uninstallListeners(final AbstractButton abstractButton) {
        super.uninstallListeners(abstractButton);
        UIRefreshListener.getInstance().uninstall(abstractButton);
    }
    
    @Override
    public synchronized void paint(final Graphics graphics, final JComponent component) {
        Flags.applyRenderingHints(graphics);
        final AbstractButton abstractButton = (AbstractButton)component;
        // Focus painting is turned off on every paint, so the focus test in paintText sees
        // isFocusPainted as false unless it is set again before that check.
        abstractButton.setFocusPainted(false);
        final Dimension size = component.getSize();
        graphics.setFont(component.getFont());
        final FontMetrics fontMetrics = graphics.getFontMetrics();
        final Rectangle rectangle = new Rectangle(size);
        final Rectangle rectangle3 = new Rectangle();
        final Rectangle rectangle4 = new Rectangle();
        final Insets insets = component.getInsets();
        // The view rectangle shrinks by the insets, e.g. size 100 by 20 with insets left 4, right
        // 4, top 2, bottom 2 gives x 4, y 2, width 92, height 16.
        rectangle.x += insets.left;
        rectangle.y += insets.top;
        rectangle.width -= insets.right + rectangle.x;
        rectangle.height -= insets.bottom + rectangle.y;
        final Icon icon = abstractButton.getIcon();
        final Icon icon2;
        if (ComponentUtil.isReadOnly((Component) abstractButton) && Flags.compatibilityMode == 0) {
            icon2 = UIManager.getIcon(String.valueOf(this.getPropertyPrefix()) + NokiaRadioButtonUI.strings[9]);
        }
        else {
            icon2 = UIManager.getIcon(String.valueOf(this.getPropertyPrefix()) + NokiaRadioButtonUI.strings[8]);
        }
        // A button without its own icon is laid out around the look and feel icon so text lands
        // beside where that icon will be drawn; the returned string may be clipped text, and the
        // two empty rectangles receive the icon and text bounds.
        final String layoutCompoundLabel = SwingUtilities.layoutCompoundLabel(component, fontMetrics, abstractButton.getText(), (icon != null) ? icon : icon2, abstractButton.getVerticalAlignment(), abstractButton.getHorizontalAlignment(), abstractButton.getVerticalTextPosition(), abstractButton.getHorizontalTextPosition(), rectangle, rectangle3, rectangle4, abstractButton.getIconTextGap());
        this.paintIcon(graphics, abstractButton, rectangle3);
        this.paintText(graphics, abstractButton, layoutCompoundLabel, rectangle4, fontMetrics, rectangle3);
    }
    
    @Override
    protected void paintIcon(final Graphics graphics, final AbstractButton abstractButton, final Rectangle rectangle) {
        final int compatibilityMode = Flags.compatibilityMode;
        final ButtonModel model = abstractButton.getModel();
        Icon icon = abstractButton.getIcon();
        if (icon != null) {
            // Icon choice goes by model state: disabled (selected or not), then pressed and armed,
            // then selected with or without rollover, then rollover. When Flags.compatibilityMode
            // is zero the first state that matches decides the icon, even if that icon is null.
            selectIcon: {
                if (!model.isEnabled()) {
                    if (model.isSelected()) {
                        icon = abstractButton.getDisabledSelectedIcon();
                        if (compatibilityMode == 0) {
                            break selectIcon;
                        }
                    }
                    icon = abstractButton.getDisabledIcon();
                    if (compatibilityMode == 0) {
                        break selectIcon;
                    }
                }
                if (model.isPressed() && model.isArmed()) {
                    icon = abstractButton.getPressedIcon();
                    if (icon != null) {
                        break selectIcon;
                    }
                    icon = abstractButton.getSelectedIcon();
                    if (compatibilityMode == 0) {
                        break selectIcon;
                    }
                }
                if (model.isSelected()) {
                    if (abstractButton.isRolloverEnabled() && model.isRollover()) {
                        icon = abstractButton.getRolloverSelectedIcon();
                        if (icon != null) {
                            break selectIcon;
                        }
                        icon = abstractButton.getSelectedIcon();
                        if (compatibilityMode == 0) {
                            break selectIcon;
                        }
                    }
                    icon = abstractButton.getSelectedIcon();
                    if (compatibilityMode == 0) {
                        break selectIcon;
                    }
                }
                if (abstractButton.isRolloverEnabled() && model.isRollover()) {
                    icon = abstractButton.getRolloverIcon();
                }
            }
            // Any state icon that turned out null falls back to the button's own icon, which is
            // known to be non-null here.
            if (icon == null) {
                icon = abstractButton.getIcon();
            }
            icon.paintIcon(abstractButton, graphics, rectangle.x, rectangle.y);
            if (compatibilityMode == 0) {
                return;
            }
        }
        // Without a custom icon, a read-only button draws the UIManager icon under prefix plus
        // strings[0] and any other button draws the superclass default radio icon.
        if (ComponentUtil.isReadOnly((Component) abstractButton)) {
            UIManager.getIcon(String.valueOf(this.getPropertyPrefix()) + NokiaRadioButtonUI.strings[0]).paintIcon(abstractButton, graphics, rectangle.x, rectangle.y);
            if (compatibilityMode == 0) {
                return;
            }
        }
        this.getDefaultIcon().paintIcon(abstractButton, graphics, rectangle.x, rectangle.y);
    }
    
    protected void paintText(final Graphics graphics, final AbstractButton abstractButton, final String s, final Rectangle rectangle, final FontMetrics fontMetrics, final Rectangle rectangle2) {
        final int compatibilityMode = Flags.compatibilityMode;
        if (s != null) {
            // A View stored under strings[7] renders the text instead of drawing the string
            // directly, which is how HTML labels are painted.
            final View view = (View)abstractButton.getClientProperty(NokiaRadioButtonUI.strings[7]);
            if (view != null) {
                view.paint(graphics, rectangle);
                if (compatibilityMode == 0) {
                    return;
                }
            }
            int displayedMnemonicIndex;
            if (abstractButton.isEnabled()) {
                displayedMnemonicIndex = abstractButton.getDisplayedMnemonicIndex();
            }
            else {
                // A disabled button shows no mnemonic underline, since index -1 marks no
                // character.
                displayedMnemonicIndex = -1;
            }
            if (abstractButton.getModel().isEnabled()) {
                graphics.setColor(abstractButton.getForeground());
                // The baseline is the top of the text rectangle plus the font ascent.
                BasicGraphicsUtils.drawStringUnderlineCharAt(graphics, s, displayedMnemonicIndex, rectangle.x, rectangle.y + fontMetrics.getAscent());
                if (compatibilityMode != 0) {
                    graphics.setColor(this.getDisabledTextColor());
                    BasicGraphicsUtils.drawStringUnderlineCharAt(graphics, s, displayedMnemonicIndex, rectangle.x, rectangle.y + fontMetrics.getAscent());
                }
            }
            else {
                graphics.setColor(this.getDisabledTextColor());
                BasicGraphicsUtils.drawStringUnderlineCharAt(graphics, s, displayedMnemonicIndex, rectangle.x, rectangle.y + fontMetrics.getAscent());
            }
            if (abstractButton.hasFocus() && abstractButton.isFocusPainted()) {
                this.paintFocusRect(graphics, abstractButton, rectangle, rectangle2);
            }
        }
    }
    
    private void paintFocusRect(final Graphics graphics, final AbstractButton abstractButton, Rectangle intersection, final Rectangle rectangle) {
        if (intersection.width > 0 && intersection.height > 0) {
            // The focus box is the text rectangle widened by 3 pixels left and 2 right and grown 1
            // down, e.g. text at 20, 2 sized 50 by 14 becomes 17, 2 sized 55 by 15, then clipped
            // to the button's own width and height.
            final Rectangle rectangle2 = new Rectangle(intersection.x - 3, intersection.y, intersection.width + 5, intersection.height + 1);
            intersection = rectangle2.intersection(new Rectangle(abstractButton.getBounds().width, abstractButton.getBounds().height));
            ColorUtil.drawFocusRect(graphics, intersection.x, intersection.y, intersection.width, intersection.height);
            if (Flags.compatibilityMode == 0) {
                return;
            }
        }
        // Reached when the text rectangle is empty, or when Flags.compatibilityMode is nonzero;
        // the box then surrounds the icon rectangle with 1 pixel to spare on each side.
        ColorUtil.drawFocusRect(graphics, rectangle.x - 1, rectangle.y - 1, rectangle.width + 2, rectangle.height + 2);
    }
}
