/*
 * Extends the Metal look and feel with extra color, system color and icon defaults whose keys and
 * color strings come from fixed positions in a static string table. Disabled icons are turned grey
 * through BrightnessFilter, and ErrorTextField components, directly or inside a spinner's default
 * editor, show their error before a beep. As a key event post-processor it forwards unconsumed key
 * events from an editing, focused JTable to the text component inside an editable combo box or a
 * spinner editor. As a property change listener it reads a system property into the current value
 * when an event names this instance as its new value, and it refreshes the shared rendering hints
 * when another key changes. Static fields hold the listener support, hints and current value for
 * all instances; ThemeChangeListener re-adds icon defaults on theme changes and
 * FocusTraversalFilter narrows focus traversal by client properties.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.event.SwingPropertyChangeSupport;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.IconUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;
import com.nokia.laf.util.LafUtil;
import com.nokia.widgets.icons.ArrowIcon2;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.text.ErrorTextField;
import com.nokia.widgets.util.ColorSets;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.IconHelper;
import com.nokia.widgets.util.Messages;
import com.nokia.widgets.util.PlatformUtil;

/**
 * Look and feel based on MetalLookAndFeel. It adds its own color and icon
 * defaults, paints disabled icons as brightened grey images and redirects key
 * events of an editing table to the table's editor component.
 */
public class CustomLookAndFeel extends MetalLookAndFeel implements KeyEventPostProcessor, PropertyChangeListener {
    public static final String THEME_NAME;

    private static boolean initialized;

    /**
     * fireCurrentValueChange reports this static field as the new value, so it must already hold
     * the updated number when that method is called.
     */
    private static int currentValue;

    /**
     * updateRenderingHints clears and refills this map in place and never assigns it, so it must
     * be non-null before a matching desktop property event arrives.
     */
    private static RenderingHints renderingHints;
    /**
     * Static, so the first listener built by getThemeListener is shared by every instance of this
     * look and feel.
     */
    private static PropertyChangeListener themeListener;

    /**
     * Adding, removing and firing all check for null, so until this is set, listener registrations
     * are dropped without notice and no change events go out.
     */
    private static SwingPropertyChangeSupport changeSupport;

    private static JFrame mainFrame;

    public static boolean enabled;

    /**
     * Keys and color strings are read by fixed index throughout the class; every index used must
     * lie within the table.
     */
    private static final String[] stringTable;


    /**
     * Sets the color scheme specific to this look and feel.
     */
    private void putColorDefaults(UIDefaults defaults) {
        // putDefaults takes alternating key and value entries, so each key needs exactly one value
        // after it or every later pair shifts. Values mix single colors, Color arrays for
        // multi-step fills, the boxed integers 17 and 8, and one string; only the values wrapped
        // in ColorUIResource are marked as look-and-feel resources that Swing components may
        // replace on a later switch.
        defaults.putDefaults(new Object[] {
                stringTable[123], new Color(255, 164, 39),
                stringTable[137], new Color(242, 145, 48),
                stringTable[112], new Color[] {
                        LafUtil.parseColor(stringTable[120]),
                        LafUtil.parseColor(stringTable[115]) },
                stringTable[108], new Color[] {
                        new Color(110, 110, 110), ColorSets.lineColor() },
                stringTable[106], 17,
                stringTable[127], 8,
                stringTable[124], stringTable[122],
                stringTable[102], new Color[] {
                        new Color(244, 117, 0, 15), new Color(244, 117, 0, 40), new Color(244, 117, 0, 80) },
                stringTable[134], LafUtil.parseColor(stringTable[101]),
                stringTable[114], LafUtil.parseColor(stringTable[121]),
                stringTable[118], ThemeColors.accent,
                stringTable[96], getBlack(),
                stringTable[135], new Color[] { LafUtil.parseColor(stringTable[107]),
                        LafUtil.parseColor(stringTable[100]) },
                stringTable[130], new ColorUIResource(LafUtil.parseColor(stringTable[103])),
                stringTable[116], LafUtil.withAlpha(LafUtil.parseColor(stringTable[128]), 41),
                stringTable[132], new Color[] { Color.decode(stringTable[97]), Color.decode(stringTable[105]) },
                stringTable[125], new ColorUIResource(255, 130, 0),
                stringTable[136], new ColorUIResource(LafUtil.parseColor(stringTable[111])),
                stringTable[110], new ColorUIResource(LafUtil.parseColor(stringTable[126])),
                stringTable[133], new Color[] {
                        ColorSets.gradientStart(),
                        ColorSets.gradientMiddle(),
                        ColorSets.gradientEnd() },
                stringTable[131], new Color[] {
                        LafUtil.parseColor(stringTable[109]), LafUtil.parseColor(stringTable[98]) },
                stringTable[99], new Color[] {
                        LafUtil.parseColor(stringTable[129]), LafUtil.parseColor(stringTable[119]) },
                stringTable[113], LafUtil.withAlpha(ThemeColors.getPrimary(), 170),
                stringTable[117], new Color[] {
                        LafUtil.withAlpha(ThemeColors.getSecondary(), 16),
                        LafUtil.withAlpha(ThemeColors.getSecondary(), 30),
                        LafUtil.withAlpha(ThemeColors.getSecondary(), 68) },
                stringTable[104], getWhite() });
    }

    @Override
    protected void initSystemColorDefaults(UIDefaults defaults) {
        // Metal's system colors are set first so that the puts below overwrite any entry sharing
        // the same key.
        super.initSystemColorDefaults(defaults);

        defaults.put(stringTable[151], new ColorUIResource(
                LafUtil.parseColor(stringTable[161])));

        defaults.put(stringTable[144], getCurrentTheme().getControlInfo());

        defaults.put(stringTable[162], ThemeColors.desktop);

        defaults.put(stringTable[147], getWhite());

        defaults.put(stringTable[157], getControlInfo());

        defaults.put(stringTable[165],
                new ColorUIResource(
                        Color.decode(stringTable[156])));

        defaults.put(stringTable[163], ThemeColors.control);

        defaults.put(stringTable[166], ThemeColors.getSecondary());

        defaults.put(stringTable[145], ThemeColors.menu);

        defaults.put(stringTable[159], ThemeColors.info);

        defaults.put(stringTable[158], ThemeColors.getControlShadow());

        defaults.put(stringTable[150], getWhite());

        defaults.put(stringTable[155], ThemeColors.window);

        defaults.put(stringTable[146], ThemeColors.getHighlight());

        defaults.put(stringTable[154], ThemeColors.scrollbar);

        defaults.put(stringTable[149], ThemeColors.border);

        defaults.put(stringTable[152], ThemeColors.getPrimary());

        // The text color follows the platform background: black on a light background, white
        // otherwise.
        defaults.put(stringTable[153],
                PlatformUtil.isLightBackground() ? getBlack() : getWhite());

        defaults.put(stringTable[164],
                getCurrentTheme().getControlInfo());

        defaults.put(stringTable[160],
                new ColorUIResource(
                        LafUtil.parseColor(stringTable[148])));

    }

    /**
     * Adds the icons of this look and feel to the UI defaults.
     */
    protected void addIconDefaults() {
        // Alternating key and icon entries; the two arrow icons share size and color and differ
        // only in their last argument, 7 versus 3.
        Object[] iconsList = new Object[] {
                stringTable[178], new ArrowIcon2(16, 6, getFocusColor(), 7),
                stringTable[170], new ArrowIcon2(16, 6, getFocusColor(), 3),
                stringTable[169], IconFactory.getStateIcon(),
                stringTable[172], StatusMessage.create(stringTable[167], stringTable[173], stringTable[176]),
                stringTable[180], LafUtil.createIcon(stringTable[177]),
                stringTable[174], makeIcon(getClass(), stringTable[175]),
                stringTable[171], makeIcon(getClass(), stringTable[179]),
                stringTable[168], IconFactory.getDefaultIcon() };

        UIDefaults defaults = UIManager.getDefaults();

        // Icon defaults are written to the global UIManager table, not to a table passed in, which
        // is why ThemeChangeListener can call this method at any time.
        if (defaults != null) {
            defaults.putDefaults(iconsList);
        }
    }


    /**
     * Returns the shared theme listener, creating it on first use.
     */
    protected PropertyChangeListener getThemeListener() {
        // Created lazily; because the field is static, later calls from any instance return this
        // same object.
        if (themeListener == null) {
            themeListener = new ThemeChangeListener();
        }
        return themeListener;
    }


    /**
     * While changeSupport is null, the listener is not stored and will not be notified later.
     */
    public static void addThemeChangeListener(PropertyChangeListener listener) {
        if (changeSupport != null) {
            changeSupport.addPropertyChangeListener(listener);
        }
    }


    public static void removeThemeChangeListener(PropertyChangeListener listener) {
        if (changeSupport != null) {
            changeSupport.removePropertyChangeListener(listener);
        }
    }

    /**
     * Creates an array of black colors with rising alpha values. The first
     * color has the baseline alpha, each following one adds the increment.
     * For example, the following method call:<br>
     * <pre>createAlphaRamp(50, 70, 2);</pre><br>
     * will create an array of two colors with the alpha values 50 and 120.
     *
     * @param _alphaBaseline Baseline alpha value
     * @param _alphaIncrement Alpha increment
     * @param _quantity Number of colors to generate
     * @return Array of colors
     */
    public static Color[] createAlphaRamp(int _alphaBaseline,
            int _alphaIncrement,
            int _quantity) {
        // Trace with baseline 50, increment 70 and quantity 4: the loop assigns alphas 50, 120 and
        // 190, then tries 260, which the Color constructor rejects with an
        // IllegalArgumentException. A quantity of zero yields an empty array and a negative one a
        // NegativeArraySizeException.
        Color[] colorArray = new Color[_quantity];
        int alpha = _alphaBaseline;
        for (int i = 0; i < colorArray.length; alpha += _alphaIncrement, i++) {
            colorArray[i] = new Color(0, 0, 0, alpha);
        }

        return colorArray;
    }

    @Override
    public Icon getDisabledSelectedIcon(JComponent component, Icon icon) {
        // Selected disabled icons get the same grey treatment as plain disabled ones.
        return getDisabledIcon(component, icon);
    }

    /**
     * Returns a grey, brightened version of the icon. Icons without a size
     * are returned unchanged.
     */
    @Override
    public Icon getDisabledIcon(JComponent component, Icon icon) {
        if (icon == null)
            return null;

        // An icon with no width or height cannot be painted into an image, so it is passed through
        // as is.
        if ((icon.getIconHeight() <= 0) || (icon.getIconWidth() <= 0)) {
            return icon;
        }

        Image image = null;

        Object smb = null;
        // An ImageIcon already holds an image; any other icon is turned into one by IconHelper
        // using the component.
        if (icon instanceof ImageIcon) {
            image = ((ImageIcon) icon).getImage();
        } else {
            image = IconHelper.toImage(component, icon);
        }

        // With bounds 180 and 245 the scale is 65/255, about 0.255: black maps to 180 and white,
        // whose luminance is 255, maps to 255.5 × 0.255 + 180 ≈ 245, so disabled icons stay within
        // a narrow light grey band.
        FilteredImageSource source = new FilteredImageSource(image.getSource(),
                new BrightnessFilter(180, 245));
        // Wrapping in IconUIResource marks the result as supplied by the look and feel rather than
        // by application code.
        return new IconUIResource(new ImageIcon(Toolkit.getDefaultToolkit().createImage(source)));
    }


    @Override
    public void provideErrorFeedback(Component component) {
        // An ErrorTextField shows its own error state and then beeps, without Metal's feedback.
        if (component instanceof ErrorTextField) {
            ((ErrorTextField) component).showError();
            Toolkit.getDefaultToolkit().beep();
            return;
        }

        // A spinner gets feedback only when its editor is a DefaultEditor whose text field is an
        // ErrorTextField; any other spinner returns with no feedback at all, not even the
        // superclass beep.
        if (component instanceof JSpinner) {
            JSpinner s = (JSpinner) component;
            if (!(s.getEditor() instanceof JSpinner.DefaultEditor)) {
                return;
            }
            JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor) s
                    .getEditor();

            if (!(editor.getTextField() instanceof ErrorTextField)) {
                return;
            }
            ((ErrorTextField) editor.getTextField()).showError();
            java.awt.Toolkit.getDefaultToolkit().beep();
            return;
        }

        // Every remaining component gets Metal's default error feedback.
        super.provideErrorFeedback(component);
    }


    /**
     * Redirects key events of an editing table to the editor inside its
     * combo box or spinner editor. Always returns false, so the event is
     * never marked as fully handled here.
     */
    @Override
    public boolean postProcessKeyEvent(KeyEvent e) {
        // Events already consumed by another handler are left alone.
        if (!e.isConsumed()) {
            // see if the event happened in a JTable, if so, the event needs to
            // be redirected to the editor component, otherwise the event is
            // lost.
            if (!(e.getSource() instanceof JTable)) {
                return false;
            }
            JTable table = (JTable) e.getSource();
            // Forwarding applies only while the table itself owns focus during an edit; once focus
            // moves into the editor component, the table is no longer the event source.
            if (!table.isVisible() || !table.isEditing()
                    || !table.isFocusOwner()) {
                return false;
            }
            // A client property set to Boolean.FALSE opts a table out of forwarding; an absent
            // property or any other value keeps it enabled.
            Object tf = table.getClientProperty(stringTable[3]);
            if (Boolean.FALSE.equals(tf)) {
                return false;
            }
            JComponent renderer = (JComponent) table.getEditorComponent();
            if (renderer instanceof JComboBox) {
                JComboBox combo = (JComboBox) renderer;
                // A non-editable combo box has no text editor to receive typed keys, so the event
                // is not forwarded.
                if (!combo.isEditable()) {
                    return false;
                }
                Component editorComponent = combo.getEditor().getEditorComponent();
                if (editorComponent == null) {
                    return false;
                }
                KeyboardFocusManager mgr = KeyboardFocusManager
                        .getCurrentKeyboardFocusManager();
                // The focus manager delivers the event straight to the combo box's editor
                // component; the method still returns false afterwards.
                mgr.redispatchEvent(editorComponent, e);
                return false;
            }
            if (renderer instanceof JSpinner) {
                JSpinner spinner = (JSpinner) renderer;
                JComponent editor = spinner.getEditor();
                if (editor instanceof JSpinner.DefaultEditor) {
                    JSpinner.DefaultEditor defaultEditor = (JSpinner.DefaultEditor) editor;
                    KeyboardFocusManager mgr = KeyboardFocusManager
                            .getCurrentKeyboardFocusManager();
                    // A spinner's default editor keeps its text in an inner text field, which is
                    // the target of the redispatch.
                    mgr.redispatchEvent(defaultEditor.getTextField(), e);
                    return false;
                }
                // Covers spinners whose editor is itself a text field instead of a DefaultEditor.
                if (editor instanceof JTextField) {
                    JTextField textField = (JTextField) editor;
                    KeyboardFocusManager mgr = KeyboardFocusManager
                            .getCurrentKeyboardFocusManager();
                    mgr.redispatchEvent(textField, e);
                }

            }
            // Every path returns false, whether or not the event was forwarded.
            return false;
        }
        return false;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Only an event under this key whose new value is this very instance triggers reading the
        // system property.
        if (stringTable[140].equals(event.getPropertyName()) && event.getNewValue() == this) {
            try {
                // The property is parsed as a decimal integer; a malformed number, or a
                // SecurityException from reading it, is caught and the current value is left
                // unchanged.
                String property = System.getProperty(stringTable[139]);
                if (property != null) {
                    setCurrentValue(Integer.valueOf(property).intValue());
                }
            } catch (Exception e) {
                // an unreadable system property is ignored
            }
            return;
        }
        // Any other event under this key refreshes the rendering hints, whatever its values.
        if (stringTable[141].equals(event.getPropertyName())) {
            updateRenderingHints();
        }
    }

    /**
     * Copies the desktop's rendering hints, if it provides them and they are
     * to be used.
     */
    private static void updateRenderingHints() {
        // The desktop property must be a Map and the platform must allow desktop hints; otherwise
        // the existing hints stay untouched.
        Object desktopProperty = Toolkit.getDefaultToolkit().getDesktopProperty(stringTable[142]);
        if (desktopProperty instanceof Map && PlatformUtil.useDesktopRenderingHints()) {
            // Clearing first ensures that keys missing from the new desktop map do not linger from
            // an earlier update.
            renderingHints.clear();
            renderingHints.putAll((Map) desktopProperty);
        }
    }

    private static void fireCurrentValueChange(int oldValue) {
        if (changeSupport != null) {
            // PropertyChangeSupport does not notify when the old and new int values are equal, so
            // calling this with an unchanged value sends nothing.
            changeSupport.firePropertyChange(stringTable[138], oldValue, currentValue);
        }
    }

    private void loadMessages() {
        try {
            // The resource is resolved relative to the Messages class and loaded into a fresh
            // Properties object.
            InputStream resourceAsStream = Messages.class.getResourceAsStream(stringTable[95]);
            Properties properties = new Properties();
            properties.load(resourceAsStream);
            resourceAsStream.close();
            Messages.load(properties);
        } catch (IOException e) {
            // When reading fails with an IOException, the stack trace is printed and Messages.load
            // is not called.
            e.printStackTrace();
        }
    }


    /**
     * Adds the icon defaults again when the theme changes, unless the
     * looked-up default is a UIResource.
     */
    protected class ThemeChangeListener implements PropertyChangeListener {
        /**
         * UIManager key whose current value decides whether icon defaults are added again.
         */
        private static final String resourceKey;

        static {
            // Each character is XORed with a five-entry key, cycled by index modulo 5, and the
            // result is interned.
            char[] chars = "".toCharArray();
            int[] key = { 27, 23, 70, 26, 50 };
            for (int index = 0; index < chars.length; index++) {
                chars[index] = (char) (chars[index] ^ key[index % 5]);
            }
            resourceKey = new String(chars).intern();
        }

        @Override
        public void propertyChange(PropertyChangeEvent newValue) {
            // A null value or any value that is not a UIResource leads to addIconDefaults, which
            // writes the whole icon list back into the global defaults; a UIResource value leaves
            // the defaults as they are.
            Object icon = UIManager.get(resourceKey);
            if (!(icon instanceof UIResource)) {
                addIconDefaults();
            }
        }

    }


    /**
     * Turns each pixel into a grey value whose brightness is scaled into the
     * range given to the constructor.
     */
    private static class BrightnessFilter extends RGBImageFilter {
        /**
         * Lower bound of the output grey range, added after scaling.
         */
        private float offset;

        /**
         * Width of the output range divided by 255, so a luminance of 0 to 255 maps onto offset to
         * offset plus range.
         */
        private float scale;

        BrightnessFilter(int result, int value) {
            super();
            // The result depends only on the pixel color, not on its position, so index color
            // model palettes can be filtered directly instead of per pixel.
            canFilterIndexColorModel = true;
            offset = result;
            // The int difference is divided by a float, so 245 and 180 give 65/255 ≈ 0.255 rather
            // than 0.
            scale = ((value - result) / 255f);
        }

        @Override
        public int filterRGB(int x, int y, int rgb) {
            // The three luminance weights sum to 1.0, so pure white has luminance 255 before
            // scaling.
            float r = ((rgb >> 16) & 0xFF) * 0.2125f;
            float g = ((rgb >> 8) & 0xFF) * 0.7154f;
            float b = ((rgb >> 0) & 0xFF) * 0.0721f;
            // Adding 0.5 rounds the luminance, and the result is capped at 255 for upper bounds
            // above 255.
            int gray = Math.min((255), (int) ((r + g + b + 0.5f) * scale + offset));
            // The source alpha is kept and the same grey goes into all three color channels.
            return (rgb & 0xff000000) | (gray << 16) | (gray << 8)
                    | (gray << 0);
        }

    }

    /**
     * Focus traversal policy that skips components excluded by client
     * properties.
     */
    private static class FocusTraversalFilter extends
            LayoutFocusTraversalPolicy {

        /**
         * True only while getDefaultComponent runs, so accept applies its extra rule just to the
         * default component search.
         */
        private boolean defaultComponentActive = false;

        private static final String[] policyStrings;

        static {
            // Two client property names, each built by XORing characters with a five-entry key
            // cycled by index modulo 5.
            String[] encoded = { "", "" };
            int[] key = { 61, 33, 46, 115, 23 };
            String[] decoded = new String[2];
            for (int n = 0; n < encoded.length; n++) {
                char[] chars = encoded[n].toCharArray();
                for (int index = 0; index < chars.length; index++) {
                    chars[index] = (char) (chars[index] ^ key[index % 5]);
                }
                decoded[n] = new String(chars).intern();
            }
            policyStrings = decoded;
        }

        @Override
        public Component getDefaultComponent(Container c) {
            // The flag is set around the superclass search, which calls accept for each candidate
            // component.
            defaultComponentActive = true;
            Component retVal = super.getDefaultComponent(c);
            defaultComponentActive = false;
            return retVal;
        }

        // Denies focus to JComponents excluded by a client property or by
        // ComponentUtil; otherwise the default policy decides.
        @Override
        protected boolean accept(Component aComponent) {
            if (aComponent instanceof JComponent) {
                JComponent jComp = ((JComponent) aComponent);

                // Only an explicit Boolean.FALSE excludes a component; null or TRUE lets it
                // through to the later checks.
                if (Boolean.FALSE.equals(jComp
                        .getClientProperty(policyStrings[0])))
                    return false;

                if (ComponentUtil.isFocusExcluded(jComp))
                    return false;

                // while looking for the default component, skip components
                // that are marked by the second client property
                if (defaultComponentActive) {
                    if (Boolean.TRUE.equals(jComp
                            .getClientProperty(policyStrings[1])))
                        return false;
                }
            }
            // Non-JComponents and components that pass the rules above are judged by
            // LayoutFocusTraversalPolicy's own checks.
            return super.accept(aComponent);
        }

    }

}
