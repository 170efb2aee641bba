/*
 * Swing button delegate on top of Metal that paints each button with a vertical gradient chosen
 * from its state, its placement in a toolbar and a few client properties. createUI hands out one
 * shared instance, or a toolbar delegate, so the lazily created listener fields are shared by
 * every button that instance serves. installDefaults and installListeners attach style, a button
 * listener, a default-button listener and a margin listener. On each repaint, update picks a
 * background shape and state key, paints the gradient, then calls paint, which reaches paintIcon,
 * paintText and paintButtonPressed. When PlatformLookAndFeel.compatibilityMode is nonzero, several
 * paths also fall through to the plain Metal painting.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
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

import com.nokia.laf.util.ButtonHelper;
import com.nokia.laf.util.ColorUtil;
import com.nokia.laf.util.GradientPainter;
import com.nokia.laf.util.UIRefreshListener;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.IconImages;
import com.nokia.widgets.util.PlatformInfo;

/**
 * <p>StyledButtonUI are UI delegates for buttons.</p>
 */
public class StyledButtonUI extends MetalButtonUI {

    /**
     * Built once at class load, before INSTANCE is constructed below, so the instance field
     * initializers that index into it see a filled table; every property name and state key in the
     * class is looked up here by position.
     */
    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode("")};

    //
    // state keys
    //
    protected String normalKey = strings[19];
    /**
     * Gradient keys handed to GradientPainter; getStateKey returns one of them, and because they
     * are protected and non-final a subclass can reassign them before painting.
     */
    protected String pressedKey = strings[20];
    protected String defaultKey = strings[22];
    protected String rolloverKey = strings[24];
    protected String disabledKey = strings[18];
    protected String armedKey = strings[17];
    protected String focusKey = strings[23];
    protected String selectedKey = strings[25];
    
    /**
     * Created on the first installListeners call and then reused for every later button, since the
     * delegate itself is shared.
     */
    protected DefaultButtonListener defaultButtonListener;
    protected MarginListener marginListener;
    
    /**
     * Returned by getStateKey when ButtonHelper.isDefault reports the button as default.
     */
    protected String toolbarKey = strings[21];

    /** instance of StyledButtonUI */
    private static final StyledButtonUI INSTANCE = new StyledButtonUI();

    // decodes an obfuscated string literal
    private static String decode(final String encoded) {
        // Each character is XORed with one of five fixed keys chosen by index modulo 5, so
        // positions 0, 5 and 10 use the same key; toCharArray gives a fresh array, so the argument
        // is untouched.
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interned so equal results share one String instance.
        return new String(chars).intern();
    }
    
    /**
     * Creates the ui delegate for the given component.
     * @param   component   component to create for.
     * @return  the ui delegate for the given component.
     */
    public static ComponentUI createUI(final JComponent component) {
        // Only Boolean.TRUE selects the toolbar delegate; null, FALSE or any other value gets the
        // shared instance.
        final Object buttonType = component.getClientProperty(strings[0]);
        if(Boolean.TRUE.equals(buttonType)) {
            return ToolBarButtonUI.createUI(component);
        }
        return INSTANCE;
    }

    /**
     * Metal defaults are installed first so the calls below override them.
     */
    public void installDefaults(AbstractButton b) {
        super.installDefaults(b);

        // installProperty leaves the value alone if the application has already set it explicitly
        // on this button.
        LookAndFeel.installProperty( b,
                                     strings[13],
                                     7);

        // Should always be rollover enabled
        b.setRolloverEnabled(true);

        // Non-opaque, so update normally skips its own background fill and only paints the
        // gradient shape.
        b.setOpaque(false);
        
        // Only when this client property is exactly TRUE does the button get the prefixed border
        // and colors and lose focusability.
        if(Boolean.TRUE.equals(b.getClientProperty(strings[15]))) {
            LookAndFeel.installBorder(b,
                    getPropertyPrefix() + strings[14]);
            LookAndFeel.installColors(b, strings[16],
                    getPropertyPrefix() + strings[12]);
            b.setFocusable(false);
        }
        
        // Runs last so the style sees the border and colors installed just above.
        ButtonHelper.applyStyle(b, getPropertyPrefix());
    }

    protected void installListeners(AbstractButton b) {
        BasicButtonListener listener = createButtonListener(b);
        if (listener != null) {
            // The base shouldPaintPressed always returns true, so flagged buttons get no mouse,
            // motion or focus handling here unless a subclass returns false; property and change
            // listeners are always added so model changes still repaint.
            if(!ComponentUtil.isFlagged(b) || !shouldPaintPressed(b)) {
                b.addMouseListener(listener);
                b.addMouseMotionListener(listener);
                b.addFocusListener(listener);
            }
            b.addPropertyChangeListener(listener);
            b.addChangeListener(listener);
        }
        final String defaultProp = strings[8];
        // Lazy creation goes through the factory method so a subclass can supply its own listener
        // type.
        if (defaultButtonListener == null) {
            defaultButtonListener = createDefaultButtonListener();
        }
        // Registered under a single property name, so the listener only hears that property.
        b.addPropertyChangeListener(defaultProp, defaultButtonListener);

        final String marginProp = strings[7];
        if (marginListener == null) {
            marginListener = createMarginListener();
        }
        b.addPropertyChangeListener(marginProp, marginListener);

        // Paired with the uninstall call in uninstallListeners.
        UIRefreshListener.getInstance().install(b);
    }

    protected void installKeyboardActions(AbstractButton b) {
        // Flagged buttons receive no key bindings from the base class.
        if (!ComponentUtil.isFlagged(b)) {
            super.installKeyboardActions(b);
        }
    }

    protected void uninstallListeners(AbstractButton b) {
        // Removes the base button listener before the named listeners are detached.
        super.uninstallListeners(b);
        b.removePropertyChangeListener(strings[2], defaultButtonListener);
        b.removePropertyChangeListener(strings[1], marginListener);

        UIRefreshListener.getInstance().uninstall(b);
    }

    /**
     * Factory hook; the returned listener is stored in defaultButtonListener and reused.
     */
    protected DefaultButtonListener createDefaultButtonListener() {
        return new DefaultButtonListener();
    }

    /**
     * Factory hook; the returned listener is stored in marginListener and reused.
     */
    protected MarginListener createMarginListener() {
        return new MarginListener();
    }

    protected void paintIcon(Graphics g, JComponent c, Rectangle r) {
        final AbstractButton b = (AbstractButton) c;

        // Side effect on every icon paint: the model's enabled flag is reset to match
        // ButtonHelper.isInteractive.
        b.getModel().setEnabled(ButtonHelper.isInteractive(b));
        Icon icon = b.getIcon();
        // The scaled icon is drawn only on large screens and only when isIconPaintable holds;
        // otherwise Metal paints the original icon.
        if(isIconPaintable(b, icon) && PlatformInfo.isLargeScreen()) {
            final Icon scaledIcon = IconImages.getScaledIcon(c, icon);
            scaledIcon.paintIcon(b, g, r.x, r.y);
        } else {
            super.paintIcon(g, b, r);
        }
    }

    protected boolean isIconPaintable(AbstractButton b, Icon icon) {
        // All four must hold: an icon exists, the button is not pressed, not a special button, and
        // shows a focus ring.
        return icon != null && !isSelectedState(b) && !isSpecialButton(b) && isArmedState(b);
    }
    
    public Dimension getPreferredSize(final JComponent c) {
        final AbstractButton b = (AbstractButton) c;
        // Size comes entirely from ButtonHelper, using the icon-text gap; Metal's preferred size
        // is not consulted.
        return ButtonHelper.getPreferredSize(b, b.getIconTextGap());
    }

    public Dimension getMaximumSize(final JComponent c) {
        final Dimension max = super.getMaximumSize(c);
        final AbstractButton b = (AbstractButton) c;
        // Only for buttons tagged by property or parented by a JToolBar and still carrying a
        // UIResource border; with insets of 3 top and 3 bottom the floor is 16+3+3 = 22, so a
        // maximum height of 20 becomes 22.
        if((ClientProperties.hasProperty(c, strings[9]) || c.getParent() instanceof JToolBar)
            && b.getBorder() instanceof UIResource) {
            final Insets insets = b.getInsets();
            final int height = 16 + insets.top + insets.bottom;
            if(max.height < height) {
                max.height = height;
            }
        }
        return max;
    }

    /**
     * Left empty so Metal's dotted focus rectangle is never drawn.
     */
    protected void paintFocus(Graphics g, AbstractButton b, Rectangle vr, Rectangle ir, Rectangle tr) {
        // we don't want the dotted focus rectangle
    }

    protected void paintButtonPressed(Graphics g, AbstractButton b) {
        if (b.isContentAreaFilled()) {
            // The pressed gradient fills the border shape; Metal's own pressed fill is added on
            // top only in compatibility mode.
            GradientPainter.paintShapeVerticalKey(b, g, pressedKey, getBorderShape((JComponent) b));
            if(PlatformLookAndFeel.compatibilityMode != 0) {
                super.paintButtonPressed(g, b);
            }
        } else {
            super.paintButtonPressed(g, b);
        }
        // Sets the text shift offset that paintText adds to both coordinates, so pressed text
        // moves.
        setTextShiftOffset();
    }

    protected void paintText(final Graphics graphics,
                             final JComponent component,
                             final Rectangle textRect,
                             final String text) {
        final AbstractButton button = (AbstractButton) component;
        final FontMetrics metrics = graphics.getFontMetrics();
        // The index stays -1 when no mnemonic is shown.
        final int mnemIndex = button.getDisplayedMnemonicIndex();
        Color color = button.getForeground();
        Color matchColor = LafConstants.getMnemonicColor();
        int effectOffset = 1;
        if(ButtonHelper.isInteractive(button)) {
            // Default or focus-ringed buttons that are neither pressed nor special get the
            // highlighted text style.
            if((ButtonHelper.isDefault(button) || ButtonHelper.hasFocusRing(button))
                && !ButtonHelper.isPressed(button) && !isSpecialButton(button)) {
                // Application-set foregrounds are kept; only a UIResource foreground is replaced
                // by the white color, together with the UIManager mnemonic color and a negative
                // effect offset of -1.
                color = button.getForeground() instanceof UIResource ? PlatformLookAndFeel.getWhite() : 
                    button.getForeground();
                matchColor = UIManager.getColor(strings[3]);
                effectOffset = -1;
            }
            // The y value is the baseline, hence the added ascent.
            ColorUtil.drawText(graphics, text, mnemIndex,
                               textRect.x + getTextShiftOffset(),
                               textRect.y + metrics.getAscent() + getTextShiftOffset(), color, matchColor,
                               effectOffset);
        } else {
            // Disabled text uses index -1 and a null match color, so no mnemonic underline is
            // drawn.
            color = getDisabledTextColor();
            ColorUtil.drawText(graphics, text, -1, textRect.x + getTextShiftOffset(),
                               textRect.y + metrics.getAscent() + getTextShiftOffset(), color, null, effectOffset);
        }
    }

    /**
     * Returns true if the button should be painted as pressed.
     * @param b  button component
     * @return   true for painting pressed state
     */
    protected boolean shouldPaintPressed(AbstractButton b) {
        // Returning true is what keeps mouse and focus listeners off flagged buttons in
        // installListeners.
        return true;
    }

    protected BasicButtonListener createButtonListener(AbstractButton b) {
        // The property prefix is passed so the listener reads keys matching this delegate.
        return new ButtonListener(b, getPropertyPrefix());
    }

    public void update(Graphics g, JComponent c) {
        // Cases are tried in order and the first that matches returns, except in compatibility
        // mode where later blocks and Metal's update may also run.
        final int compatibilityMode = PlatformLookAndFeel.compatibilityMode;
        // installDefaults sets buttons non-opaque, so this fill runs only if an application made
        // the button opaque again.
        if(c.isOpaque()) {
            if(c.getBackground() instanceof UIResource) {
                GradientPainter.paintContainerBackground(c, g);
                if(compatibilityMode != 0) {
                    g.setColor(c.getBackground());
                    g.fillRect(0, 0, c.getWidth(), c.getHeight());
                }
            } else {
                g.setColor(c.getBackground());
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }
        }
        PlatformLookAndFeel.applyRenderingHints(g);
        final AbstractButton b = (AbstractButton) c;
        final Color background = b.getBackground();
        // A button counts as in a toolbar through the client property or by having a JToolBar
        // parent.
        final boolean inToolbar = Boolean.TRUE.equals(b.getClientProperty(strings[11])) 
               || b.getParent() instanceof JToolBar;
        // Special toolbar button: default-key gradient on the helper shape, then normal painting,
        // with no further cases.
        if(inToolbar && isSpecialButton(b)) {
            // Special button inside a toolbar
            if(b.isContentAreaFilled()) {
                GradientPainter.paintShapeVerticalKey(c, g, defaultKey, ButtonHelper.getBorderShape(c));
            }
            paint(g, c);
            return;
        }
        final Shape shape = getBorderShape(c);
        // Non-interactive custom-shaped buttons outside toolbars get a fixed gradient key and stop
        // here.
        if(!inToolbar && ButtonHelper.isNotInteractive(b) && ColorUtil.isCustomShape((JComponent) b)) {
            GradientPainter.paintShapeVerticalKey(c, g,
                    strings[10], shape);
            paint(g, c);
            return;
        }
        // Special filled buttons get the default gradient only with a UIResource background; an
        // application background gets a plain white fill instead.
        if((isSpecialButton(b) && b.isContentAreaFilled())) {
            final Color saved = g.getColor();
            if(background instanceof UIResource) {
                GradientPainter.paintShapeVerticalKey(c, g, defaultKey, shape);
                if(compatibilityMode != 0)  {
                    g.setColor(PlatformLookAndFeel.getWhite());
                    g.fillRect(0, 0, c.getWidth(), c.getHeight());
                }
            } else {
                g.setColor(PlatformLookAndFeel.getWhite());
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }
            paint(g, c);
            // The graphics color is restored so the painting above leaves no color behind.
            g.setColor(saved);
            if(compatibilityMode == 0) {
                return;             
            }
        } 
        // For a UIResource background the state key decides the gradient; a toolbar button in the
        // normal state gets none, so it looks flat until hovered or pressed.
        if(background instanceof UIResource) {
            final Color saved = g.getColor();
            final String key = getStateKey(b, inToolbar);
            if(!inToolbar || !key.equals(normalKey)) {
                if(b.isContentAreaFilled()) {
                    GradientPainter.paintShapeVerticalKey(c, g, key, shape);
                }
            }
            paint(g, c);
            g.setColor(saved);
            if(compatibilityMode == 0) {
                return;             
            }
        }
        // Reached only in compatibility mode or when the background is set by the application,
        // letting Metal paint as well.
        super.update(g, b);
    }

    protected boolean isSpecialButton(AbstractButton b) {
        return ButtonHelper.isRollover2(b);
    }
    
    /**
     * Checks run in priority order; a button that is both pressed and focus-ringed yields
     * pressedKey because that test comes first, and the non-interactive test only applies outside
     * toolbars.
     */
    private String getStateKey(final AbstractButton b, final boolean inToolbar) {
        if(ButtonHelper.isNotInteractive(b) && !inToolbar) {
            return armedKey;
        } else if(isSelectedState(b)) {
            return pressedKey;
        } else if(isArmedState(b)) {
            return rolloverKey;
        } else if(ButtonHelper.isDefault(b)) {
            return toolbarKey;
        }    
        return normalKey;
    }

    /**
     * Selected here means ButtonHelper.isPressed, which also picks pressedKey in getStateKey.
     */
    protected boolean isSelectedState(AbstractButton b) {
        return ButtonHelper.isPressed(b);
    }
    
    /**
     * Armed here means a focus ring is showing, which maps to rolloverKey in getStateKey.
     */
    protected boolean isArmedState(AbstractButton b) {
        return ButtonHelper.hasFocusRing(b);
    }

    /**
     * The first matching property wins; an 80x24 button gives a shape at (2,1) sized 77x21 for the
     * first two variants, which differ only in the last argument, and one at (0,0) sized 79x23
     * with a seventh argument of 20 for the third.
     */
    protected Shape getBorderShape(final JComponent component) {
        if (ClientProperties.hasProperty(component, strings[5])) {
            return 
                ColorUtil.createRoundedShape(
                component,
                2,
                1,
                component.getWidth() - 3,
                component.getHeight() - 3, 14, 5);
        } else if (ClientProperties.hasProperty(component, strings[4])) {
            return 
                ColorUtil.createRoundedShape(
                component,
                2,
                1,
                component.getWidth() - 3,
                component.getHeight() - 3, 14, 1);        
        } else if(ClientProperties.hasProperty(component, strings[6])) {
            return 
                ColorUtil.createRoundedShape(
                component,
                0,
                0,
                component.getWidth() - 1,
                component.getHeight() - 1, component.getHeight() - 4, 7);        
        }
        // Buttons with none of the three properties use the helper's shape.
        return ButtonHelper.getBorderShape(component);
    }
    
    /**
     * Button listener that tracks the default button within root pane.
     */
    protected static class DefaultButtonListener 
        implements PropertyChangeListener, HierarchyListener {

        /**
         * Table for this listener, filled by its own decode with a different key cycle.
         */
        private static final String[] strings = {
                decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};

        // decodes an obfuscated string literal
        private static String decode(final String encoded) {
            final char[] chars = encoded.toCharArray();
            for (int index = 0; index < chars.length; index++) {
                final int key;
                switch (index % 5) {
                    case 0:
                        key = 20;
                        break;
                    case 1:
                        key = 124;
                        break;
                    case 2:
                        key = 5;
                        break;
                    case 3:
                        key = 90;
                        break;
                    default:
                        key = 7;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            return new String(chars).intern();
        }
        
        public void propertyChange(final PropertyChangeEvent e) {
            final int compatibilityMode = PlatformLookAndFeel.compatibilityMode;
            final JComponent button = (JComponent) e.getSource();
            final String propertyName = e.getPropertyName();
            // Events for any other property name are ignored.
            if(strings[1].equals(propertyName)) {
                final boolean enabled = Boolean.TRUE.equals(e.getNewValue());
                // May be null when the button is not yet in a window; enabling then only registers
                // the hierarchy listener.
                final JRootPane rootPane = SwingUtilities.getRootPane(button);
                if(enabled) {
                    if(rootPane != null) {
                        final JComponent prevDefaultButton =
                                (JComponent) rootPane.getClientProperty(strings[2]);
                        // The previous button recorded on the root pane loses its marker so only
                        // one button carries it.
                        if(prevDefaultButton != null && prevDefaultButton != button) {
                            prevDefaultButton.putClientProperty(strings[0], null);
                        }
                        final JButton defaultButton = rootPane.getDefaultButton();
                        // When another default button currently owns focus, this button is only
                        // recorded on the root pane instead of becoming default, except in
                        // compatibility mode where it takes over anyway.
                        if(defaultButton != null && defaultButton != button && defaultButton.isFocusOwner()) {
                            // Don't change the default button without focus.
                            rootPane.putClientProperty(strings[3], button);
                            if(compatibilityMode != 0) {
                                rootPane.setDefaultButton((JButton) button);
                            }
                        } else {
                            rootPane.setDefaultButton((JButton) button);
                        }
                    }
                    // Returning early when already registered keeps the hierarchy listener from
                    // being added twice.
                    if(ComponentUtil.hasListener(button, HierarchyListener.class, this)) {
                        return;
                    }
                    // register for hierarchy changes
                    button.addHierarchyListener(this);
                    if(compatibilityMode == 0) {
                        return;
                    }
                }
                // Reached when the property turns off, or in compatibility mode after the enabling
                // path.
                if(rootPane != null) {
                    // no need to reset the default button unless this was the active one
                    if(rootPane.getDefaultButton() != button) {
                        return;
                    }
                    rootPane.setDefaultButton(null);
                    if(compatibilityMode == 0) {
                        return;
                    }
                }
                // Registration lets hierarchyChanged react when the button is later moved to
                // another parent.
                if(!ComponentUtil.hasListener(button, HierarchyListener.class, this)) {
                    // register for hierarchy changes
                    button.addHierarchyListener(this);
                }
            }     
        }

        public void hierarchyChanged(final HierarchyEvent e) {
            // Only parent changes are handled; other hierarchy events are ignored.
            if((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0) {
                // The cast assumes this listener is attached only to JButton instances.
                final JButton button = (JButton) e.getComponent();
                final JRootPane rootPane = SwingUtilities.getRootPane(button);
                if(rootPane != null) {
                    // A tagged button claims the default slot in its new root pane, clearing the
                    // marker on the button it displaces.
                    if(ClientProperties.hasProperty(button, strings[4])) {
                        final JButton activeButton = rootPane.getDefaultButton();
                        if(activeButton != null && activeButton != button) {
                            activeButton.putClientProperty(strings[5], null);
                        }
                        rootPane.setDefaultButton(button);
                        if(PlatformLookAndFeel.compatibilityMode == 0) {
                            return;
                        }
                    }
                    // An untagged button releases the default slot only if it held it.
                    if(rootPane.getDefaultButton() == button) {
                        rootPane.setDefaultButton(null);
                    }
                }    
            }
        }
    }
    
    /**
     * Property change listener that listens for margin changes, and updates
     * the bottom inset of the button.
     */
    protected static class MarginListener implements PropertyChangeListener {

        /**
         * Table for this listener, filled by its own decode with a different key cycle.
         */
        private static final String[] strings = {
                decode(""), decode("")};

        // decodes an obfuscated string literal
        private static String decode(final String encoded) {
            final char[] chars = encoded.toCharArray();
            for (int index = 0; index < chars.length; index++) {
                final int key;
                switch (index % 5) {
                    case 0:
                        key = 85;
                        break;
                    case 1:
                        key = 124;
                        break;
                    case 2:
                        key = 79;
                        break;
                    case 3:
                        key = 120;
                        break;
                    default:
                        key = 100;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            return new String(chars).intern();
        }

        public void propertyChange(final PropertyChangeEvent e) {
            final AbstractButton button = (AbstractButton) e.getSource();
            // Only one property name triggers the adjustment, and only for buttons carrying the
            // client property checked next.
            if (strings[1].equals(e.getPropertyName())) {
                if (ClientProperties.hasProperty(button, strings[0])) {
                    // Adjust the button to have a 1 point bottom inset.
                    final Insets insets = button.getMargin();
                    // Left and right margins are kept, the top becomes 0 and the bottom becomes 1.
                    button.setMargin(new Insets(insets.top == 0 ? 0
                                                               : 0,
                                                 insets.left,
                                                 1,
                                                 insets.right));
                    // Revalidate and repaint so layout and painting pick up the new margin at
                    // once.
                    button.revalidate();
                    button.repaint();
                }
            }
        }
    }
}
