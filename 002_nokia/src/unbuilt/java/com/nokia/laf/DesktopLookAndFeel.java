/*
 * Extends the Metal look and feel with its own system colors, default icons, grayed disabled icons
 * and error feedback, and also serves as a key event post-processor and a property change
 * listener. Keys, color texts, resource names and property names come from the shared
 * lookupStrings table. That table feeds UIDefaults in initSystemColorDefaults, and again in
 * loadIcons whenever the theme listener finds the watched icon is not a UIResource. As a
 * post-processor it forwards unconsumed key events from an editing table into the text component
 * of an editable combo box or spinner. As a property listener it applies a font size offset from a
 * system property and refreshes the shared rendering hints; static state such as desktopHints,
 * changeSupport and compatibilityMode is shared by every instance.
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
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;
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
import com.nokia.laf.util.ColorUtil;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.icons.ShapeIcon;
import com.nokia.widgets.text.BeepingTextField;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.IconImages;
import com.nokia.widgets.util.PlatformInfo;

/** The Look and Feel Manager for this Look and Feel.  It handles
 * determing which icons to use, as well as changes in the desktop environment
 *
 */
public class DesktopLookAndFeel extends MetalLookAndFeel implements
        KeyEventPostProcessor, PropertyChangeListener {

    public static final String lookAndFeelName;

    private static boolean installed;

    /**
     * Current font size offset; fireSizeChange reports this field as the new value, so it must
     * already hold the new offset when that method runs.
     */
    private static int fontSizeOffset;

    /**
     * Shared hints map updated in place by refreshDesktopHints, so anyone holding this same map
     * sees new desktop hints without fetching it again.
     */
    private static RenderingHints desktopHints;

    /**
     * Created lazily by getThemeListener and then reused by every instance of this class.
     */
    private static PropertyChangeListener defaultsListener;

    /**
     * When null, adding, removing and firing size changes are all silently skipped, so listeners
     * added before it exists are dropped.
     */
    private static SwingPropertyChangeSupport changeSupport;

    private static JFrame frame;

    /**
     * Zero makes provideErrorFeedback, postProcessKeyEvent and propertyChange return right after
     * their first handled case; any other value lets them go on to later checks and fallbacks.
     */
    public static int compatibilityMode;

    /**
     * Indexed table of UIDefaults keys, color texts, resource names and property names used
     * throughout the class.
     */
    private static final String[] lookupStrings;

    @Override
    protected void initSystemColorDefaults(UIDefaults table)
    {
        // The Metal entries go in first, so each put below replaces Metal's value for the same
        // key.
        super.initSystemColorDefaults(table);

        // Color.decode throws NumberFormatException on malformed text, which would abort building
        // the defaults; wrapping in ColorUIResource marks the color as look-and-feel supplied, so
        // it is replaced when the look and feel changes.
        table.put(lookupStrings[18],
                new ColorUIResource(ColorUtil.toColor(lookupStrings[36])));
        table.put(lookupStrings[35], getCurrentTheme().getControlInfo());
        table.put(lookupStrings[17], Palette.controlShadow);
        table.put(lookupStrings[37], getWhite());
        table.put(lookupStrings[29], getControlInfo());
        table.put(lookupStrings[23],
                new ColorUIResource(Color.decode(lookupStrings[26])));
        table.put(lookupStrings[28], Palette.controlHighlight);
        table.put(lookupStrings[30], Palette.getSelectionBackground());
        table.put(lookupStrings[33], Palette.menuBackground);
        table.put(lookupStrings[24], Palette.borderColor);
        table.put(lookupStrings[31], Palette.getSelectionForeground());
        table.put(lookupStrings[15], getWhite());
        table.put(lookupStrings[22], Palette.textHighlight);
        table.put(lookupStrings[27], Palette.getInactiveBackground());
        table.put(lookupStrings[20], Palette.focusColor);
        table.put(lookupStrings[19], Palette.hoverColor);
        table.put(lookupStrings[34], Palette.getDisabledForeground());
        table.put(lookupStrings[16], getWhite());
        table.put(lookupStrings[32], getCurrentTheme().getControlInfo());
        table.put(lookupStrings[25],
                new ColorUIResource(ColorUtil.toColor(lookupStrings[21])));
    }

    /** Loads the default set of icons for this Look and Feel.
     */
    protected void loadIcons() {
        // Alternating key and value pairs as putDefaults expects, so the array must keep an even
        // length with each key directly before its icon.
        Object[] icons = {
        lookupStrings[6],
                new ShapeIcon(16, 6, getFocusColor(), 7),
                lookupStrings[14],
                new ShapeIcon(16, 6, getFocusColor(), 3),
                lookupStrings[3], IconFactory.getSharedIcon(),
                lookupStrings[8],
                IconSet.create(lookupStrings[13],
                        lookupStrings[9], lookupStrings[4]),
                lookupStrings[5], ColorUtil.createIcon(lookupStrings[11]),
                lookupStrings[7], makeIcon(getClass(), lookupStrings[12]),
                lookupStrings[10], makeIcon(getClass(), lookupStrings[1]),
                lookupStrings[2], IconFactory.getDefaultIcon() };

        // The null check means no icons are installed when UIManager has no defaults table.
        UIDefaults table = UIManager.getDefaults();
        if (table != null) {
            table.putDefaults(icons);
        }
    }

    /**
     * Because ThemeChangeListener is an inner class, the shared listener stays bound to the
     * instance that first created it, and its loadIcons calls run on that instance.
     */
    protected PropertyChangeListener getThemeListener() {
        if (defaultsListener == null) {
            defaultsListener = new ThemeChangeListener();
        }

        return defaultsListener;
    }

    /** A Property change listener that responds to theme changes.  If the
     * theme icon is not a UIResource, then we must re-install the icons
     * from this LaF
     */
    protected class ThemeChangeListener implements PropertyChangeListener {

        private static final String resourceKey;
        // Decodes the lookup key
        static {
            // Each character is XORed with one of five keys chosen by its position modulo 5, and
            // the decoded text is interned before being stored.
            char[] chars = "".toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 5) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 41;
                    break;
                }
                chars[index] = (char)(chars[index] ^ key);
                index++;
            } while (index < chars.length);
            resourceKey = new String(chars).intern();
        }

        @Override
        public void propertyChange(PropertyChangeEvent e) {
            // Any property change triggers this check, whatever its name.
            Object icon = UIManager.get(resourceKey);

            // A null entry also fails instanceof, so a missing icon causes a reload just as a
            // replaced one does.
            if (!(icon instanceof UIResource)) {
                loadIcons();
            }
        }

    }

    /** Add a property change listener to this look and feel
     *
     * @param pcl a Property Change Listener to handle specific property change
     */
    public static void addChangeListener(PropertyChangeListener pcl) {
        if (changeSupport != null)
            changeSupport.addPropertyChangeListener(pcl);
    }

    /** Remove a property change listener from this look and feel
     *
     * @param pcl a Property Change Listener to remove
     */
    public static void removeChangeListener(PropertyChangeListener pcl) {
        if (changeSupport != null)
            changeSupport.removePropertyChangeListener(pcl);
    }

    /** Creates an array of translucent black colors with increasing alpha
     * values.  The alpha values are given by <code>alpha+i*step</code>.
     *
     * @param alpha the alpha value of the first color
     * @param step the alpha increment between colors
     * @param length the number of colors
     * @return the colors
     */
    public static Color[] createTranslucentColors(int alpha, int step,
            int length) {
        // Example: alpha 20, step 10, length 3 yields black with alphas 20, 30 and 40; an alpha
        // outside 0 to 255 makes the Color constructor throw IllegalArgumentException.
        Color colors[] = new Color[length];

        for (int i = 0; i < colors.length; i++) {
            colors[i] = new Color(0, 0, 0, alpha + i * step);
        }

        return colors;
    }

    @Override
    public Icon getDisabledSelectedIcon(JComponent c, Icon icon) {
        // Selected disabled icons get exactly the same grayed rendering as unselected ones.
        return getDisabledIcon(c, icon);
    }

    @Override
    public Icon getDisabledIcon(JComponent c, Icon icon) {
        if (icon == null) {
            return null;
        }
        // Icons with no area are returned unchanged, since there is nothing to render or filter.
        if ((icon.getIconHeight() <= 0) || (icon.getIconWidth() <= 0)) {
            return icon;
        }

        Image image = null;

        // An ImageIcon's image is filtered directly; any other icon is first painted into an image
        // for the component.
        if (icon instanceof ImageIcon) {
            image = ((ImageIcon)icon).getImage();
        }
        else {
            image = IconImages.toImage(c, icon);
        }

        // Maps every pixel's luminance onto grays from 180 to 245, giving a light, low-contrast
        // disabled look while keeping alpha.
        ImageProducer ip = new FilteredImageSource(image.getSource(),
                new GrayRangeFilter(180, 245));
        return new IconUIResource(new ImageIcon(Toolkit.getDefaultToolkit()
                .createImage(ip)));
    }

    @Override
    public void provideErrorFeedback(Component component) {
        // The field itself shows the error and a beep sounds; with compatibilityMode nonzero, the
        // spinner check and Metal's feedback also run.
        if (component instanceof BeepingTextField) {
            ((BeepingTextField)component).indicateError();
            Toolkit.getDefaultToolkit().beep();

            if (compatibilityMode == 0) {
                return;
            }
        }

        if (component instanceof JSpinner) {
            JSpinner spinner = (JSpinner)component;

            // Spinners with any other editor, or whose text field is not a BeepingTextField,
            // return here and get no feedback at all, not even Metal's.
            if (!(spinner.getEditor() instanceof JSpinner.DefaultEditor)) {
                return;
            }

            JTextField tf = ((JSpinner.DefaultEditor)spinner.getEditor())
                    .getTextField();

            if (!(tf instanceof BeepingTextField)) {
                return;
            }

            ((BeepingTextField)tf).indicateError();
            Toolkit.getDefaultToolkit().beep();

            if (compatibilityMode == 0) {
                return;
            }
        }

        // Reached by components that matched neither case, or that matched one with
        // compatibilityMode nonzero.
        super.provideErrorFeedback(component);
    }

    @Override
    public boolean postProcessKeyEvent(KeyEvent e) {
        /*
         * This is for editing in Tables. Keys are forwarded to the editor of
         * an editable combobox, and for spinners directly to their text field.
         */
        if (e.isConsumed()) {
            // Every path in this method returns false, so it never claims the event and later
            // post-processors still receive it.
            return false;
        }

        if ((e.getSource() instanceof JTable)) {
            JTable table = (JTable)e.getSource();

            // A missing client property does not block forwarding; only an explicit Boolean.FALSE
            // does.
            if (table.isVisible() && table.isEditing() && table.isFocusOwner()
                    && (!Boolean.FALSE.equals(table
                            .getClientProperty(lookupStrings[43])))) {
                Component editor = (JComponent)table.getEditorComponent();

                if (editor instanceof JComboBox) {
                    JComboBox combo = ((JComboBox)editor);

                    // A non-editable combo box has no text editor, so nothing is forwarded.
                    if (!combo.isEditable()) {
                        return false;
                    }

                    Component comboEditor = combo.getEditor()
                            .getEditorComponent();

                    if (comboEditor == null) {
                        return false;
                    }

                    KeyboardFocusManager mgr = KeyboardFocusManager
                            .getCurrentKeyboardFocusManager();
                    // Sends the same event to the combo box's editor component, as if typed there.
                    mgr.redispatchEvent(comboEditor, e);

                    if (compatibilityMode == 0) {
                        return false;
                    }
                }

                // With compatibilityMode nonzero, the combo branch falls through to this check,
                // which matches only spinners.
                if (editor instanceof JSpinner) {
                    JComponent comp = ((JSpinner)editor).getEditor();

                    // A DefaultEditor forwards to its inner text field; an editor that is itself a
                    // JTextField is checked next and receives the event directly.
                    if (comp instanceof JSpinner.DefaultEditor) {
                        JSpinner.DefaultEditor spinnerEditor = (JSpinner.DefaultEditor)comp;
                        KeyboardFocusManager mgr = KeyboardFocusManager
                                .getCurrentKeyboardFocusManager();
                        mgr.redispatchEvent(spinnerEditor.getTextField(), e);

                        if (compatibilityMode == 0) {
                            return false;
                        }
                    }

                    if (comp instanceof JTextField) {
                        JTextField tf = (JTextField)comp;
                        KeyboardFocusManager mgr = KeyboardFocusManager
                                .getCurrentKeyboardFocusManager();
                        mgr.redispatchEvent(tf, e);
                    }
                }
            }

            return false;
        }

        return false;
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        String pn = e.getPropertyName();

        // Only acts when the new value is this very instance.
        if (lookupStrings[41].equals(pn) && e.getNewValue() == this) {
            try {
                String sizeOffsetProperty = System.getProperty(lookupStrings[42]);

                // A missing property leaves the offset unchanged; non-numeric text makes
                // Integer.valueOf throw, which the catch absorbs.
                if (sizeOffsetProperty != null)
                    setFontSizeOffset(Integer.valueOf(sizeOffsetProperty)
                            .intValue());
                // Both the set and the absent-property cases return here and skip the hints check
                // below.
                return;
            }
            catch (Exception E) {
                // After a parse failure, zero returns; any other value goes on to the hints check.
                if (compatibilityMode == 0) {
                    return;
                }
            }
        }

        if (lookupStrings[40].equals(pn)) {
            refreshDesktopHints();
        }
    }

    private static void refreshDesktopHints()

    {
        Object newObj = Toolkit.getDefaultToolkit().getDesktopProperty(
                lookupStrings[39]);

        // Replaced only when the toolkit reports a Map and the platform opts into desktop hints;
        // otherwise the previous hints stay as they are.
        if (newObj instanceof Map && PlatformInfo.useDesktopHints()) {
            desktopHints.clear();
            desktopHints.putAll((Map)newObj);
        }
    }

    /** Fires a size change event for the font size offset.
     * @param oldOffset the previous font size offset
     */
    private static void fireSizeChange(int oldOffset) {
        // PropertyChangeSupport fires nothing when the old and new values are equal, so an
        // unchanged offset produces no event.
        if (changeSupport != null)
            changeSupport.firePropertyChange(
                    lookupStrings[135], oldOffset, fontSizeOffset);
    }

    /*
     * Focus policy that skips components excluded by a client property and,
     * while the default component is looked up, those flagged by a second one.
     */
    private static class FilteredFocusPolicy extends
            LayoutFocusTraversalPolicy {

        /**
         * True only while getDefaultComponent is running, which limits the second property check
         * in accept to that lookup.
         */
        private boolean fetchingDefault = false;
        /**
         * Index 0 holds the key whose Boolean.FALSE value excludes a component from traversal;
         * index 1 holds the key whose Boolean.TRUE value excludes it only from being the default
         * component.
         */
        private static final String[] propertyKeys;
        // Decodes the client property keys
        static {
            String[] encoded = { "", "" };
            String[] temp = new String[2];

            for (int k = 0; k < encoded.length; k++) {
                char[] chars = encoded[k].toCharArray();
                int index = 0;
                do {
                    int key;
                    switch (index % 5) {
                    case 0:
                        key = 11;
                        break;
                    case 1:
                        key = 73;
                        break;
                    case 2:
                        key = 119;
                        break;
                    case 3:
                        key = 58;
                        break;
                    default:
                        key = 103;
                        break;
                    }
                    // Same scheme as the theme key: each character is XORed with a key chosen by
                    // its position modulo 5.
                    chars[index] = (char)(chars[index] ^ key);
                    index++;
                } while (index < chars.length);
                temp[k] = new String(chars).intern();
            }

            propertyKeys = temp;
        }

        @Override
        public Component getDefaultComponent(Container c) {
            // The flag is set around the superclass lookup, because that lookup calls accept on
            // the candidates it checks.
            fetchingDefault = true;
            Component comp = super.getDefaultComponent(c);
            fetchingDefault = false;
            return comp;
        }

        @Override
        protected boolean accept(Component c) {
            if (c instanceof JComponent) {
                JComponent tmp = (JComponent)c;

                // An absent property does not exclude; only an explicit Boolean.FALSE or
                // ComponentUtil's own exclusion does.
                if (Boolean.FALSE.equals(tmp.getClientProperty(propertyKeys[0]))
                        || (ComponentUtil.isExcluded(tmp)))
                    return false;

                if (fetchingDefault) {
                    if (Boolean.TRUE.equals(tmp
                            .getClientProperty(propertyKeys[1])))
                        return false;
                }
            }

            // Non-JComponents and components that pass the checks above fall back to the layout
            // policy's usual rules.
            return super.accept(c);
        }

    }

    private static class GrayRangeFilter extends RGBImageFilter {

        private float offset, scale;

        GrayRangeFilter(int start, int end) {
            // Lets the filter work on an indexed palette once, rather than on every pixel.
            canFilterIndexColorModel = true;
            offset = start;
            // Example: start 180, end 245 gives scale 65 / 255, about 0.255, with offset 180.
            scale = (end - start) / 255.0F;
        }

        @Override
        public int filterRGB(int x, int y, int rgb) {
            // Weighted sum of red, green and blue whose weights add up to 1, plus 0.5 so the later
            // int cast rounds; white gives 255.5 and black gives 0.5.
            float luminance = (0.2125f * ((rgb >> 16) & 0xff))
                    + (0.7154f * ((rgb >> 8) & 0xff))
                    + (0.0721f * ((rgb >> 0) & 0xff)) + 0.5f;

            // Tracing start 180 and end 245: white gives 0.255 times 255.5 plus 180, about 245.1,
            // truncated to 245; black gives about 180.1, truncated to 180.
            int gray = (int)(scale * luminance + offset);

            // Guards against results above 255 when end is larger than 255.
            if (gray > 255)
                gray = 255;

            // Keeps the original alpha byte and writes the same gray into red, green and blue.
            return (rgb & 0xff000000) | (gray << 16) | (gray << 8)
                    | (gray << 0);
        }
    }

}
