/*
 * Paints and sizes Swing buttons for a custom look and feel, building on the Metal button
 * delegate. For each state it picks a painter key and fills a button shape with it, and then the
 * normal label and icon painting runs. createUI returns one shared instance unless a client
 * property asks for the alternate delegate, so all per-button state lives on the button itself and
 * the two lazily created listeners are shared by every button this instance serves. update chooses
 * the background (toolbar rollover, disabled, rollover, or a key from getStateText) and then calls
 * paint, which reaches paintButtonPressed, paintIcon and paintText through the Basic delegate. The
 * static initializer must fill the string table before INSTANCE is built, because the constructor
 * and every key lookup read it.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.metal.MetalButtonUI;

import com.nokia.laf.util.LafUtil;
import com.nokia.laf.util.ListenerRegistry;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.IconHelper;
import com.nokia.widgets.util.PlatformUtil;

/**
 * Delegate for AbstractButton components; every method casts its JComponent argument to
 * AbstractButton, so installing it on anything else throws ClassCastException.
 */
public class ButtonUI extends MetalButtonUI {
    /**
     * The shared delegate handed out by createUI. It is created at the end of the static
     * initializer, after strings is assigned, because the constructor reads that table.
     */
    private static final ButtonUI INSTANCE;
    /**
     * Painter keys used by update, getStateText and paintButtonPressed. They are protected
     * instance fields so a subclass can point any state at a different key after calling this
     * constructor.
     */
    protected String normalKey;
    protected String pressedKey;
    protected String rolloverKey;
    protected String enabledKey;
    protected String focusKey;
    protected String disabledKey;
    /**
     * Key for a highlighted button that is pressed, used in place of pressedKey by
     * paintButtonPressed and getStateText.
     */
    protected String pressedDefaultKey;
    /**
     * Key for a button that is disabled or read-only while highlighted, and for a focused button
     * whose model reports it disabled.
     */
    protected String disabledFocusKey;
    /**
     * Created on the first installListeners call and then reused for every later button, since the
     * delegate itself is shared; it must not hold state for one button.
     */
    protected DefaultButtonListener defaultButtonListener;
    protected MarginListener marginListener;
    /**
     * Lookup table of 30 entries (slots 0 to 29), filled once by the static initializer and
     * indexed by fixed positions throughout the class.
     */
    private static final String[] strings;

    /**
     * Copies the painter keys out of the string table; it is valid only after the table has been
     * built, which the static initializer guarantees for INSTANCE.
     */
    public ButtonUI() {
        super();
        this.normalKey = strings[11];
        this.pressedKey = strings[8];
        this.rolloverKey = strings[10];
        this.enabledKey = strings[9];
        this.focusKey = strings[7];
        this.disabledKey = strings[13];
        this.pressedDefaultKey = strings[14];
        this.disabledFocusKey = strings[12];
    }

    public static ComponentUI createUI(final JComponent component) {
        // A button whose client property at this slot is exactly Boolean.TRUE gets the alternate
        // delegate; a missing, null or FALSE value falls through to the shared instance.
        if (Boolean.TRUE.equals(component.getClientProperty(ButtonUI.strings[17]))) {
            return AlternateButtonUI.createUI(component);
        }
        return ButtonUI.INSTANCE;
    }

    @Override
    public void installDefaults(final AbstractButton abstractButton) {
        // Metal defaults go in first so that the LafUtil defaults and the prefixed properties
        // installed afterwards can replace them.
        super.installDefaults(abstractButton);
        LafUtil.installDefaults(abstractButton);
        // LookAndFeel.installProperty leaves the property alone if the application has already set
        // it, so 7 is only a default.
        LookAndFeel.installProperty((JComponent)abstractButton, ButtonUI.strings[21], 7);
        // Rollover tracking must be on, because update and paint branch on model.isRollover().
        abstractButton.setRolloverEnabled(true);
        // The button is made non-opaque, so the opaque branch in update is skipped unless the
        // application makes it opaque again, and the filled shapes are drawn over the parent's
        // background.
        abstractButton.setOpaque(false);
        // When this client property is TRUE, a prefixed border and colors are installed and the
        // button stops taking focus, so the focus-key branches in update and getStateText do not
        // apply to it.
        if (Boolean.TRUE.equals(abstractButton.getClientProperty(ButtonUI.strings[25]))) {
            LookAndFeel.installBorder((JComponent)abstractButton, String.valueOf(this.getPropertyPrefix()) + ButtonUI.strings[24]);
            LookAndFeel.installColors((JComponent)abstractButton, ButtonUI.strings[22], String.valueOf(this.getPropertyPrefix()) + ButtonUI.strings[23]);
            abstractButton.setFocusable(false);
        }
        // Prefixed properties are installed last, so they take precedence over everything set
        // above.
        LafUtil.installProperties(abstractButton, this.getPropertyPrefix());
    }

    @Override
    protected void installListeners(final AbstractButton abstractButton) {
        // The listener is a PropertyButtonListener built from the property prefix (see
        // createButtonListener); the null check covers subclasses whose override returns null.
        final BasicButtonListener buttonListener = this.createButtonListener(abstractButton);
        if (buttonListener != null) {
            // Mouse, motion and focus input is left out only when the button is read-only and
            // allowsMouseListeners returns true. With the default hook, a read-only button cannot
            // be pressed with the mouse, yet it still repaints through the property and change
            // listeners added below.
            if (!ComponentUtil.isReadOnly(abstractButton) || !this.allowsMouseListeners(abstractButton)) {
                abstractButton.addMouseListener(buttonListener);
                abstractButton.addMouseMotionListener(buttonListener);
                abstractButton.addFocusListener(buttonListener);
            }
            abstractButton.addPropertyChangeListener(buttonListener);
            abstractButton.addChangeListener(buttonListener);
        }
        // The same default-button listener is shared by all buttons; it listens for a single named
        // property rather than every change.
        if (this.defaultButtonListener == null) {
            this.defaultButtonListener = this.createDefaultButtonListener();
        }
        abstractButton.addPropertyChangeListener(ButtonUI.strings[2], this.defaultButtonListener);
        // Created lazily like the default-button listener and registered only for one named
        // property.
        if (this.marginListener == null) {
            this.marginListener = this.createMarginListener();
        }
        abstractButton.addPropertyChangeListener(ButtonUI.strings[3], this.marginListener);
        // Every install also registers the button with the shared ListenerRegistry;
        // uninstallListeners removes that registration.
        ListenerRegistry.getInstance().install(abstractButton);
    }

    @Override
    protected void installKeyboardActions(final AbstractButton b) {
        // Read-only buttons get no keyboard bindings at all, which matches the missing mouse
        // listeners in installListeners.
        if (!ComponentUtil.isReadOnly(b)) {
            super.installKeyboardActions(b);
        }
    }

    @Override
    protected void uninstallListeners(final AbstractButton abstractButton) {
        // The super call removes the button listener; the two shared listeners are then detached
        // by property name.
        super.uninstallListeners(abstractButton);
        abstractButton.removePropertyChangeListener(ButtonUI.strings[5], this.defaultButtonListener);
        abstractButton.removePropertyChangeListener(ButtonUI.strings[6], this.marginListener);
        ListenerRegistry.getInstance().uninstall(abstractButton);
    }

    /**
     * Factory hook; a subclass can supply its own listener, which is then cached in the field and
     * shared.
     */
    protected DefaultButtonListener createDefaultButtonListener() {
        return new DefaultButtonListener();
    }

    protected MarginListener createMarginListener() {
        return new MarginListener();
    }

    /**
     * Draws the standard label and icon, then the rollover overlay. paintRollover is empty here,
     * so the overlay only exists in subclasses, and it is skipped while pressed or when the client
     * property at this slot is set.
     */
    @Override
    public void paint(final Graphics graphics, final JComponent component) {
        super.paint(graphics, component);
        final ButtonModel model = ((AbstractButton)component).getModel();
        if (model.isRollover() && !model.isPressed() && ((AbstractButton)component).getClientProperty(ButtonUI.strings[29]) == null) {
            this.paintRollover((AbstractButton)component, graphics);
        }
    }

    @Override
    protected void paintIcon(final Graphics graphics, final JComponent component, final Rectangle rectangle) {
        final AbstractButton abstractButton = (AbstractButton)component;
        final Icon icon = abstractButton.getIcon();
        // The model's enabled flag is synced from LafUtil.isEnabled before the icon is painted, so
        // the Basic icon logic in the super call picks the enabled or disabled icon by that rule.
        abstractButton.getModel().setEnabled(LafUtil.isEnabled(abstractButton));
        // The focus variant from IconHelper is drawn only when shouldPaintIcon holds and the
        // platform supports icon effects; otherwise Metal picks the icon for the model state.
        if (this.shouldPaintIcon(abstractButton, icon) && PlatformUtil.isIconEffectSupported()) {
            IconHelper.getFocusIcon(component, icon).paintIcon(abstractButton, graphics, rectangle.x, rectangle.y);
        }
        else {
            super.paintIcon(graphics, abstractButton, rectangle);
        }
    }

    /**
     * Returns false for a null icon. Otherwise it is true when the button owns focus with focus
     * painting on, or when it is highlighted.
     */
    protected boolean shouldPaintIcon(final AbstractButton abstractButton, final Icon icon) {
        return icon != null && ((abstractButton.isFocusOwner() && abstractButton.isFocusPainted()) || this.isHighlighted(abstractButton));
    }

    @Override
    public Dimension getPreferredSize(final JComponent component) {
        final AbstractButton abstractButton = (AbstractButton)component;
        return LafUtil.getPreferredSize(abstractButton, abstractButton.getIconTextGap());
    }

    @Override
    public Dimension getMaximumSize(final JComponent component) {
        final Dimension maximumSize = super.getMaximumSize(component);
        final AbstractButton abstractButton = (AbstractButton)component;
        // Only toolbar buttons, or buttons flagged by this property, are adjusted, and only while
        // their border is a UIResource from the look and feel. The maximum height is raised to at
        // least 16 plus the vertical insets: with insets 3 and 3 the floor is 22, so a super
        // result of 20 becomes 22 and a result of 30 is kept.
        if ((ComponentProperties.isTrue(component, ButtonUI.strings[4]) || component.getParent() instanceof JToolBar) && abstractButton.getBorder() instanceof UIResource) {
            final Insets insets = abstractButton.getInsets();
            final int minHeight = 16 + insets.top + insets.bottom;
            if (maximumSize.height < minHeight) {
                maximumSize.height = minHeight;
            }
        }
        return maximumSize;
    }

    /**
     * Empty hook called from paint for rollover without press; subclasses can draw an overlay
     * here.
     */
    protected void paintRollover(final AbstractButton abstractButton, final Graphics graphics) {
    }

    /**
     * Empty, so Metal's focus rectangle is never drawn; focus shows only through the focus keys
     * and the focus icon.
     */
    @Override
    protected void paintFocus(final Graphics graphics, final AbstractButton abstractButton, final Rectangle rectangle, final Rectangle rectangle2, final Rectangle rectangle3) {
    }

    @Override
    protected void paintButtonPressed(final Graphics graphics, final AbstractButton abstractButton) {
        // With the content area filled, the pressed key (or the pressed-default key for a
        // highlighted button) fills the button shape, and Metal's pressed fill runs on top only
        // when the look-and-feel flag is set. Without a filled content area, Metal handles the
        // pressed look alone.
        if (abstractButton.isContentAreaFilled()) {
            String key = this.pressedKey;
            if (this.isHighlighted(abstractButton)) {
                key = this.pressedDefaultKey;
            }
            PaintUtils.paintShape(abstractButton, graphics, key, this.getButtonShape((JComponent)abstractButton));
            if (NokiaLookAndFeel.enabled) {
                super.paintButtonPressed(graphics, abstractButton);
            }
        }
        else {
            super.paintButtonPressed(graphics, abstractButton);
        }
        // Turns on the Basic text shift, so the getTextShiftOffset values in paintText move the
        // pressed label.
        this.setTextShiftOffset();
    }

    @Override
    protected void paintText(final Graphics graphics, final JComponent component, final Rectangle rectangle, final String text) {
        final boolean enabled = NokiaLookAndFeel.enabled;
        final AbstractButton abstractButton = (AbstractButton)component;
        final ButtonModel model = abstractButton.getModel();
        final FontMetrics fontMetrics = graphics.getFontMetrics();
        final int displayedMnemonicIndex = abstractButton.getDisplayedMnemonicIndex();
        // Defaults for the normal case: the button's foreground, the palette shadow color and a
        // shadow offset of 1.
        Color foreground = abstractButton.getForeground();
        Color shadowColor = Palette.getTextShadowColor();
        int offset = 1;
        final boolean highlighted = this.isHighlighted(abstractButton);
        final boolean textDisabled = ComponentProperties.isTrue(abstractButton, ButtonUI.strings[26]);
        // A highlighted button swaps to white text if its foreground came from the look and feel
        // (a UIResource), keeps an application-set foreground, takes its shadow color from
        // UIManager and flips the offset sign to -1.
        if (highlighted) {
            if (abstractButton.getForeground() instanceof UIResource) {
                foreground = NokiaLookAndFeel.getWhite();
            }
            else {
                foreground = abstractButton.getForeground();
            }
            shadowColor = UIManager.getColor(ButtonUI.strings[28]);
            offset = -1;
        }
        // The enabled pass runs only when the model is enabled and the disabled-text property is
        // not true; it draws the mnemonic underline with the chosen colors. It returns afterwards
        // unless the look-and-feel flag is set, in which case the disabled pass below is drawn as
        // well.
        if (model.isEnabled() && !textDisabled) {
            // This sets the graphics color to the raw foreground, while drawText receives the
            // possibly swapped foreground color separately.
            graphics.setColor(abstractButton.getForeground());
            LafUtil.drawText(graphics, text, displayedMnemonicIndex, rectangle.x + this.getTextShiftOffset(), rectangle.y + fontMetrics.getAscent() + this.getTextShiftOffset(), foreground, shadowColor, offset);
            if (!enabled) {
                return;
            }
        }
        // Color for the disabled pass: a highlighted button uses a UIManager color unless the flag
        // is set, and all other cases use Metal's disabled text color.
        if (highlighted) {
            shadowColor = UIManager.getColor(ButtonUI.strings[27]);
            if (enabled) {
                shadowColor = this.getDisabledTextColor();
            }
        }
        else {
            shadowColor = this.getDisabledTextColor();
        }
        // The disabled pass draws no mnemonic (-1) and no shadow color, but it keeps the same
        // offset and text shift as the enabled pass.
        LafUtil.drawText(graphics, text, -1, rectangle.x + this.getTextShiftOffset(), rectangle.y + fontMetrics.getAscent() + this.getTextShiftOffset(), shadowColor, null, offset);
    }

    /**
     * Hook read by installListeners; returning false makes read-only buttons keep their mouse and
     * focus listeners.
     */
    protected boolean allowsMouseListeners(final AbstractButton abstractButton) {
        return true;
    }

    @Override
    protected BasicButtonListener createButtonListener(final AbstractButton abstractButton) {
        // The listener is tied to the property prefix, so subclasses with their own prefix get
        // matching property handling.
        return new PropertyButtonListener(abstractButton, this.getPropertyPrefix());
    }

    @Override
    public void update(final Graphics graphics, final JComponent component) {
        final boolean enabled = NokiaLookAndFeel.enabled;
        // This branch runs only for an opaque button, which installDefaults turns off. A
        // look-and-feel background goes through PaintUtils, plus a flat fill when the flag is set;
        // an application background is a plain fill of the full bounds.
        if (component.isOpaque()) {
            if (component.getBackground() instanceof UIResource) {
                PaintUtils.paintBackground(component, graphics);
                if (enabled) {
                    graphics.setColor(component.getBackground());
                    graphics.fillRect(0, 0, component.getWidth(), component.getHeight());
                }
            }
            else {
                graphics.setColor(component.getBackground());
                graphics.fillRect(0, 0, component.getWidth(), component.getHeight());
            }
        }
        // Rendering hints are applied before any shape is filled, so the key shapes and the label
        // painted below share them.
        NokiaLookAndFeel.applyRenderingHints(graphics);
        final AbstractButton abstractButton = (AbstractButton)component;
        final ButtonModel model = abstractButton.getModel();
        final Color background = abstractButton.getBackground();
        // A button counts as a toolbar button through either the client property or a JToolBar
        // parent; the branches below treat the two the same.
        final boolean toolbarButton = Boolean.TRUE.equals(abstractButton.getClientProperty(ButtonUI.strings[15])) || abstractButton.getParent() instanceof JToolBar;
        // A toolbar button under the mouse is drawn first and returns early. It fills LafUtil's
        // plain shape, not getButtonShape, with the focus key if it owns focus and otherwise the
        // rollover key, then paints the label and skips super.update.
        if (toolbarButton && model.isRollover()) {
            if (abstractButton.isContentAreaFilled()) {
                PaintUtils.paintShape(component, graphics, abstractButton.isFocusOwner() ? this.focusKey : this.rolloverKey, LafUtil.getShape(component));
            }
            this.paint(graphics, component);
            return;
        }
        final Shape buttonShape = this.getButtonShape(component);
        // A disabled or read-only button outside a toolbar, for which LafUtil allows a disabled
        // background, gets the parent-style background, then its shape filled with a UIManager
        // color, then the label, and returns.
        if (!toolbarButton && (!abstractButton.isEnabled() || ComponentUtil.isReadOnly(abstractButton)) && LafUtil.paintsDisabledBackground((JComponent)abstractButton)) {
            final String colorString = ButtonUI.strings[16];
            PaintUtils.paintBackground(component, graphics);
            graphics.setColor(UIManager.getColor(colorString));
            ((Graphics2D)graphics).fill(buttonShape);
            this.paint(graphics, component);
            return;
        }
        // Rollover on a button that is not highlighted and has a filled content area: a
        // look-and-feel background fills the shape with the rollover key, and an application
        // background is replaced by a white fill of the whole bounds. The graphics color is saved
        // and restored around this, and the method returns here unless the flag is set.
        if (model.isRollover() && !this.isHighlighted(abstractButton) && abstractButton.isContentAreaFilled()) {
            final Color color = graphics.getColor();
            if (background instanceof UIResource) {
                PaintUtils.paintShape(component, graphics, this.rolloverKey, buttonShape);
                if (enabled) {
                    graphics.setColor(NokiaLookAndFeel.getWhite());
                    graphics.fillRect(0, 0, component.getWidth(), component.getHeight());
                }
            }
            else {
                graphics.setColor(NokiaLookAndFeel.getWhite());
                graphics.fillRect(0, 0, component.getWidth(), component.getHeight());
            }
            this.paint(graphics, component);
            graphics.setColor(color);
            if (!enabled) {
                return;
            }
        }
        // A look-and-feel background gets the key from getStateText. A toolbar button in the
        // normal state gets no fill and stays flat, and nothing is filled when the content area is
        // off; the label is painted either way.
        if (background instanceof UIResource) {
            final Color color2 = graphics.getColor();
            final String stateText = this.getStateText(abstractButton, toolbarButton);
            if ((!toolbarButton || !stateText.equals(this.normalKey)) && abstractButton.isContentAreaFilled()) {
                PaintUtils.paintShape(component, graphics, stateText, buttonShape);
            }
            this.paint(graphics, component);
            graphics.setColor(color2);
            if (!enabled) {
                return;
            }
        }
        // Reached only by a button with an application background that the branches above did not
        // return on, or when the flag is set; Basic update then fills an opaque button and calls
        // paint.
        super.update(graphics, abstractButton);
    }

    /**
     * Picks the painter key for the current state by precedence. Inside the labelled block, each
     * match breaks out when the look-and-feel flag is clear, so the first matching rule wins; with
     * the flag set, later rules may overwrite it. The focus check after the block always has the
     * last word.
     */
    private String getStateText(final AbstractButton abstractButton, final boolean toolbarButton) {
        final boolean enabled = NokiaLookAndFeel.enabled;
        final ButtonModel model = abstractButton.getModel();
        String s = this.normalKey;
        final boolean pressedAndArmed = this.isPressedAndArmed(abstractButton);
        final boolean highlighted = this.isHighlighted(abstractButton);
        state: {
            // Disabled or read-only counts here only outside a toolbar. Example: a disabled,
            // highlighted, unfocused button in a dialog returns disabledFocusKey.
            if ((!abstractButton.isEnabled() || ComponentUtil.isReadOnly(abstractButton)) && !toolbarButton) {
                if (highlighted) {
                    s = this.disabledFocusKey;
                }
                else {
                    s = this.disabledKey;
                }
                if (!enabled) {
                    break state;
                }
            }
            // Pressed and armed without a highlight uses the plain pressed key; a highlighted
            // press is handled in the next rule.
            if (pressedAndArmed && !highlighted) {
                s = this.pressedKey;
                if (!enabled) {
                    break state;
                }
            }
            // Highlighted buttons use the pressed-default key when pressed. Otherwise they use the
            // enabled key when the mouse is away and the entry at slot 1 when it is over them.
            // With the flag set, the pressed case is also resolved by rollover.
            if (highlighted) {
                if (pressedAndArmed) {
                    s = this.pressedDefaultKey;
                    if (enabled) {
                        if (!model.isRollover()) {
                            s = this.enabledKey;
                        }
                        else {
                            s = ButtonUI.strings[1];
                        }
                    }
                }
                else if (!model.isRollover()) {
                    s = this.enabledKey;
                }
                else {
                    s = ButtonUI.strings[1];
                }
            }
        }
        // Focus overrides every result above. An enabled focus owner gets the enabled key, or slot
        // 0 under rollover. For example, an unhighlighted, unpressed focused button under the
        // mouse leaves the block with normalKey and returns slot 0. A focused button whose model
        // is disabled gets disabledFocusKey; read-only status is not checked here.
        if (abstractButton.isFocusOwner()) {
            if (abstractButton.isEnabled()) {
                if (!model.isRollover()) {
                    s = this.enabledKey;
                }
                else {
                    s = ButtonUI.strings[0];
                }
            }
            else {
                s = this.disabledFocusKey;
            }
        }
        return s;
    }

    protected boolean isPressedAndArmed(final AbstractButton abstractButton) {
        final ButtonModel model = abstractButton.getModel();
        // Both must hold: pressing and then dragging off the button leaves it pressed but not
        // armed, so it no longer counts as pressed.
        return model.isPressed() && model.isArmed();
    }

    /**
     * The first true property among slots 18, 20 and 19 chooses the shape, in that order. For an
     * 80 by 24 button, the first two give a shape at (2,1) of size 77 by 21 with trailing
     * arguments 14 and 5 or 14 and 1; the third gives (0,0) of size 79 by 23 with 20 and 7.
     * Otherwise LafUtil's default shape is used.
     */
    protected Shape getButtonShape(final JComponent component) {
        if (ComponentProperties.isTrue(component, ButtonUI.strings[18])) {
            return LafUtil.createShape(component, 2, 1, component.getWidth() - 3, component.getHeight() - 3, 14, 5);
        }
        if (ComponentProperties.isTrue(component, ButtonUI.strings[20])) {
            return LafUtil.createShape(component, 2, 1, component.getWidth() - 3, component.getHeight() - 3, 14, 1);
        }
        if (ComponentProperties.isTrue(component, ButtonUI.strings[19])) {
            return LafUtil.createShape(component, 0, 0, component.getWidth() - 1, component.getHeight() - 1, component.getHeight() - 4, 7);
        }
        return LafUtil.getShape(component);
    }

    /**
     * Single point that decides highlighting for painting, text colors and state keys; subclasses
     * can override it to change all of these together.
     */
    protected boolean isHighlighted(final AbstractButton abstractButton) {
        return LafUtil.isHighlighted(abstractButton);
    }

    static {
        // Decodes the string table.
        final String[] decoded = new String[30];
        // The slot to fill, the source text for the current entry, and the state that picks the
        // following slot; state -1 enters through the default case.
        int index = 0;
        String s = "";
        int next = -1;
        decode:
        while (true) {
            final int current = next;
            // Each entry is turned into a char array. The per-character pass starts at once only
            // for a one-character entry; otherwise the end check below runs first and re-arms it.
            final char[] chars = s.toCharArray();
            final int length = chars.length;
            int pos = 0;
            boolean xorNext = length == 1;
            while (true) {
                if (xorNext) {
                    int at = pos;
                    while (true) {
                        final char c = chars[at];
                        int key;
                        // The key for each character comes from its position modulo 5, using five
                        // fixed values, so positions 0, 5, 10 and so on share one key.
                        switch (pos % 5) {
                            case 0: {
                                key = 44;
                                break;
                            }
                            case 1: {
                                key = 90;
                                break;
                            }
                            case 2: {
                                key = 94;
                                break;
                            }
                            case 3: {
                                key = 89;
                                break;
                            }
                            default: {
                                key = 31;
                                break;
                            }
                        }
                        // One character is XORed per entry into this branch: with a non-empty
                        // array the loop breaks right after it, pos advances and the flag is
                        // cleared so the end check runs next.
                        chars[at] = (char)(c ^ key);
                        ++pos;
                        if (length != 0) {
                            break;
                        }
                        at = length;
                    }
                    xorNext = false;
                    continue;
                }
                // Once every character has been processed, the text is interned and stored in the
                // current slot.
                if (length <= pos) {
                    final String intern = new String(chars).intern();
                    // The states form a chain. The default case stores slot 0 and moves to state
                    // 0, each case k stores slot k+1 and prepares slot k+2, and case 28 stores
                    // slot 29 and leaves the loop, so all 30 slots are filled in order.
                    switch (current) {
                        case 0: {
                            decoded[index] = intern;
                            index = 2;
                            s = "";
                            next = 1;
                            continue decode;
                        }
                        case 1: {
                            decoded[index] = intern;
                            index = 3;
                            s = "";
                            next = 2;
                            continue decode;
                        }
                        case 2: {
                            decoded[index] = intern;
                            index = 4;
                            s = "";
                            next = 3;
                            continue decode;
                        }
                        case 3: {
                            decoded[index] = intern;
                            index = 5;
                            s = "";
                            next = 4;
                            continue decode;
                        }
                        case 4: {
                            decoded[index] = intern;
                            index = 6;
                            s = "";
                            next = 5;
                            continue decode;
                        }
                        case 5: {
                            decoded[index] = intern;
                            index = 7;
                            s = "";
                            next = 6;
                            continue decode;
                        }
                        case 6: {
                            decoded[index] = intern;
                            index = 8;
                            s = "";
                            next = 7;
                            continue decode;
                        }
                        case 7: {
                            decoded[index] = intern;
                            index = 9;
                            s = "";
                            next = 8;
                            continue decode;
                        }
                        case 8: {
                            decoded[index] = intern;
                            index = 10;
                            s = "";
                            next = 9;
                            continue decode;
                        }
                        case 9: {
                            decoded[index] = intern;
                            index = 11;
                            s = "";
                            next = 10;
                            continue decode;
                        }
                        case 10: {
                            decoded[index] = intern;
                            index = 12;
                            s = "";
                            next = 11;
                            continue decode;
                        }
                        case 11: {
                            decoded[index] = intern;
                            index = 13;
                            s = "";
                            next = 12;
                            continue decode;
                        }
                        case 12: {
                            decoded[index] = intern;
                            index = 14;
                            s = "";
                            next = 13;
                            continue decode;
                        }
                        case 13: {
                            decoded[index] = intern;
                            index = 15;
                            s = "";
                            next = 14;
                            continue decode;
                        }
                        case 14: {
                            decoded[index] = intern;
                            index = 16;
                            s = "";
                            next = 15;
                            continue decode;
                        }
                        case 15: {
                            decoded[index] = intern;
                            index = 17;
                            s = "";
                            next = 16;
                            continue decode;
                        }
                        case 16: {
                            decoded[index] = intern;
                            index = 18;
                            s = "";
                            next = 17;
                            continue decode;
                        }
                        case 17: {
                            decoded[index] = intern;
                            index = 19;
                            s = "";
                            next = 18;
                            continue decode;
                        }
                        case 18: {
                            decoded[index] = intern;
                            index = 20;
                            s = "";
                            next = 19;
                            continue decode;
                        }
                        case 19: {
                            decoded[index] = intern;
                            index = 21;
                            s = "";
                            next = 20;
                            continue decode;
                        }
                        case 20: {
                            decoded[index] = intern;
                            index = 22;
                            s = "";
                            next = 21;
                            continue decode;
                        }
                        case 21: {
                            decoded[index] = intern;
                            index = 23;
                            s = "";
                            next = 22;
                            continue decode;
                        }
                        case 22: {
                            decoded[index] = intern;
                            index = 24;
                            s = "";
                            next = 23;
                            continue decode;
                        }
                        case 23: {
                            decoded[index] = intern;
                            index = 25;
                            s = "";
                            next = 24;
                            continue decode;
                        }
                        case 24: {
                            decoded[index] = intern;
                            index = 26;
                            s = "";
                            next = 25;
                            continue decode;
                        }
                        case 25: {
                            decoded[index] = intern;
                            index = 27;
                            s = "";
                            next = 26;
                            continue decode;
                        }
                        case 26: {
                            decoded[index] = intern;
                            index = 28;
                            s = "";
                            next = 27;
                            continue decode;
                        }
                        case 27: {
                            decoded[index] = intern;
                            index = 29;
                            s = "";
                            next = 28;
                            continue decode;
                        }
                        case 28: {
                            decoded[index] = intern;
                            break decode;
                        }
                        default: {
                            decoded[index] = intern;
                            index = 1;
                            s = "";
                            next = 0;
                            continue decode;
                        }
                    }
                }
                xorNext = true;
            }
        }
        // The table is published before INSTANCE is constructed, because the constructor reads it.
        strings = decoded;
        INSTANCE = new ButtonUI();
    }

    /**
     * One shared instance keeps a root pane's default button in step with a boolean property on
     * the button, and adds itself as a hierarchy listener so it can reapply or clear that choice
     * when the button moves to a new parent. Event sources must be JButtons, or the casts throw.
     */
    protected static class DefaultButtonListener implements PropertyChangeListener, HierarchyListener
    {
        private static final String[] strings;

        @Override
        public void propertyChange(final PropertyChangeEvent propertyChangeEvent) {
            final boolean enabled = NokiaLookAndFeel.enabled;
            final JComponent component = (JComponent)propertyChangeEvent.getSource();
            // Only the property named at slot 2 is handled; all other property changes are
            // ignored.
            if (DefaultButtonListener.strings[2].equals(propertyChangeEvent.getPropertyName())) {
                final boolean equals = Boolean.TRUE.equals(propertyChangeEvent.getNewValue());
                final JRootPane rootPane = SwingUtilities.getRootPane(component);
                // When the new value is TRUE and a root pane exists, the component recorded in the
                // root pane's client property loses its own flag. If a different default button
                // currently owns focus, this button is only recorded on the root pane, and it
                // becomes default as well only when the flag is set; otherwise it becomes the
                // default button at once.
                if (equals) {
                    if (rootPane != null) {
                        final JComponent component2 = (JComponent)rootPane.getClientProperty(DefaultButtonListener.strings[4]);
                        if (component2 != null && component2 != component) {
                            component2.putClientProperty(DefaultButtonListener.strings[5], null);
                        }
                        if (rootPane.getDefaultButton() != null && rootPane.getDefaultButton() != component && rootPane.getDefaultButton().isFocusOwner()) {
                            rootPane.putClientProperty(DefaultButtonListener.strings[3], component);
                            if (enabled) {
                                rootPane.setDefaultButton((JButton)component);
                            }
                        }
                        else {
                            rootPane.setDefaultButton((JButton)component);
                        }
                    }
                    // hasListener keeps the hierarchy listener from being added twice when the
                    // property is set again; after adding it, the method returns unless the flag
                    // is set.
                    if (ComponentUtil.hasListener(component, HierarchyListener.class, this)) {
                        return;
                    }
                    component.addHierarchyListener(this);
                    if (!enabled) {
                        return;
                    }
                }
                // For a non-TRUE value, a root pane whose default is this button has its default
                // cleared; a different default button is left alone.
                if (rootPane != null) {
                    if (rootPane.getDefaultButton() != component) {
                        return;
                    }
                    rootPane.setDefaultButton(null);
                    if (!enabled) {
                        return;
                    }
                }
                // The hierarchy listener is kept, or added, even after the default is cleared, so
                // a later reparenting is still seen.
                if (!ComponentUtil.hasListener(component, HierarchyListener.class, this)) {
                    component.addHierarchyListener(this);
                }
            }
        }

        @Override
        public void hierarchyChanged(final HierarchyEvent hierarchyEvent) {
            // Only the PARENT_CHANGED bit (0x1) of the change flags triggers work; showing, hiding
            // and other hierarchy changes are ignored.
            if ((hierarchyEvent.getChangeFlags() & 0x1L) != 0x0L) {
                final JButton button = (JButton)hierarchyEvent.getComponent();
                final JRootPane rootPane = SwingUtilities.getRootPane(button);
                // A detached button has no root pane, so nothing happens until it is added to a
                // window.
                if (rootPane != null) {
                    // A flagged button clears the flag on the previous default button and takes
                    // the default role; it returns unless the flag is set.
                    if (ComponentProperties.isTrue(button, DefaultButtonListener.strings[0])) {
                        final JButton defaultButton = rootPane.getDefaultButton();
                        if (defaultButton != null && defaultButton != button) {
                            defaultButton.putClientProperty(DefaultButtonListener.strings[1], null);
                        }
                        rootPane.setDefaultButton(button);
                        if (!NokiaLookAndFeel.enabled) {
                            return;
                        }
                    }
                    // An unflagged button that is still the default, for example after its
                    // property was cleared, gives up the default role in its new root pane.
                    if (rootPane.getDefaultButton() == button) {
                        rootPane.setDefaultButton(null);
                    }
                }
            }
        }

        static {
            // Decodes the string table.
            final String[] decoded = new String[6];
            // Same scheme as the outer table, with five different key values and six slots.
            int index = 0;
            String s = "";
            int next = -1;
            decode:
            while (true) {
                final int current = next;
                final char[] chars = s.toCharArray();
                final int length = chars.length;
                int pos = 0;
                boolean xorNext = length == 1;
                while (true) {
                    if (xorNext) {
                        int at = pos;
                        while (true) {
                            final char c = chars[at];
                            int key;
                            switch (pos % 5) {
                                case 0: {
                                    key = 30;
                                    break;
                                }
                                case 1: {
                                    key = 67;
                                    break;
                                }
                                case 2: {
                                    key = 107;
                                    break;
                                }
                                case 3: {
                                    key = 44;
                                    break;
                                }
                                default: {
                                    key = 90;
                                    break;
                                }
                            }
                            chars[at] = (char)(c ^ key);
                            ++pos;
                            if (length != 0) {
                                break;
                            }
                            at = length;
                        }
                        xorNext = false;
                        continue;
                    }
                    if (length <= pos) {
                        final String intern = new String(chars).intern();
                        // The chain runs from the default case (slot 0) through cases 0 to 3
                        // (slots 1 to 4) to case 4, which stores slot 5 and ends the loop.
                        switch (current) {
                            case 0: {
                                decoded[index] = intern;
                                index = 2;
                                s = "";
                                next = 1;
                                continue decode;
                            }
                            case 1: {
                                decoded[index] = intern;
                                index = 3;
                                s = "";
                                next = 2;
                                continue decode;
                            }
                            case 2: {
                                decoded[index] = intern;
                                index = 4;
                                s = "";
                                next = 3;
                                continue decode;
                            }
                            case 3: {
                                decoded[index] = intern;
                                index = 5;
                                s = "";
                                next = 4;
                                continue decode;
                            }
                            case 4: {
                                decoded[index] = intern;
                                break decode;
                            }
                            default: {
                                decoded[index] = intern;
                                index = 1;
                                s = "";
                                next = 0;
                                continue decode;
                            }
                        }
                    }
                    xorNext = true;
                }
            }
            strings = decoded;
        }
    }

    /**
     * Shared listener that, for one named property and only on buttons flagged by a client
     * property, forces the margin's top to 0 and bottom to 1 while keeping left and right.
     */
    protected static class MarginListener implements PropertyChangeListener
    {
        private static final String[] strings;

        @Override
        public void propertyChange(final PropertyChangeEvent propertyChangeEvent) {
            final AbstractButton abstractButton = (AbstractButton)propertyChangeEvent.getSource();
            // Both conditions must hold: the event is for the property at slot 0, and the button's
            // property at slot 1 is true.
            if (MarginListener.strings[0].equals(propertyChangeEvent.getPropertyName()) && ComponentProperties.isTrue(abstractButton, MarginListener.strings[1])) {
                // getMargin must return a non-null Insets here, because its left and right values
                // are read directly.
                final Insets margin = abstractButton.getMargin();
                abstractButton.setMargin(new Insets(0, margin.left, 1, margin.right));
                // revalidate is needed because the new margin changes the preferred size; repaint
                // redraws with the new insets.
                abstractButton.revalidate();
                abstractButton.repaint();
            }
        }

        static {
            // Decodes the string table.
            final String[] decoded = new String[2];
            // Same scheme with two slots: the default case stores slot 0, and case 0 stores slot 1
            // and ends the loop.
            int index = 0;
            String s = "";
            int next = -1;
            decode:
            while (true) {
                final int current = next;
                final char[] chars = s.toCharArray();
                final int length = chars.length;
                int pos = 0;
                boolean xorNext = length == 1;
                while (true) {
                    if (xorNext) {
                        int at = pos;
                        while (true) {
                            final char c = chars[at];
                            int key;
                            switch (pos % 5) {
                                case 0: {
                                    key = 47;
                                    break;
                                }
                                case 1: {
                                    key = 15;
                                    break;
                                }
                                case 2: {
                                    key = 17;
                                    break;
                                }
                                case 3: {
                                    key = 123;
                                    break;
                                }
                                default: {
                                    key = 32;
                                    break;
                                }
                            }
                            chars[at] = (char)(c ^ key);
                            ++pos;
                            if (length != 0) {
                                break;
                            }
                            at = length;
                        }
                        xorNext = false;
                        continue;
                    }
                    if (length <= pos) {
                        final String intern = new String(chars).intern();
                        switch (current) {
                            case 0: {
                                decoded[index] = intern;
                                break decode;
                            }
                            default: {
                                decoded[index] = intern;
                                index = 1;
                                s = "";
                                next = 0;
                                continue decode;
                            }
                        }
                    }
                    xorNext = true;
                }
            }
            strings = decoded;
        }
    }
}
