/*
 * Installs a Metal-based Swing look and feel and keeps process-wide UI state in static fields: a
 * desktop rendering-hints map, a font-size offset, a text anti-aliasing flag and an optional main
 * frame. initialize sets a custom theme, registers this instance as a key-event post-processor and
 * as a property listener on UIManager and the default Toolkit, and installs a FilteredFocusPolicy
 * that a listener keeps restoring. uninitialize clears the change support and font offset,
 * restores a DefaultMetalTheme and unregisters the post-processor and listeners. Font resizing
 * rewrites each matching FontUIResource default and then walks every frame and its owned windows
 * to refresh their component trees.
 */
package com.nokia.laf;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.RGBImageFilter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.event.SwingPropertyChangeSupport;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

import com.nokia.widgets.ComponentCounter;
import com.nokia.widgets.util.PlatformInfo;

/**
 * A Swing Look and Feel based on Metal.
 */
public class WidgetLookAndFeel extends MetalLookAndFeel implements KeyEventPostProcessor, PropertyChangeListener {

    public static final String PROPERTY_NAME;
    /**
     * Holds the text anti-aliasing flag, read by isTextAntiAlias and written by setTextAntiAlias.
     */
    private static boolean installed;
    /**
     * Accumulated point-size change applied to the font defaults; zero means the base sizes.
     */
    private static int fontSizeOffset;
    /**
     * Shared hints merged into each Graphics2D by applyRenderingHints; setTextAntiAlias
     * dereferences this map directly on non-special platforms.
     */
    private static RenderingHints desktopHints;
    /**
     * Kept in a field so uninitialize can remove the same listener instance that initialize added.
     */
    private static PropertyChangeListener defaultsListener;
    private static PropertyChangeListener focusPolicyListener;
    /**
     * Created anew by each initialize and set to null by uninitialize.
     */
    private static SwingPropertyChangeSupport changeSupport;
    private static JFrame frame;
    /**
     * Zero in normal operation; a nonzero value changes the loop conditions in applyFontDelta,
     * refreshFrames and refreshWindowTree, and initClassDefaults raises it by one on each run
     * while ComponentCounter.componentCount is nonzero.
     */
    public static int compatibilityMode;

    /**
     * Indexed table of the string constants used throughout this class.
     */
    private static final String[] lookupStrings;

    /**
     * Converts pixels to gray levels mapped into the range between the given minimum and maximum.
     */
    private static class GrayRangeFilter extends RGBImageFilter {
        private float offset;
        private float scale;

        /**
         * Example: min 64 and max 192 give offset 64 and scale 128/255 ≈ 0.502, so black maps to
         * 64 and white to about 192.
         */
        GrayRangeFilter(int min, int max) {
            // The result depends only on the color and not on x or y, so the filter may be applied
            // to an IndexColorModel palette instead of to each pixel.
            canFilterIndexColorModel = true;
            this.offset = min;
            this.scale = (max - min) / 255.0f;
        }

        @Override
        public int filterRGB(int x, int y, int argb) {
            // Weights red, green and blue by 0.2125, 0.7154 and 0.0721, adds 0.5 for rounding,
            // then scales into the range and caps the result at 255.
            int gray = Math.min(0xff, (int) ((0.2125f * ((argb >> 16) & 0xff) + 0.7154f * ((argb >> 8) & 0xff)
                    + 0.0721f * ((argb >> 0) & 0xff) + 0.5f) * scale + offset));
            // Keeps the source alpha and writes the same gray into all three color channels.
            return (argb & 0xff000000) | (gray << 16) | (gray << 8) | (gray << 0);
        }
    }

    /**
     * Installs this Look and Feel (LAF)
     */
    public static void installLookAndFeel() {
        // A failure to set the look and feel is only printed, so the caller never receives the
        // exception.
        try {
            UIManager.setLookAndFeel(WidgetLookAndFeel.class.getName());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Specifies the main application frame window.
     */
    public static void setMainFrame(JFrame mainFrame) {
        frame = mainFrame;
    }

    /**
     * Gets the main application frame window that has been previously set with {@link #setMainFrame}.
     */
    public static JFrame getMainFrame() {
        return frame;
    }

    /**
     * Initializes the Look and Feel.
     */
    @Override
    public void initialize() {
        super.initialize();
        JDialog.setDefaultLookAndFeelDecorated(true);
        changeSupport = new SwingPropertyChangeSupport(this);
        // setCurrentTheme sets the static Metal theme that supplies colors and fonts for the
        // defaults this look and feel builds.
        setCurrentTheme(new ColorDefaults());
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(this);
        // The defaults listener is registered only when defaults exist; uninitialize makes the
        // same null check before removing it.
        if (UIManager.getDefaults() != null) {
            defaultsListener = getThemeListener();
            UIManager.getDefaults().addPropertyChangeListener(defaultsListener);
        }
        UIManager.addPropertyChangeListener(this);
        refreshDesktopHints();
        Toolkit.getDefaultToolkit().addPropertyChangeListener(lookupStrings[132], this);
        // Tooltips appear after 500 ms and are dismissed after 5 seconds.
        ToolTipManager.sharedInstance().setDismissDelay(5000);
        ToolTipManager.sharedInstance().setInitialDelay(500);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy(new FilteredFocusPolicy());
        // Whenever the default focus policy becomes a plain LayoutFocusTraversalPolicy, it is
        // swapped back to a FilteredFocusPolicy; values that are already FilteredFocusPolicy
        // instances are skipped, so installing one does not trigger another replacement.
        focusPolicyListener =
                new PropertyChangeListener() {
                    @Override
                    public void propertyChange(PropertyChangeEvent event) {
                        if (event.getNewValue() instanceof LayoutFocusTraversalPolicy
                                && !(event.getNewValue() instanceof FilteredFocusPolicy)) {
                            KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy(
                                    new FilteredFocusPolicy());
                        }
                    }
                };
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(lookupStrings[133],
                focusPolicyListener);
    }

    /**
     * Uninitializes the Look and Feel.
     */
    @Override
    public void uninitialize() {
        super.uninitialize(); // Class MetalLookAndFeel
        changeSupport = null;
        // The offset goes back to 0 directly, without calling applyFontDelta, so no font defaults
        // are rewritten here.
        fontSizeOffset = 0;
        setCurrentTheme(new DefaultMetalTheme());
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(this);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener(lookupStrings[133],
                focusPolicyListener);
        UIDefaults defaults = UIManager.getDefaults();
        if (defaults != null) {
            defaults.removePropertyChangeListener(defaultsListener);
        }
        UIManager.removePropertyChangeListener(this);
        Toolkit.getDefaultToolkit().removePropertyChangeListener(lookupStrings[1409], this);
    }

    /**
     * Gets the GUI name of this Look and Feel (LAF).
     *
     * @return The name of this Look and Feel.
     */
    @Override
    public String getName() {
        return lookupStrings[134];
    }

    /**
     * Gets the ID string of this Look and Feel (LAF).
     *
     * @return The ID string of this Look and Feel (LAF).
     */
    @Override
    public String getID() {
        return lookupStrings[44];
    }

    /**
     * Checks is this Look and Feel (LAF) is the default operating systems LAF.
     *
     * @return Always false
     */
    @Override
    public boolean isNativeLookAndFeel() {
        return false;
    }

    /**
     * Checks if this Look and Feel (LAF) supports window decorations.
     *
     * @return Always true
     */
    @Override
    public boolean getSupportsWindowDecorations() {
        return true;
    }

    /**
     * Gets the extended description of this Look and Feel (LAF).
     *
     * @return The description of this Look and Feel
     */
    @Override
    public String getDescription() {
        return lookupStrings[136];
    }

    /**
     * Checks if this Look and Feel is supported by this system and Java version.
     *
     * @return Always true
     */
    @Override
    public boolean isSupportedLookAndFeel() {
        return true;
    }

    public static boolean isTextAntiAlias() {
        return installed;
    }

    public static void setTextAntiAlias(boolean enabled) {
        installed = enabled;
        // On special platforms only the flag changes and desktopHints is left as it is.
        if (!PlatformInfo.isSpecialPlatform()) {
            desktopHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, enabled ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON
                    : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        }
    }

    /**
     * Relative change: from an offset of 1, adjustFontSize(2) gives offset 3 and adds 2 points to
     * each matching font.
     */
    public static void adjustFontSize(int delta) {
        int oldOffset = fontSizeOffset;
        fontSizeOffset += delta;
        applyFontDelta(delta);
        fireSizeChange(oldOffset);
    }

    /**
     * Absolute setter: from offset 3, setFontSizeOffset(1) applies a delta of -2; passing the
     * current offset applies no change.
     */
    public static void setFontSizeOffset(int offset) {
        int oldOffset = fontSizeOffset;
        fontSizeOffset = offset;
        applyFontDelta(offset - oldOffset);
        fireSizeChange(oldOffset);
    }

    public static int getFontSizeOffset() {
        return fontSizeOffset;
    }

    public static void resetFontSize() {
        setFontSizeOffset(0);
    }

    /**
     * Reads the size of one font default as currently stored in UIManager.
     */
    public static int getBaseFontSize() {
        return UIManager.getFont(lookupStrings[38]).getSize();
    }

    private static void applyFontDelta(int delta) {
        // A zero delta returns early, which also skips refreshFrames.
        if (delta == 0) {
            return;
        }
        // Only the look-and-feel defaults table is rewritten.
        UIDefaults defaults = UIManager.getLookAndFeelDefaults();
        Iterator iterator = defaults.keySet().iterator();
        // in compatibility mode the first key is read without checking hasNext()
        boolean checkNext = compatibilityMode == 0 || !iterator.hasNext();
        while (!checkNext || iterator.hasNext()) {
            checkNext = true;
            Object key = iterator.next();
            // Keys are matched by a lower-cased suffix; only FontUIResource values change, so
            // other Font values keep their size.
            if (key.toString().toLowerCase().endsWith(lookupStrings[0])) {
                Object value = defaults.get(key);
                if (value instanceof FontUIResource) {
                    Font font = (Font) value;
                    // Example: a 12-point font with delta -2 becomes 10 points, and
                    // deriveFont(float) keeps the family and style.
                    int size = font.getSize() + delta;
                    // Storing a FontUIResource keeps the value marked as a UI resource, so
                    // updateComponentTreeUI replaces component fonts that came from the defaults.
                    defaults.put(key, new FontUIResource(font.deriveFont((float) size)));
                }
            }
        }
        // Frames are refreshed once after all keys are rewritten, so components pick up every new
        // font in one pass.
        refreshFrames();
    }

    public static void refreshFrames() {
        // Frame.getFrames returns every Frame the application has created, hidden ones included.
        Frame[] frames = Frame.getFrames();
        // in compatibility mode the first frame is taken without a bounds check
        boolean checkBounds = compatibilityMode == 0;
        for (int i = 0; (!checkBounds && frames.length > 0) || i < frames.length; ++i) {
            checkBounds = true;
            refreshWindowTree(frames[i]);
        }
    }

    /**
     * Updates this window's UI and then recurses into each owned window, so dialogs owned by a
     * frame, and their own owned windows, are refreshed too.
     */
    private static void refreshWindowTree(Window window) {
        boolean checkBounds = compatibilityMode == 0;
        SwingUtilities.updateComponentTreeUI(window);
        Window[] subWindows = window.getOwnedWindows();
        // in compatibility mode the first owned window is taken without a bounds check
        for (int i = 0; (!checkBounds && subWindows.length > 0) || i < subWindows.length; ++i) {
            checkBounds = true;
            refreshWindowTree(subWindows[i]);
        }
    }

    public static void applyRenderingHints(Graphics graphics) {
        // Graphics objects that are not Graphics2D are left unchanged; the hints are added to the
        // existing ones rather than replacing them.
        if (graphics instanceof Graphics2D) {
            ((Graphics2D) graphics).addRenderingHints(desktopHints);
        }
    }

    /**
     * Registers the UI delegate classes.
     *
     * @param defaults
     *            Defaults for this Look and Feel
     */
    @Override
    protected void initClassDefaults(UIDefaults defaults) {
        // Metal registers its delegates first, and putDefaults then overrides any entries that
        // share a key.
        super.initClassDefaults(defaults);
        String basePkg = lookupStrings[70];
        // Entries alternate key then value, as putDefaults expects: each UI class ID is followed
        // by the name of its delegate class.
        Object[] uidefaults = {
                lookupStrings[56], lookupStrings[103], lookupStrings[83], lookupStrings[49],
                lookupStrings[118], lookupStrings[80], lookupStrings[65],
                lookupStrings[67], lookupStrings[100], lookupStrings[45],
                lookupStrings[92], lookupStrings[110], lookupStrings[94],
                lookupStrings[127], lookupStrings[107], lookupStrings[108],
                lookupStrings[64], lookupStrings[52], lookupStrings[102],
                lookupStrings[62], lookupStrings[89], lookupStrings[88],
                lookupStrings[98], lookupStrings[58], lookupStrings[105],
                lookupStrings[63], lookupStrings[126], lookupStrings[73],
                lookupStrings[96], lookupStrings[114], lookupStrings[131],
                lookupStrings[57], lookupStrings[72], lookupStrings[130],
                lookupStrings[95], lookupStrings[59], lookupStrings[61],
                lookupStrings[84], lookupStrings[93], lookupStrings[82],
                lookupStrings[119], lookupStrings[112], lookupStrings[69],
                lookupStrings[68], lookupStrings[129], lookupStrings[60],
                lookupStrings[79], lookupStrings[125], lookupStrings[81],
                lookupStrings[51], lookupStrings[97], lookupStrings[75],
                lookupStrings[87], lookupStrings[55], lookupStrings[111],
                lookupStrings[124], lookupStrings[99], lookupStrings[117],
                lookupStrings[120], lookupStrings[78], lookupStrings[123],
                lookupStrings[50], lookupStrings[109], lookupStrings[77],
                lookupStrings[54], lookupStrings[91], lookupStrings[101],
                lookupStrings[128], lookupStrings[86], lookupStrings[66],
                lookupStrings[47], lookupStrings[122], lookupStrings[113],
                lookupStrings[121], lookupStrings[71], lookupStrings[104],
                lookupStrings[74], lookupStrings[53], lookupStrings[115],
                lookupStrings[46], lookupStrings[85], lookupStrings[106],
                lookupStrings[90], lookupStrings[76], lookupStrings[48], lookupStrings[116] };
        defaults.putDefaults(uidefaults);
        // Counts runs that happen after components already exist.
        if (ComponentCounter.componentCount != 0)
            ++compatibilityMode;
    }

}
