/*
 * Installs a Swing look and feel built on Metal. initialize() sets the Palette theme and registers
 * key, property and focus hooks. The init*Defaults methods then fill the class, system-colour and
 * component tables, using a shared string table for keys, resource paths and colour strings. The
 * font-size delta, rendering hints and property-change support are static and shared by all
 * instances; they live from initialize to uninitialize. Font scaling rewrites font defaults,
 * refreshes every window tree and notifies listeners. At run time the class redirects keys from
 * editing tables into editors, greys disabled icons and filters focus traversal.
 */
package com.nokia.laf;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.SwingPropertyChangeSupport;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.IconUIResource;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.metal.DefaultMetalTheme;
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

/** The look and feel application programming interface Main LAF class. */
public class NokiaLookAndFeel extends MetalLookAndFeel implements
		KeyEventPostProcessor, PropertyChangeListener {

	/**
	 * Holds the first entry of the string table; getFontSize looks up its font under that same
	 * entry.
	 */
	public static final String THEME_NAME;

	/**
	 * Records the last setTextAntialias argument; only the getter reads it, because the effect
	 * lives in the shared rendering hints.
	 */
	private static boolean textAntialias;

	/* Current scale value */
	private static int fontSizeDelta;

	/* Rendering hints for correct initialize */
	private static RenderingHints renderingHints;

	/**
	 * One listener shared by all instances, created lazily by getThemeListener; uninitialize
	 * detaches it from the application defaults table.
	 */
	private static PropertyChangeListener themeListener;

	/* Listener that keeps the default focus traversal policy filtered while installed */
	private PropertyChangeListener focusPolicyListener;

	/*
	 * Support to get font size changes
	 */
	private static SwingPropertyChangeSupport propertyChangeSupport;

	/**
	 * Set by application code; the look and feel keeps it across install and uninstall and reads
	 * it only in getMainFrame.
	 */
	private static JFrame mainFrame;

	public static boolean enabled;

	/* The switch that the 002 files read; it stays 0 like enabled stays false. */
	public static int compatibilityMode;

	/* String table filled by the static initializer */
	private static final String[] strings;

	static {
		// The string table is hidden: its 1410 entries stay empty.
		strings = new String[1410];
		// Every slot is filled before the next statement reads slot zero into THEME_NAME, so no
		// entry of the table is ever null.
		Arrays.fill(strings, "");
		THEME_NAME = strings[0];
		// A RenderingHints built from a null map starts empty; it must exist before
		// setTextAntialias or updateRenderingHints, which may run before any instance is created.
		renderingHints = new RenderingHints(null);
	}

	/**
	 * Installing by class name lets UIManager create a fresh instance reflectively, uninitialize
	 * the old look and feel, initialize this one and then read its defaults; any exception from
	 * that chain, including one thrown while the defaults are built, is printed and not passed on.
	 */
	public static void installLookAndFeel() {
		try {
			UIManager.setLookAndFeel(NokiaLookAndFeel.class.getName());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Stored without a null check; nothing here reads it except getMainFrame.
	 */
	public static void setMainFrame(JFrame mainFrame) {
		NokiaLookAndFeel.mainFrame = mainFrame;
	}

	public static JFrame getMainFrame() {
		return NokiaLookAndFeel.mainFrame;
	}

	@Override
	public void initialize() {
		// Metal's setup runs first and the steps below add to it. UIManager calls initialize
		// before getDefaults, so the theme set here is the one that the init*Defaults methods
		// later see through getCurrentTheme.
		super.initialize();

		// Message texts are loaded from the properties resource only on Windows; on other
		// platforms this method loads none.
		if (PlatformUtil.isWindows()) {
			this.loadMessages();
		}

		// Dialogs created from now on ask for look-and-feel decorations; this only takes effect
		// because getSupportsWindowDecorations returns true. The setting is JDialog-wide and
		// uninitialize does not undo it.
		JDialog.setDefaultLookAndFeelDecorated(true);

		// Each initialize creates a new support object, so listeners added through
		// addThemeChangeListener before this call, or before a reinstall, are not carried over.
		propertyChangeSupport = new SwingPropertyChangeSupport(this);

		// Palette becomes Metal's current theme before the defaults are built; uninitialize puts
		// DefaultMetalTheme back.
		this.setCurrentTheme(new Palette());

		// Registers this instance for postProcessKeyEvent; uninitialize removes the same instance.
		KeyboardFocusManager.getCurrentKeyboardFocusManager()
			.addKeyEventPostProcessor(this);
		// The shared theme listener watches the application-level defaults table, which outlives
		// this look and feel's own table.
		if (UIManager.getDefaults() != null) {
			UIManager.getDefaults()
				.addPropertyChangeListener(this.getThemeListener());
		}
		// Added before UIManager announces the new look and feel, so propertyChange also receives
		// the event about this instance's own installation and applies the font-size system
		// property then.
		UIManager.addPropertyChangeListener(this);
		// Copies the desktop hints now, so painting done before any desktop change already uses
		// them.
		updateRenderingHints();
		// Later changes of the desktop property reach propertyChange, which copies the hints
		// again.
		Toolkit.getDefaultToolkit().addPropertyChangeListener(
			NokiaLookAndFeel.strings[1], this);

		// Tooltips stay up for 5000 ms and appear after 500 ms; both are ToolTipManager-wide
		// settings that remain after uninitialize.
		ToolTipManager.sharedInstance().setDismissDelay(5 * 1000);
		ToolTipManager.sharedInstance().setInitialDelay(500);

		// Replaces the default traversal policy with the filter, so that client properties can
		// keep components out of the focus cycle.
		KeyboardFocusManager.getCurrentKeyboardFocusManager()
			.setDefaultFocusTraversalPolicy(new FocusTraversalFilter());
		// The listener is stored in focusPolicyListener in the same expression, so that
		// uninitialize can remove exactly this object.
		KeyboardFocusManager.getCurrentKeyboardFocusManager()
			.addPropertyChangeListener(
				NokiaLookAndFeel.strings[2],
				this.focusPolicyListener = new PropertyChangeListener() {

					public void propertyChange(final PropertyChangeEvent propertychangeevent) {
						// Only plain LayoutFocusTraversalPolicy values are re-wrapped. The
						// FocusTraversalFilter test prevents an endless loop, because installing
						// the filter fires this event again with the filter as its new value.
						// Policies of other classes are left in place.
						if (propertychangeevent.getNewValue() instanceof LayoutFocusTraversalPolicy
							&& !(propertychangeevent.getNewValue() instanceof FocusTraversalFilter)) {
							KeyboardFocusManager.getCurrentKeyboardFocusManager()
								.setDefaultFocusTraversalPolicy(
									new FocusTraversalFilter());
						}
					}
				});
	}

	@Override
	public void uninitialize() {
		// Metal's cleanup runs first; the static state that initialize set up is then dropped.
		super.uninitialize();
		// With no support object, fireCurrentValueChange and the add and remove listener methods
		// do nothing until the next initialize.
		NokiaLookAndFeel.propertyChangeSupport = null;
		// The delta is zeroed without rescaling. The scaled fonts belong to the defaults table
		// being discarded, and the next install rebuilds unscaled fonts, so zero matches them.
		NokiaLookAndFeel.fontSizeDelta = 0;
		// Restores Metal's stock theme, so a Metal look and feel installed afterwards does not
		// inherit Palette.
		this.setCurrentTheme(new DefaultMetalTheme());

		KeyboardFocusManager.getCurrentKeyboardFocusManager()
			.removeKeyEventPostProcessor(this);
		KeyboardFocusManager.getCurrentKeyboardFocusManager()
			.removePropertyChangeListener(NokiaLookAndFeel.strings[2], this.focusPolicyListener);
		// The listener is removed from whichever application defaults table is current, with the
		// same null guard that initialize uses.
		final UIDefaults defs = UIManager.getDefaults();
		if (defs != null) {
			defs.removePropertyChangeListener(NokiaLookAndFeel.themeListener);
		}
		UIManager.removePropertyChangeListener(this);
		Toolkit.getDefaultToolkit().removePropertyChangeListener(
			NokiaLookAndFeel.strings[143], this);
	}

	@Override
	public String getName() {
		// The name, the ID and the description all come from entries of the string table.
		return NokiaLookAndFeel.strings[94];
	}

	@Override
	public String getID() {
		return NokiaLookAndFeel.strings[91];
	}

	@Override
	public boolean isNativeLookAndFeel() {
		return false;
	}

	@Override
	public boolean getSupportsWindowDecorations() {
		// Returning true lets the look-and-feel decoration settings of JFrame and JDialog take
		// effect; otherwise the JDialog call in initialize would change nothing.
		return true;
	}

	@Override
	public String getDescription() {
		return NokiaLookAndFeel.strings[93];
	}

	@Override
	public boolean isSupportedLookAndFeel() {
		// Reported as supported everywhere, so UIManager.setLookAndFeel never rejects it with
		// UnsupportedLookAndFeelException.
		return true;
	}

	public static boolean isTextAntialias() {
		return NokiaLookAndFeel.textAntialias;
	}

	public static void setTextAntialias(final boolean antialias) {
		NokiaLookAndFeel.textAntialias =
			antialias;
		// When the platform renders text natively, only the flag is recorded. Otherwise the key is
		// set in the shared map that applyRenderingHints merges into every Graphics2D. A later
		// updateRenderingHints clears that map and drops this key unless the desktop map carries
		// it.
		if (!PlatformUtil.usesNativeTextRendering()) {
			NokiaLookAndFeel.renderingHints.put(
				RenderingHints.KEY_TEXT_ANTIALIASING,
				(antialias
					? RenderingHints.VALUE_TEXT_ANTIALIAS_ON
					: RenderingHints.VALUE_TEXT_ANTIALIAS_OFF));
		}
	}

	public static void adjustFontSize(final int delta) {
		int old = NokiaLookAndFeel.fontSizeDelta;
		// A relative step: the delta accumulates and fonts are scaled by the step only. Example:
		// with a delta of 1, adjustFontSize(2) sets the delta to 3, adds 2 points to every
		// matching font default and fires old 1, new 3. A step of 0 scales nothing and fires
		// nothing.
		NokiaLookAndFeel.fontSizeDelta += delta;
		NokiaLookAndFeel.scaleFonts(delta);
		NokiaLookAndFeel.fireCurrentValueChange(old);
	}

	public static void setFontSizeDelta(final int delta) {
		int old = NokiaLookAndFeel.fontSizeDelta;
		NokiaLookAndFeel.fontSizeDelta = delta;
		// An absolute setting: fonts move by the difference from the current delta. Example: with
		// a delta of 3, setFontSizeDelta(-1) scales by -4 and fires old 3, new -1. Setting the
		// current value again has no visible effect.
		NokiaLookAndFeel.scaleFonts(delta - old);
		NokiaLookAndFeel.fireCurrentValueChange(old);
	}

	public static int getFontSizeDelta() {
		return NokiaLookAndFeel.fontSizeDelta;
	}

	public static void resetFontSize() {
		// Returns to unscaled sizes by scaling back by minus the current delta; this holds as long
		// as the font defaults have not been rebuilt since they were scaled.
		setFontSizeDelta(0);
	}

	public static int getFontSize() {
		// Throws NullPointerException if UIManager has no font under this key.
		return UIManager.getFont(NokiaLookAndFeel.strings[0])
			.getSize();
	}

	private static void scaleFonts(final int delta) {
		// A step of zero would rewrite each font with its own size and refresh every window for
		// nothing.
		if (delta == 0) {
			return;
		}

		// Only the look and feel's own table is rewritten; fonts that an application put into
		// UIManager.getDefaults() are not scaled.
		final UIDefaults defs = UIManager.getLookAndFeelDefaults();
		// Replacing the value of an existing key is not a structural change to the Hashtable, so
		// this key iterator does not fail with ConcurrentModificationException.
		final Iterator iter = defs.keySet().iterator();
		while (iter.hasNext()) {
			final Object key = iter.next();
			// Keys match when their lower-cased text ends with one string-table entry; keys that
			// are not strings are compared through toString.
			if (key.toString().toLowerCase()
				.endsWith(NokiaLookAndFeel.strings[92])) {
				final Object obj = defs.get(key);
				// Only FontUIResource values are scaled; a plain Font stays as it is. Sizes are
				// not clamped at any minimum.
				if (obj instanceof FontUIResource) {
					final Font f = (Font) obj;
					final int size = f.getSize() + delta;
					// deriveFont keeps the family and style. Example: a 12-point font with a step
					// of 2 becomes a 14-point font. It is wrapped again as FontUIResource, so
					// later component updates may replace it.
					defs.put(key, new FontUIResource(f.deriveFont((float) size)));
				}
			}
		}

		// Components keep the fonts they were given, so every window tree is updated to pick up
		// the new defaults.
		NokiaLookAndFeel.refreshFrames();
	}

	public static void refreshFrames() {
		// Frame.getFrames lists every frame the application created, visible or not, so hidden
		// frames are refreshed too.
		final Frame frames[] = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			NokiaLookAndFeel.refreshWindow(frames[i]);
		}
	}

	/* Updates the UI of the window and, recursively, of all windows it owns. */
	private static void refreshWindow(final Window window) {
		SwingUtilities.updateComponentTreeUI(window);
		// Owned windows such as dialogs are separate top-level trees that updateComponentTreeUI on
		// the owner does not reach, hence the recursion over getOwnedWindows.
		Window windows[] = window.getOwnedWindows();

		for (int i = 0; i < windows.length; i++) {
			NokiaLookAndFeel.refreshWindow(windows[i]);
		}
	}

	public static void applyRenderingHints(final Graphics g) {
		// A plain Graphics cannot take hints and is left as it is. addRenderingHints merges, so
		// hints already set on g under other keys stay.
		if (g instanceof Graphics2D) {
			((Graphics2D) g).addRenderingHints(NokiaLookAndFeel.renderingHints);
		}
	}

	@Override
	protected void initClassDefaults(UIDefaults table) {
		// Metal's class mapping is put in first, so the pairs below, which alternate key and value
		// as putDefaults expects, replace it key by key.
		super.initClassDefaults(table);

		final String PKG = NokiaLookAndFeel.strings[42];

		Object[] uiDefaults =
			{
			NokiaLookAndFeel.strings[81], NokiaLookAndFeel.strings[17],
			NokiaLookAndFeel.strings[74], NokiaLookAndFeel.strings[43],
			NokiaLookAndFeel.strings[23], NokiaLookAndFeel.strings[56],
			NokiaLookAndFeel.strings[65], NokiaLookAndFeel.strings[85],
			NokiaLookAndFeel.strings[54], NokiaLookAndFeel.strings[33],
			NokiaLookAndFeel.strings[11], NokiaLookAndFeel.strings[80],
			NokiaLookAndFeel.strings[75], NokiaLookAndFeel.strings[79],
			NokiaLookAndFeel.strings[35], NokiaLookAndFeel.strings[68],
			NokiaLookAndFeel.strings[38], NokiaLookAndFeel.strings[20],
			NokiaLookAndFeel.strings[76], NokiaLookAndFeel.strings[10],
			NokiaLookAndFeel.strings[51], NokiaLookAndFeel.strings[70],
			NokiaLookAndFeel.strings[55], NokiaLookAndFeel.strings[40],
			NokiaLookAndFeel.strings[12], NokiaLookAndFeel.strings[77],
			NokiaLookAndFeel.strings[14], NokiaLookAndFeel.strings[15],
			NokiaLookAndFeel.strings[73], NokiaLookAndFeel.strings[6],
			NokiaLookAndFeel.strings[66], NokiaLookAndFeel.strings[71],
			NokiaLookAndFeel.strings[8], NokiaLookAndFeel.strings[72],
			NokiaLookAndFeel.strings[24], NokiaLookAndFeel.strings[19],
			NokiaLookAndFeel.strings[52], NokiaLookAndFeel.strings[30],
			NokiaLookAndFeel.strings[57], NokiaLookAndFeel.strings[16],
			NokiaLookAndFeel.strings[86], NokiaLookAndFeel.strings[87],
			NokiaLookAndFeel.strings[22], NokiaLookAndFeel.strings[36],
			NokiaLookAndFeel.strings[39], NokiaLookAndFeel.strings[63],
			NokiaLookAndFeel.strings[64], NokiaLookAndFeel.strings[53],
			NokiaLookAndFeel.strings[60], NokiaLookAndFeel.strings[5],
			NokiaLookAndFeel.strings[49], NokiaLookAndFeel.strings[26],
			NokiaLookAndFeel.strings[44], NokiaLookAndFeel.strings[29],
			NokiaLookAndFeel.strings[18], NokiaLookAndFeel.strings[67],
			NokiaLookAndFeel.strings[31], NokiaLookAndFeel.strings[59],
			NokiaLookAndFeel.strings[90], NokiaLookAndFeel.strings[45],
			NokiaLookAndFeel.strings[47], NokiaLookAndFeel.strings[34],
			NokiaLookAndFeel.strings[7], NokiaLookAndFeel.strings[62],
			NokiaLookAndFeel.strings[4], NokiaLookAndFeel.strings[13],
			NokiaLookAndFeel.strings[27], NokiaLookAndFeel.strings[37],
			NokiaLookAndFeel.strings[48], NokiaLookAndFeel.strings[88],
			NokiaLookAndFeel.strings[78], NokiaLookAndFeel.strings[69],
			NokiaLookAndFeel.strings[50], NokiaLookAndFeel.strings[84],
			NokiaLookAndFeel.strings[46], NokiaLookAndFeel.strings[21],
			NokiaLookAndFeel.strings[61], NokiaLookAndFeel.strings[32],
			NokiaLookAndFeel.strings[9], NokiaLookAndFeel.strings[28],
			NokiaLookAndFeel.strings[82], NokiaLookAndFeel.strings[25],
			NokiaLookAndFeel.strings[83], NokiaLookAndFeel.strings[58],
			NokiaLookAndFeel.strings[89], NokiaLookAndFeel.strings[41] };

		table.putDefaults(uiDefaults);

		if (LafUtil.toggle) {
			NokiaLookAndFeel.enabled = !NokiaLookAndFeel.enabled;
		}

	}

	    @Override
    protected void initComponentDefaults(UIDefaults defaults) {
        // The whole body runs in one try, so every Throwable leaves through rethrow, including
        // checked exceptions from resource or colour helpers: Errors unchanged, everything else as
        // a RuntimeException.
        try {
            boolean originalEnabled = enabled;
            // Metal's component defaults go in first; putDefaults below overrides every key
            // present in both.
            super.initComponentDefaults(defaults);
            // Objects created once here are put under several keys, so those keys share one
            // instance. For example comboBoxBorder serves three keys and menuMargins two.
            Icon checkboxIcon = IconFactory.getCheckboxIcon();
            InsetsUIResource menuMargins = new InsetsUIResource(3, 0, 4, 2);
            InsetsUIResource navBackMargins = new InsetsUIResource(0, 0, 0, 2);
            Border comboBoxBorder = Borders.getTextComponentBorder();
            Border textFieldBorder = Borders.getFieldBorder();
            Border menuItemBorder = Borders.getMarginBorder();
            Icon menuCheckIcon = IconFactory.getMenuCheckIcon();
            com.nokia.laf.borders.TextFieldBorder textFieldBorderImpl = new com.nokia.laf.borders.TextFieldBorder();
            Border popupBorder = Borders.getPopupBorder();
            com.nokia.widgets.icons.SizedIcon defaultIcon = new com.nokia.widgets.icons.SizedIcon(16, 16);
            // An ActiveValue is evaluated on every lookup, so each table that asks gets its own
            // renderer instead of sharing one component.
            UIDefaults.ActiveValue cellRendererValue = new UIDefaults.ActiveValue() {
                @Override
                public Object createValue(UIDefaults table) {
                    return new NoFocusCellRenderer.NoFocusCellRendererUIResource();
                }
            };
            // A rounded outline outside, then 3, 5, 2 and 5 pixels of padding inside it. The one
            // instance is stored under two keys.
            BorderUIResource panelCompoundBorder = new BorderUIResource(BorderFactory.createCompoundBorder(
                    new com.nokia.laf.borders.RoundedPanelBorder(), BorderFactory.createEmptyBorder(3, 5, 2, 5)));
            Color[] primaryColors = {LafUtil.parseColor(strings[1093]), LafUtil.parseColor(strings[801])};
            Color[] secondaryColors = {LafUtil.parseColor(strings[649]), LafUtil.parseColor(strings[614])};
            Color[] tertiaryColors = {LafUtil.parseColor(strings[379]), LafUtil.parseColor(strings[1272])};
            Color[] accentColors = {LafUtil.parseColor(strings[1173]), LafUtil.parseColor(strings[777])};
            Color[] lightGradient = {new ColorUIResource(238, 238, 238), new ColorUIResource(232, 232, 232)};
            // pressedGradient is the same array object as lightGradient, not a copy, just as the
            // selected* arrays below alias their sources. Changing an element through one name
            // changes the value of the other key too.
            Color[] pressedGradient = lightGradient;
            ColorUIResource white = new ColorUIResource(255, 255, 255);
            Color[] highlightColors = {LafUtil.parseColor(strings[278]), LafUtil.parseColor(strings[344])};
            Color[] selectedPrimaryColors = primaryColors;
            Color[] selectedSecondaryColors = secondaryColors;
            Color[] selectedHighlightColors = highlightColors;
            // Four-stop arrays for the normal, hover and selected states (fill, highlight and
            // border), each running from lightest to darkest.
            Color[] normalFill = {new ColorUIResource(244, 244, 244), new ColorUIResource(234, 234, 234),
                    new ColorUIResource(218, 218, 218), new ColorUIResource(213, 213, 213)};
            Color[] normalHighlight = {white, white, new ColorUIResource(242, 242, 242),
                    new ColorUIResource(237, 237, 237)};
            Color[] normalBorder = {new ColorUIResource(204, 204, 204), new ColorUIResource(200, 200, 200),
                    new ColorUIResource(180, 180, 180), new ColorUIResource(176, 176, 176)};
            Color[] hoverFill = {new ColorUIResource(249, 249, 249), new ColorUIResource(235, 235, 235),
                    new ColorUIResource(218, 218, 218), new ColorUIResource(208, 208, 208)};
            Color[] hoverHighlight = {white, white, new ColorUIResource(242, 242, 242),
                    new ColorUIResource(234, 234, 234)};
            Color[] hoverBorder = {new ColorUIResource(214, 214, 214), new ColorUIResource(200, 200, 200),
                    new ColorUIResource(180, 180, 180), new ColorUIResource(174, 174, 174)};
            Color[] selectedFill = {new ColorUIResource(248, 248, 248), new ColorUIResource(235, 235, 235),
                    new ColorUIResource(218, 218, 218), new ColorUIResource(211, 211, 211)};
            Color[] selectedHighlight = {white, white, new ColorUIResource(242, 242, 242),
                    new ColorUIResource(235, 235, 235)};
            Color[] selectionGradient = {new ColorUIResource(190, 217, 253), new ColorUIResource(139, 172, 245)};
            Color[] inactiveSelectionGradient = {new ColorUIResource(210, 226, 248), new ColorUIResource(183, 202, 244)};
            Color[] warningGradient = {new ColorUIResource(255, 240, 0), new ColorUIResource(253, 213, 146)};
            Color[] disabledGradient = {new ColorUIResource(167, 166, 191), new ColorUIResource(254, 254, 254)};
            // Four stops all taken from Palette.getPrimary(); the gradient and solid painters
            // below receive this array.
            Color[] primaryFill = {Palette.getPrimary(), Palette.getPrimary(), Palette.getPrimary(),
                    Palette.getPrimary()};
            // Plain Color values with alpha 222 of 255, about 87 percent opaque; unlike most
            // colours here they are not UIResource.
            Color[] translucentFill = {new Color(248, 248, 248, 222), new Color(205, 225, 250, 222),
                    new Color(205, 225, 250, 222), new Color(205, 225, 250, 222)};
            Color[] fadeGradient = {new ColorUIResource(211, 211, 223), white};
            // Loaded eagerly. getResource returns null for a missing path, ImageIcon's URL
            // constructor then throws NullPointerException, and rethrow passes it on, so the
            // defaults are not built.
            ImageIcon buttonImage = new ImageIcon(NokiaLookAndFeel.class.getResource(strings[446]));
            InsetsUIResource menuItemInsets = new InsetsUIResource(4, 5, 3, 5);
            // Optional text color override read from a system property
            ColorUIResource textColorOverride = null;
            // If parsing throws, the exception is swallowed and the override stays null; the
            // text-colour entry further down then falls back to getSystemTextColor.
            try {
                Color color = LafUtil.parseColor(System.getProperty(strings[1338]));
                if (color != null) {
                    textColorOverride = new ColorUIResource(color);
                }
            } catch (Exception ignored) {
            }
            // An alpha ramp of 6, 15, 24, 33, 42, 51 and 60: seven steps of 9.
            Color[] shadowSteps = createAlphaRamp(6, 9, 7);
            Color[] faintShadows = {new Color(0, 0, 0, 4), new Color(0, 0, 0, 6), new Color(0, 0, 0, 12)};
            ColorUIResource borderColor = new ColorUIResource(LafUtil.parseColor(strings[1254]));
            Color matteColor = LafUtil.parseColor(strings[736]);
            ColorUIResource dividerColor = new ColorUIResource(LafUtil.parseColor(strings[674]));
            // Eight shadow colours from LafUtil.shadow; their count also sizes reversedRamp below.
            Color[] shadowRamp = {LafUtil.shadow(5), LafUtil.shadow(15), LafUtil.shadow(26),
                    LafUtil.shadow(37), LafUtil.shadow(48), LafUtil.shadow(60),
                    LafUtil.shadow(75), LafUtil.shadow(92)};
            // Arrays.asList gives a fixed-size list backed by the new array, and reverse only
            // swaps elements, which such a list allows. The ramp 7, 16, ..., 70 becomes 70, 61,
            // 52, 43, 34, 25, 16, 7.
            List<Color> reversedSteps = Arrays.asList(createAlphaRamp(7, 9, 8));
            Collections.reverse(reversedSteps);
            // The target array has eight slots, like the list, so toArray fills it exactly.
            Color[] reversedRamp = reversedSteps.toArray(new Color[shadowRamp.length]);
            // Elements four to seven of the reversed list: alphas 34, 25, 16 and 7.
            Color[] reversedTail = reversedSteps.subList(4, reversedSteps.size()).toArray(new Color[4]);
            // The five greys below share one alpha of 185, so they blend equally with whatever
            // lies beneath them.
            int grayAlpha = 185;
            Color translucentWhite = new Color(255, 255, 255, 170);
            Color lightestGray = new Color(235, 236, 239, grayAlpha);
            Color lighterGray = new Color(229, 230, 232, grayAlpha);
            Color lightGray = new Color(216, 217, 219, grayAlpha);
            Color midGray = new Color(196, 196, 199, grayAlpha);
            Color darkGray = new Color(183, 183, 186, grayAlpha);
            ColorUIResource panelColor = new ColorUIResource(LafUtil.parseColor(strings[626]));
            // A negative increment gives a falling ramp: 42, 38, ... down to 6 across ten colours.
            Color[] listGradient = createAlphaRamp(42, -4, 10);
            // Also an ActiveValue: each lookup builds a new panel, because one Swing component
            // cannot sit in two containers.
            UIDefaults.ActiveValue filterCorner = new UIDefaults.ActiveValue() {
                @Override
                public Object createValue(UIDefaults table) {
                    return new com.nokia.laf.table.ClearFilterPanel();
                }
            };
            // Two progress colours. The first is also wrapped as a ColorUIResource for its own
            // key, and the pair is stored whole under another key.
            Color[] progressColors = {LafUtil.parseColor(strings[1041]), LafUtil.parseColor(strings[690])};
            ColorUIResource tabBackground = new ColorUIResource(LafUtil.parseColor(strings[389]));
            com.nokia.laf.borders.TableHeaderBorder headerBorder = new com.nokia.laf.borders.TableHeaderBorder();
            // Black on Mac platforms, white elsewhere; several keys below share this value.
            ColorUIResource contrastColor = PlatformUtil.isMac() ? getBlack() : getWhite();
            // The pairs alternate key and value. putDefaults removes a key whose value is null, so
            // the null entries clear whatever Metal put there; if a key appears twice, the later
            // value wins. Swing's install code treats values that are not UIResource, such as
            // plain Color, Insets or BorderFactory borders, as set by the application and does not
            // replace them when the look and feel changes.
            Object[] defaultValues = {
                    strings[1185], Borders.getButtonBorder(),
                    strings[1017], 9,
                    strings[1133], 0,
                    strings[1045], Borders.getToggleButtonBorder(),
                    strings[1292], Palette.LIGHT,
                    strings[423], Palette.MID,
                    strings[609], Palette.DARK,
                    strings[648], Palette.SHADOW,
                    strings[551], Palette.getSurface(),
                    strings[356], Boolean.TRUE,
                    strings[499], getFocusColor(),
                    strings[1399], getFocusColor(),
                    strings[396], 7,
                    strings[1164], Palette.getAccent(),
                    strings[419], Palette.SELECTION,
                    strings[1192], new ColorUIResource(LafUtil.parseColor(strings[1250])),
                    strings[1156], new ColorUIResource(LafUtil.parseColor(strings[1151])),
                    strings[792], new ColorUIResource(LafUtil.parseColor(strings[340])),
                    strings[810], new ColorUIResource(LafUtil.parseColor(strings[1407])),
                    strings[923], new Color[]{Color.decode(strings[1146]), Color.decode(strings[685])},
                    strings[1202], new ColorUIResource(LafUtil.withAlpha(Color.decode(strings[754]), 116)),
                    strings[373], new ColorUIResource(LafUtil.withAlpha(Color.decode(strings[559]), 74)),
                    strings[1179], new ColorUIResource(LafUtil.parseColor(strings[608])),
                    strings[1002], primaryColors,
                    strings[1263], primaryColors,
                    strings[1288], secondaryColors,
                    strings[202], accentColors,
                    strings[1295], new Color[]{LafUtil.parseColor(strings[1074]), LafUtil.parseColor(strings[191])},
                    strings[1310], tertiaryColors,
                    strings[271], lightGradient,
                    strings[1390], pressedGradient,
                    strings[848], new Color[]{LafUtil.parseColor(strings[775]), LafUtil.parseColor(strings[1110])},
                    strings[403], new ColorUIResource(LafUtil.parseColor(strings[701])),
                    strings[843], new InsetsUIResource(6, 18, 6, 18),
                    strings[226], new InsetsUIResource(9, 22, 9, 22),
                    strings[1252], new InsetsUIResource(4, 13, 4, 13),
                    strings[864], new InsetsUIResource(6, 8, 6, 18),
                    strings[669], new InsetsUIResource(9, 12, 9, 22),
                    strings[899], new InsetsUIResource(4, 3, 4, 12),
                    strings[366], new InsetsUIResource(7, 7, 7, 7),
                    strings[1123], new InsetsUIResource(3, 3, 3, 3),
                    strings[827], Palette.getTextColor(),
                    strings[1054], new Color[]{LafUtil.withAlpha(Palette.getAccent(), 16),
                            LafUtil.withAlpha(Palette.getAccent(), 30), LafUtil.withAlpha(Palette.getAccent(), 68)},
                    strings[439], new Color[]{new Color(0, 0, 0, 8), new Color(0, 0, 0, 14), new Color(0, 0, 0, 37)},
                    strings[800], new Color[]{new Color(0, 0, 0, 8), new Color(0, 0, 0, 28)},
                    strings[1251], new Color[]{new Color(0, 0, 0, 0), new Color(0, 0, 0, 20)},
                    strings[919], new Color[]{LafUtil.withAlpha(Palette.getAccent(), 16),
                            LafUtil.withAlpha(Palette.getAccent(), 55)},
                    strings[1385], new Color[]{new Color(0, 0, 0, 7), new Color(0, 0, 0, 14), new Color(0, 0, 0, 28)},
                    strings[1088], new Color[]{new Color(0, 0, 0, 6), new Color(0, 0, 0, 16), new Color(0, 0, 0, 32)},
                    strings[436], new Color[]{new Color(255, 255, 255, 255), LafUtil.parseColor(strings[1271])},
                    strings[1378], new Color[]{LafUtil.parseColor(strings[774]), LafUtil.parseColor(strings[930])},
                    strings[1166], new ColorUIResource(LafUtil.parseColor(strings[1186])),
                    strings[1284], Color.decode(strings[1330]),
                    strings[535], Color.decode(strings[1335]),
                    strings[1241], Color.decode(strings[888]),
                    strings[709], new Color[]{getWhite(), Color.decode(strings[631])},
                    strings[452], new Color[]{new Color(244, 117, 0, 60), new Color(244, 117, 0, 80),
                            new Color(244, 117, 0, 100)},
                    strings[320], new ColorUIResource(244, 244, 244),
                    strings[392], new ColorUIResource(LafUtil.parseColor(strings[383])),
                    strings[1323], new ColorUIResource(LafUtil.parseColor(strings[1116])),
                    strings[1384], LafUtil.parseColor(strings[707]),
                    strings[979], Palette.getAccent(),
                    strings[250], LafUtil.withAlpha(Palette.getAccent(), 100),
                    strings[1078], LafUtil.parseColor(strings[346]),
                    strings[741], lightestGray,
                    strings[1331], lighterGray,
                    strings[342], lightGray,
                    strings[884], midGray,
                    strings[599], darkGray,
                    strings[219], LafUtil.parseColor(strings[1040]),
                    strings[193], new Color[]{LafUtil.parseColor(strings[367]), LafUtil.parseColor(strings[1111]),
                            LafUtil.parseColor(strings[440]), LafUtil.parseColor(strings[409]),
                            LafUtil.parseColor(strings[1174]), LafUtil.parseColor(strings[374])},
                    strings[1227], LafUtil.parseColor(strings[1204]),
                    strings[427], LafUtil.parseColor(strings[576]),
                    strings[618], LafUtil.parseColor(strings[412]),
                    strings[1094], LafUtil.parseColor(strings[260]),
                    strings[1213], LafUtil.parseColor(strings[183]),
                    strings[1392], LafUtil.parseColor(strings[510]),
                    strings[734], LafUtil.parseColor(strings[664]),
                    strings[628], LafUtil.parseColor(strings[289]),
                    strings[416], LafUtil.parseColor(strings[896]),
                    strings[1176], translucentWhite,
                    strings[513], selectionGradient,
                    strings[296], inactiveSelectionGradient,
                    strings[781], Borders.getRoundedEdgeBorder(),
                    strings[326], 0,
                    strings[613], Borders.getFocusRectBorder(),
                    strings[732], getFocusColor(),
                    strings[221], getFocusColor(),
                    strings[797], new Color[]{Color.decode(strings[310]), Color.decode(strings[1305])},
                    strings[730], new InsetsUIResource(6, 19, 6, 19),
                    strings[710], new InsetsUIResource(4, 13, 4, 13),
                    strings[1334], new InsetsUIResource(6, 10, 6, 5),
                    strings[547], new InsetsUIResource(3, 5, 3, 5),
                    strings[1075], new InsetsUIResource(7, 7, 7, 7),
                    strings[186], new InsetsUIResource(3, 3, 3, 3),
                    strings[589], new InsetsUIResource(6, 19, 6, 19),
                    strings[566], new InsetsUIResource(3, 13, 3, 13),
                    strings[900], new InsetsUIResource(8, 8, 8, 8),
                    strings[916], new InsetsUIResource(3, 3, 3, 3),
                    strings[670], new Color[]{LafUtil.parseColor(strings[1324]), LafUtil.parseColor(strings[571])},
                    strings[1352], secondaryColors,
                    strings[1314], tertiaryColors,
                    strings[829], new Color[]{LafUtil.parseColor(strings[1246]), LafUtil.parseColor(strings[847])},
                    strings[928], accentColors,
                    strings[1291], lightGradient,
                    strings[1101], new Color[]{LafUtil.parseColor(strings[311]), LafUtil.parseColor(strings[382])},
                    strings[1308], new Color[]{LafUtil.parseColor(strings[266]), LafUtil.parseColor(strings[951])},
                    strings[663], new ColorUIResource(LafUtil.parseColor(strings[251])),
                    strings[486], tertiaryColors,
                    strings[187], new ColorUIResource(LafUtil.parseColor(strings[824])),
                    strings[458], new ColorUIResource(LafUtil.parseColor(strings[1257])),
                    strings[980], 7,
                    strings[217], Borders.getCheckBoxBorder(),
                    strings[1169], new InsetsUIResource(6, 9, 6, 10),
                    strings[1348], new InsetsUIResource(2, 5, 1, 6),
                    strings[1300], new ColorUIResource(LafUtil.parseColor(strings[616])),
                    strings[462], new ColorUIResource(LafUtil.parseColor(strings[1144])),
                    strings[490], getWindowBackground(),
                    strings[557], new ColorUIResource(LafUtil.parseColor(strings[515])),
                    strings[978], new ColorUIResource(LafUtil.parseColor(strings[950])),
                    strings[355], tertiaryColors,
                    strings[1161], new Color[]{LafUtil.parseColor(strings[1010]), LafUtil.parseColor(strings[698])},
                    strings[1095], new ColorUIResource(LafUtil.parseColor(strings[947])),
                    strings[642], new ColorUIResource(LafUtil.parseColor(strings[1337])),
                    strings[501], new ColorUIResource(LafUtil.parseColor(strings[1194])),
                    strings[970], new ColorUIResource(LafUtil.parseColor(strings[518])),
                    strings[635], new Color[]{LafUtil.parseColor(strings[988]), LafUtil.parseColor(strings[1021])},
                    strings[1370], new Color[]{LafUtil.parseColor(strings[1090]), LafUtil.parseColor(strings[1321])},
                    strings[746], new Color[]{LafUtil.parseColor(strings[1237]), LafUtil.parseColor(strings[805])},
                    strings[365], new Color[]{LafUtil.parseColor(strings[1062]), LafUtil.parseColor(strings[469])},
                    strings[1091], Palette.INACTIVE,
                    strings[1032], Palette.NEUTRAL,
                    strings[1315], new ColorUIResource(LafUtil.parseColor(strings[771])),
                    strings[1332], new Color[]{LafUtil.parseColor(strings[484]), LafUtil.parseColor(strings[818])},
                    strings[659], secondaryColors,
                    strings[1178], new Dimension(24, 24),
                    strings[887], IconFactory.getHandleIcon(),
                    strings[474], Palette.DISABLED,
                    strings[541], Color.decode(strings[910]),
                    strings[1058], Color.decode(strings[1235]),
                    strings[451], Color.WHITE,
                    strings[1125], BorderFactory.createEmptyBorder(1, 2, 1, 2),
                    strings[569], getBlack(),
                    strings[696], 8,
                    strings[1364], IconFactory.getCheckMarkIcon(),
                    strings[1139], IconFactory.getRadioMarkIcon(),
                    strings[1188], new BorderUIResource.CompoundBorderUIResource(new com.nokia.laf.borders.ButtonBorder(),
                            new BasicBorders.MarginBorder()),
                    strings[1245], menuMargins,
                    strings[560], navBackMargins,
                    strings[1218], null,
                    strings[927], 10,
                    strings[992], checkboxIcon,
                    strings[1172], IconFactory.getRadioButtonIcon(),
                    strings[464], new BorderUIResource.CompoundBorderUIResource(new com.nokia.laf.borders.ButtonBorder(),
                            new BasicBorders.MarginBorder()),
                    strings[456], menuMargins,
                    strings[1083], navBackMargins,
                    strings[1236], new EmptyBorder(4, 4, 2, 0) {
                        // The insets 4, 4, 2 and 0 reserve room. Instead of painting in the border
                        // area, this draws one separator line through the middle of g's clip and
                        // ignores the bounds it is given.
                        @Override
                        public void paintBorder(Component component, Graphics graphics, int x, int y, int width,
                                int height) {
                            NokiaLookAndFeel.paintSeparator(graphics);
                        }
                    },
                    strings[478], new FontUIResource(Palette.DEFAULT_FONT.deriveFont(16.0F)),
                    strings[197], Palette.DARK,
                    strings[1222], new FontUIResource(Palette.DEFAULT_FONT.deriveFont(20.0F)),
                    strings[812], Palette.GRID,
                    strings[891], new Color[]{getWhite(), new Color(255, 255, 255, 89)},
                    strings[839], new Color[]{LafUtil.parseColor(strings[208]), new Color(255, 255, 255)},
                    strings[548], new Color[]{getWhite(), Color.decode(strings[353])},
                    strings[1073], null,
                    strings[216], null,
                    strings[665], false,
                    strings[578], 4,
                    strings[661], Palette.SHADOW,
                    strings[1341], Palette.HOVER,
                    strings[372], Palette.HOVER,
                    strings[388], Palette.MID,
                    strings[828], Palette.INDICATOR,
                    strings[418], Palette.LIGHT,
                    strings[1199], new BorderUIResource.EmptyBorderUIResource(20, 20, 20, 20),
                    strings[1158], 17,
                    strings[1038], new ColorUIResource(LafUtil.parseColor(strings[369])),
                    strings[876], new ColorUIResource(LafUtil.parseColor(strings[977])),
                    strings[1347], new Color[]{LafUtil.parseColor(strings[1397]), LafUtil.parseColor(strings[997])},
                    strings[378], new Color[]{LafUtil.parseColor(strings[882]), LafUtil.parseColor(strings[819])},
                    strings[459], new Color[]{LafUtil.parseColor(strings[917]), LafUtil.parseColor(strings[567])},
                    strings[1287], Palette.getSurface(),
                    strings[761], Palette.ICON,
                    strings[574], getWhite(),
                    strings[429], getControlShadow(),
                    strings[1249], Palette.getSurface(),
                    strings[304], Palette.MID,
                    strings[1187], Palette.LIGHT,
                    strings[182], LafUtil.parseColor(strings[402]),
                    strings[725], LafUtil.parseColor(strings[954]),
                    strings[624], new ColorUIResource(LafUtil.parseColor(strings[411])),
                    strings[1256], new ColorUIResource(LafUtil.parseColor(strings[351])),
                    strings[651], new DimensionUIResource(12, 12),
                    strings[520], borderColor,
                    strings[945], getControl(),
                    strings[380], Palette.ACCENT,
                    strings[869], Palette.MID,
                    strings[686], Palette.LIGHT,
                    strings[924], getFocusColor(),
                    strings[435], Palette.getSurface(),
                    strings[623], new ColorUIResource(LafUtil.parseColor(strings[1296])),
                    strings[514], Palette.getBorderColor(),
                    strings[1303], Palette.ACTIVE,
                    strings[1070], Palette.getBorderColor(),
                    strings[315], borderColor,
                    strings[766], new Color[]{LafUtil.parseColor(strings[1261]), LafUtil.parseColor(strings[1154])},
                    strings[637], Palette.HOVER,
                    strings[842], Palette.MID,
                    strings[359], Palette.getBorderColor(),
                    strings[875], Palette.LIGHT,
                    strings[1066], normalFill,
                    strings[437], normalHighlight,
                    strings[270], normalBorder,
                    strings[348], hoverFill,
                    strings[274], hoverHighlight,
                    strings[857], hoverBorder,
                    strings[929], new Color[]{LafUtil.parseColor(strings[244]), LafUtil.parseColor(strings[1230])},
                    strings[765], 4,
                    strings[543], 4,
                    strings[982], Boolean.FALSE,
                    strings[1063], LafUtil.parseColor(strings[1190]),
                    strings[1082], new Color[]{new Color(255, 255, 255, 255), LafUtil.parseColor(strings[1255])},
                    strings[1167], Boolean.TRUE,
                    strings[511], new com.nokia.laf.borders.TabBorder(),
                    strings[184], new com.nokia.laf.scrollbar.ScrollPaneBorder(),
                    strings[1336], new BorderUIResource(BorderFactory.createEmptyBorder()),
                    strings[1373], new Color[]{LafUtil.parseColor(strings[265]), LafUtil.parseColor(strings[1322])},
                    strings[432], LafUtil.parseColor(strings[602]),
                    strings[691], LafUtil.parseColor(strings[338]),
                    strings[1380], createAlphaRamp(10, 16, 4),
                    strings[247], new Color[]{LafUtil.parseColor(strings[309]), LafUtil.parseColor(strings[519])},
                    strings[428], filterCorner,
                    strings[1400], Borders.getTableHeaderBorder(),
                    strings[1076], shadowRamp,
                    strings[540], reversedRamp,
                    strings[1209], reversedTail,
                    strings[1299], panelColor,
                    strings[731], LafUtil.parseColor(strings[1148]),
                    strings[581], getWhite(),
                    strings[368], panelColor,
                    strings[232], 8,
                    strings[962], menuItemBorder,
                    strings[845], getControlTextFont(),
                    strings[682], menuItemInsets,
                    strings[1098], Palette.DEFAULT_FONT,
                    strings[1084], new ColorUIResource(Color.decode(strings[1349])),
                    strings[1001], new ColorUIResource(Color.decode(strings[787])),
                    strings[790], "+",
                    strings[587], getWhite(),
                    strings[1361], new ColorUIResource(141, 174, 245),
                    strings[953], new ColorUIResource(LafUtil.parseColor(strings[961])),
                    strings[299], new ColorUIResource(123, 165, 225),
                    strings[1165], new ColorUIResource(19, 43, 78),
                    strings[830], new ColorUIResource(123, 165, 225),
                    strings[313], new ColorUIResource(LafUtil.parseColor(strings[1065])),
                    strings[297], defaultIcon,
                    strings[528], panelColor,
                    strings[220], 8,
                    strings[859], getWhite(),
                    strings[596], menuCheckIcon,
                    strings[759], menuItemBorder,
                    strings[328], getControlTextFont(),
                    strings[1283], menuItemInsets,
                    strings[865], Palette.DARK,
                    strings[1278], Palette.DARK,
                    strings[321], panelColor,
                    strings[1120], 8,
                    strings[1367], getWhite(),
                    strings[433], IconFactory.getMenuRadioIcon(),
                    strings[375], menuItemBorder,
                    strings[700], getControlTextFont(),
                    strings[1027], menuItemInsets,
                    strings[1184], Palette.DARK,
                    strings[1034], Palette.DARK,
                    strings[840], panelColor,
                    strings[939], Borders.getMenuBarBorder(),
                    strings[822], new InsetsUIResource(4, 3, 3, 3),
                    strings[1366], -1,
                    strings[360], 0,
                    strings[386], -5,
                    strings[762], Boolean.TRUE,
                    strings[1163], getControlTextFont(),
                    strings[1353], defaultIcon,
                    strings[768], IconFactory.getComboBoxArrowIcon(),
                    strings[767], Palette.getAccent(),
                    strings[952], getWhite(),
                    strings[521], getWhite(),
                    strings[964], Borders.getPopupMenuBorder(),
                    strings[1232], Palette.getSurface(),
                    strings[1006], Palette.OUTLINE,
                    strings[877], LafUtil.parseColor(strings[1039]),
                    strings[1289], getWhite(),
                    strings[934], new ColorUIResource(progressColors[0]),
                    strings[339], Borders.getProgressBarBorder(),
                    strings[218], new DimensionUIResource(19, 6),
                    strings[660], Boolean.TRUE,
                    strings[650], new ColorUIResource(245, 240, 171),
                    strings[487], dividerColor,
                    strings[837], new ColorUIResource(LafUtil.parseColor(strings[544])),
                    strings[181], comboBoxBorder,
                    strings[666], new InsetsUIResource(4, 6, 4, 8),
                    strings[1313], new InsetsUIResource(1, 3, 1, 3),
                    strings[236], new InsetsUIResource(0, 3, 1, 6),
                    strings[643], new ColorUIResource(LafUtil.parseColor(strings[1141])),
                    strings[267], new ColorUIResource(LafUtil.parseColor(strings[885])),
                    strings[913], Palette.LIGHT,
                    strings[444], new ColorUIResource(LafUtil.parseColor(strings[312])),
                    strings[201], Palette.DISABLED,
                    strings[1147], new ColorUIResource(LafUtil.parseColor(strings[203])),
                    strings[387], new ColorUIResource(LafUtil.parseColor(strings[994])),
                    strings[1197], new Color[]{LafUtil.parseColor(strings[479]), LafUtil.parseColor(strings[447])},
                    strings[1379], new ColorUIResource(LafUtil.parseColor(strings[1401])),
                    strings[445], Boolean.FALSE,
                    strings[1223], new IconUIResource(buttonImage),
                    strings[422], warningGradient,
                    strings[227], getFocusColor(),
                    strings[860], new ColorUIResource(LafUtil.parseColor(strings[552])),
                    strings[272], new ColorUIResource(LafUtil.parseColor(strings[807])),
                    strings[738], new UIDefaults.LazyInputMap(new Object[]{strings[1029], strings[198], strings[1371],
                            strings[1219], strings[886], strings[1276], strings[1212], strings[745], strings[390],
                            strings[1409], strings[737], strings[662], strings[1013], strings[1060], strings[966],
                            strings[564], strings[590], strings[1014], strings[854], strings[473], strings[1355],
                            strings[657], strings[1035], strings[505], strings[230], strings[1279], strings[561],
                            strings[1311], strings[1142], strings[1244], strings[937], strings[1136], strings[652],
                            strings[308], strings[1026], strings[743], strings[370], strings[1391], strings[751],
                            strings[314], strings[1077], strings[795], strings[414], strings[814], strings[933],
                            strings[1191], strings[454], strings[748], strings[1022], strings[1042], strings[610],
                            strings[1135], strings[1057], strings[533], strings[973], strings[1229]}),
                    strings[989], new Color[]{LafUtil.parseColor(strings[935])},
                    strings[724], new Color[]{LafUtil.parseColor(strings[261])},
                    strings[907], new ColorUIResource(LafUtil.parseColor(strings[1102])),
                    strings[1342], new ColorUIResource(LafUtil.parseColor(strings[852])),
                    strings[1168], new InsetsUIResource(3, 6, 4, 6),
                    strings[957], new ColorUIResource(LafUtil.parseColor(strings[1104])),
                    strings[1043], textFieldBorder,
                    strings[647], new InsetsUIResource(3, 6, 4, 6),
                    strings[679], new InsetsUIResource(0, 3, 1, 6),
                    strings[976], comboBoxBorder,
                    strings[755], Palette.LINE,
                    strings[1259], Palette.LIGHT,
                    strings[1150], getFocusColor(),
                    strings[753], dividerColor,
                    strings[858], new com.nokia.laf.borders.ToolTipBorder(),
                    strings[582], Boolean.TRUE,
                    strings[357], getFocusColor(),
                    strings[878], new ColorUIResource(LafUtil.parseColor(strings[1264])),
                    strings[760], new InsetsUIResource(1, 0, 3, 2),
                    strings[354], Palette.MID,
                    strings[1011], true,
                    strings[204], new ColorUIResource(Color.decode(strings[496])),
                    strings[975], new ColorUIResource(Color.decode(strings[965])),
                    strings[772], new ColorUIResource(Color.decode(strings[493])),
                    strings[971], Palette.GRADIENT_TOP,
                    strings[735], Palette.GRADIENT_BOTTOM,
                    strings[693], LafUtil.parseColor(strings[583]),
                    strings[1086], LafUtil.parseColor(strings[990]),
                    strings[846], LafUtil.parseColor(strings[889]),
                    strings[773], contrastColor,
                    strings[905], new CompoundBorder(new com.nokia.laf.borders.PopupBorder(),
                            new BasicBorders.MarginBorder()),
                    strings[1033], new CompoundBorder(new com.nokia.laf.borders.ShadowBorder(8, 8, 8, 8), null),
                    strings[998], Borders.getScrollPaneBorder(),
                    strings[1127], new Insets(0, 1, 0, 4),
                    strings[1012], selectedPrimaryColors,
                    strings[237], selectedSecondaryColors,
                    strings[453], selectedHighlightColors,
                    strings[897], new Color[]{new Color(0, 0, 0, 8), new Color(0, 0, 0, 23), new Color(0, 0, 0, 40)},
                    strings[1329], BorderFactory.createEmptyBorder(5, 3, 5, 11),
                    strings[449], BorderFactory.createEmptyBorder(5, 3, 5, 26),
                    strings[813], BorderFactory.createEmptyBorder(1, 4, 2, 19),
                    strings[322], BorderFactory.createEmptyBorder(5, 3, 5, 0),
                    strings[568], BorderFactory.createEmptyBorder(1, 5, 2, 4),
                    strings[1306], BorderFactory.createEmptyBorder(0, 2, 0, 0),
                    strings[341], BorderFactory.createEmptyBorder(1, 5, 1, 24),
                    strings[752], BorderFactory.createEmptyBorder(5, 10, 5, 4),
                    strings[914], BorderFactory.createEmptyBorder(3, 5, 3, 4),
                    strings[654], BorderFactory.createEmptyBorder(3, 2, 3, 3),
                    strings[343], BorderFactory.createEmptyBorder(3, 1, 3, 16),
                    strings[381], BorderFactory.createEmptyBorder(3, 5, 3, 5),
                    strings[802], BorderFactory.createEmptyBorder(5, 3, 5, 16),
                    strings[636], BorderFactory.createEmptyBorder(0, 3, 0, 16),
                    strings[728], new ColorUIResource(LafUtil.parseColor(strings[286])),
                    strings[441], Palette.PRESSED,
                    strings[981], Palette.MID,
                    strings[393], Palette.LIGHT,
                    strings[806], Palette.MID,
                    strings[1205], Palette.SHADOW,
                    strings[1096], new com.nokia.laf.painters.GradientPainter(primaryFill),
                    strings[1404], new CompoundBorder(new com.nokia.laf.borders.PopupBorder(),
                            new BasicBorders.MarginBorder()),
                    strings[1301], IconFactory.getFrameMinimizeIcon(),
                    strings[1005], IconFactory.getFrameMaximizeIcon(),
                    strings[526], IconFactory.getFrameCloseIcon(),
                    strings[1343], 3,
                    strings[892], 0,
                    strings[675], new ColorUIResource(LafUtil.parseColor(strings[1153])),
                    strings[248], new Insets(0, 0, 0, 12),
                    strings[570], new Insets(1, 0, 0, 1),
                    strings[1124], Borders.getSplitPaneBorder(),
                    strings[361], BorderFactory.createEmptyBorder(),
                    strings[688], new com.nokia.laf.borders.ShadowBorder(),
                    strings[718], new ColorUIResource(172, 172, 172),
                    strings[627], new ColorUIResource(LafUtil.parseColor(strings[683])),
                    strings[549], new ColorUIResource(LafUtil.parseColor(strings[448])),
                    strings[210], contrastColor,
                    strings[853], Palette.SHADOW,
                    strings[784], Palette.LIGHT,
                    strings[235], Palette.ACTIVE,
                    strings[489], popupBorder,
                    strings[1221], Palette.getSurface(),
                    strings[516], new ColorUIResource(new Color(255, 255, 255)),
                    strings[1129], new ColorUIResource(new Color(245, 245, 245)),
                    strings[770], new ColorUIResource(LafUtil.parseColor(strings[1220])),
                    strings[294], new ColorUIResource(128, 128, 128),
                    strings[185], getCurrentTheme().getControlTextFont(),
                    strings[306], new Color[]{LafUtil.parseColor(strings[524]), LafUtil.parseColor(strings[455])},
                    strings[723], Color.decode(strings[509]),
                    strings[194], new ColorUIResource(LafUtil.parseColor(strings[400])),
                    strings[1121], listGradient,
                    strings[305], createAlphaRamp(32, -3, 10),
                    strings[1318], Palette.MUTED,
                    strings[1079], Palette.CARET,
                    strings[1396], new FontUIResource(Palette.DEFAULT_FONT.deriveFont(1)),
                    strings[1193], Color.decode(strings[820]),
                    strings[1395], Palette.DARK,
                    strings[598], textColorOverride != null ? textColorOverride : getSystemTextColor(),
                    strings[242], Palette.SECONDARY,
                    strings[1319], new ColorUIResource(LafUtil.parseColor(strings[1312])),
                    strings[430], new FontUIResource(Palette.DEFAULT_FONT.deriveFont(40.0F)),
                    strings[406], new FontUIResource(Palette.HEADER_FONT.deriveFont(21.0F)),
                    strings[263], new FontUIResource(Palette.DEFAULT_FONT.deriveFont(18.0F)),
                    strings[1328], new FontUIResource(Palette.DEFAULT_FONT.deriveFont(14.0F)),
                    strings[956], new FontUIResource(Palette.DEFAULT_FONT),
                    strings[1269], new FontUIResource(Palette.HEADER_FONT.deriveFont(12.0F)),
                    strings[476], new FontUIResource(Palette.DEFAULT_FONT.deriveFont(12.0F).deriveFont(1)),
                    strings[502], Palette.DARK,
                    strings[285], Pattern.compile(strings[325]),
                    strings[776], Palette.getSurface(),
                    strings[1408], new ColorUIResource(LafUtil.parseColor(strings[1265])),
                    strings[345], getBlack(),
                    strings[747], getWhite(),
                    strings[259], getBlack(),
                    strings[1325], Borders.getTreeCellBorder(),
                    strings[1106], IconFactory.getExpandedIcon(),
                    strings[603], IconFactory.getCollapsedIcon(),
                    strings[921], new ColorUIResource(121, 121, 121),
                    strings[922], new Color[]{LafUtil.parseColor(strings[1180]), LafUtil.parseColor(strings[391])},
                    strings[622], new ColorUIResource(LafUtil.parseColor(strings[996])),
                    strings[283], new ColorUIResource(LafUtil.parseColor(strings[633])),
                    strings[1376], new ColorUIResource(LafUtil.parseColor(strings[720])),
                    strings[316], new Color[]{Color.WHITE, Color.decode(strings[443])},
                    strings[872], Color.decode(strings[681]),
                    strings[803], Boolean.TRUE,
                    strings[1155], Boolean.FALSE,
                    strings[463], getCurrentTheme().getControlTextFont(),
                    strings[715], Palette.DEFAULT_FONT,
                    strings[1134], Borders.getToolTipBorder(),
                    strings[532], Palette.CARET,
                    strings[212], new Color[]{LafUtil.parseColor(strings[238]), LafUtil.parseColor(strings[1112])},
                    strings[849], new ColorUIResource(new Color(0, 0, 0, 90)),
                    strings[362], new ColorUIResource(new Color(0, 0, 0, 30)),
                    strings[861], new ColorUIResource(46, 186, 24),
                    strings[821], new Color(255, 255, 255, 190),
                    strings[780], 30,
                    strings[563], 8010,
                    strings[257], Borders.getTextComponentBorder(),
                    strings[1105], BorderFactory.createEmptyBorder(),
                    strings[880], new Color[]{Palette.getPrimary().darker(),
                            PlatformUtil.isMac() ? Palette.getPrimary().brighter() : Color.decode(strings[438])},
                    strings[1402], new ColorUIResource(LafUtil.parseColor(strings[1388])),
                    strings[677], new Color[]{new Color(0, 0, 0, 6), new Color(0, 0, 0, 13), new Color(0, 0, 0, 27),
                            new Color(0, 0, 0, 52)},
                    strings[968], Palette.SECONDARY,
                    strings[1224], new ColorUIResource(LafUtil.parseColor(strings[538])),
                    strings[413], Palette.SECONDARY,
                    strings[692], Palette.DARK,
                    strings[504], Palette.CARET,
                    strings[424], panelCompoundBorder,
                    strings[1200], new ColorUIResource(LafUtil.parseColor(strings[1113])),
                    strings[420], panelCompoundBorder,
                    strings[758], Palette.ACTIVE,
                    strings[1072], new BorderUIResource(com.nokia.widgets.PanelBorders.getPanelBorder()),
                    strings[192], popupBorder,
                    strings[1302], new FontUIResource(Palette.DEFAULT_FONT.deriveFont(14.0F)),
                    strings[1131], getSystemTextColor(),
                    strings[1362], new IconUIResource(IconFactory.getInformationIcon()),
                    strings[323], new IconUIResource(IconFactory.getWarningIcon()),
                    strings[695], new IconUIResource(IconFactory.getErrorIcon()),
                    strings[1071], getControlInfo(),
                    strings[1258], getControlInfo(),
                    strings[215], getControlInfo(),
                    strings[281], null,
                    strings[377], getBlack(),
                    strings[1049], new BorderUIResource(BorderFactory.createEmptyBorder(3, 3, 2, 3)),
                    strings[1266], 6,
                    strings[983], 7,
                    strings[1048], getCurrentTheme().getControlInfo(),
                    strings[277], getWhite(),
                    strings[358], new ColorUIResource(146, 145, 140),
                    strings[1238], Palette.getBorderColor(),
                    strings[619], Palette.getSurface(),
                    strings[655], IconFactory.getHorizontalThumbIcon(),
                    strings[938], IconFactory.getVerticalThumbIcon(),
                    strings[1356], new Dimension(200, 21),
                    strings[332], new Dimension(21, 200),
                    strings[895], new ColorUIResource(166, 202, 240),
                    strings[1316], new ColorUIResource(68, 144, 223),
                    strings[593], new ColorUIResource(56, 128, 224),
                    strings[1196], Palette.getPrimary(),
                    strings[1201], new ImageIcon(IconFactory.class.getResource(strings[407])),
                    strings[1067], new ImageIcon(IconFactory.class.getResource(strings[572])),
                    strings[417], new ImageIcon(IconFactory.class.getResource(strings[749])),
                    strings[1108], new ImageIcon(IconFactory.class.getResource(strings[350])),
                    strings[291], new ImageIcon(IconFactory.class.getResource(strings[269])),
                    strings[295], new ImageIcon(IconFactory.class.getResource(strings[245])),
                    strings[1281], new ImageIcon(IconFactory.class.getResource(strings[1109])),
                    strings[931], new ImageIcon(IconFactory.class.getResource(strings[901])),
                    strings[871], new ImageIcon(IconFactory.class.getResource(strings[466])),
                    strings[349], new ImageIcon(IconFactory.class.getResource(strings[300])),
                    strings[1126], new ImageIcon(IconFactory.class.getResource(strings[1085])),
                    strings[694], new ImageIcon(IconFactory.class.getResource(strings[537])),
                    strings[1015], Color.decode(strings[1277]),
                    strings[721], Color.decode(strings[399]),
                    strings[1382], Palette.getHighlight(),
                    strings[529], LafUtil.withAlpha(Palette.getHighlight(), 160),
                    strings[717], Color.decode(strings[584]),
                    strings[468], Palette.SHADOW,
                    strings[249], new Color[]{Color.decode(strings[1354]), Color.decode(strings[606])},
                    strings[763], new Color[]{Color.decode(strings[791]), Color.decode(strings[508])},
                    strings[303], new Color[]{LafUtil.parseColor(strings[1360]), LafUtil.parseColor(strings[925])},
                    strings[757], new Color[]{LafUtil.parseColor(strings[1326]), LafUtil.parseColor(strings[1189])},
                    strings[640], Palette.HOVER,
                    strings[470], Palette.LIGHT,
                    strings[1282], Palette.ACCENT,
                    strings[1374], new Color[]{new Color(0, 0, 0, 6), new Color(0, 0, 0, 17), new Color(0, 0, 0, 28)},
                    strings[275], Color.decode(strings[1162]),
                    strings[558], LafUtil.parseColor(strings[190]),
                    strings[673], Palette.DEFAULT_FONT,
                    strings[809], Boolean.TRUE,
                    strings[1359], new InsetsUIResource(0, 0, 0, 0),
                    strings[948], getFocusColor(),
                    strings[825], new InsetsUIResource(4, 10, 0, 10),
                    strings[465], new ColorUIResource(LafUtil.parseColor(strings[363])),
                    strings[495], new InsetsUIResource(1, 10, 1, 9),
                    strings[1243], new InsetsUIResource(1, 1, 0, 1),
                    strings[1357], new InsetsUIResource(3, 0, 3, 0),
                    strings[1183], new InsetsUIResource(3, 0, 0, 4),
                    strings[565], Palette.SHADOW,
                    strings[1372], new InsetsUIResource(3, 3, 5, 4),
                    strings[1047], new ColorUIResource(233, 233, 233),
                    strings[987], selectedFill,
                    strings[1239], selectedHighlight,
                    strings[646], Borders.getListCellBorder(),
                    strings[1267], new UIDefaults.LazyInputMap(new Object[]{strings[794], strings[1160], strings[713],
                            strings[832], strings[1344], strings[1346], strings[704], strings[1051], strings[874],
                            strings[255], strings[920], strings[1309], strings[894], strings[727], strings[993],
                            strings[1345], strings[472], strings[991], strings[985], strings[1000], strings[1393],
                            strings[697], strings[1182], strings[1216], strings[898], strings[1375]}),
                    strings[1053], new Color[]{LafUtil.parseColor(strings[1177]), LafUtil.parseColor(strings[1138])},
                    strings[394], new Color[]{LafUtil.parseColor(strings[841]), LafUtil.parseColor(strings[1157])},
                    strings[615], new Color(0, 0, 0, 5),
                    strings[788], new ColorUIResource(LafUtil.parseColor(strings[1019])),
                    strings[862], new ColorUIResource(LafUtil.parseColor(strings[1203])),
                    strings[729], getControlInfo(),
                    strings[1253], tabBackground,
                    strings[1003], Color.decode(strings[288]),
                    strings[1398], tabBackground,
                    strings[405], Palette.PRESSED,
                    strings[573], Palette.LIGHT,
                    strings[786], new ColorUIResource(LafUtil.parseColor(strings[943])),
                    strings[716], new ColorUIResource(LafUtil.parseColor(strings[644])),
                    strings[398], tabBackground,
                    strings[940], tabBackground,
                    strings[1117], LafUtil.parseColor(strings[708]),
                    strings[733], new ColorUIResource(LafUtil.withAlpha(Color.decode(strings[243]), 180)),
                    strings[293], Color.decode(strings[703]),
                    strings[1036], new ColorUIResource(230, 230, 230),
                    strings[531], new ColorUIResource(Color.decode(strings[750])),
                    strings[1394], tabBackground,
                    strings[268], getCurrentTheme().getControlInfo(),
                    strings[408], new Color(0, 0, 0, 13),
                    strings[592], textFieldBorderImpl,
                    strings[1004], textFieldBorderImpl,
                    strings[946], getCurrentTheme().getControlInfo(),
                    strings[972], Palette.MID,
                    strings[714], Palette.SHADOW,
                    strings[1103], contrastColor,
                    strings[744], Palette.getPrimary(),
                    strings[1170], Palette.getPrimary(),
                    strings[1248], new ColorUIResource(238, 238, 238),
                    strings[680], new ColorUIResource(230, 230, 230),
                    strings[1234], new ColorUIResource(LafUtil.parseColor(strings[1403])),
                    strings[634], new ColorUIResource(LafUtil.parseColor(strings[612])),
                    strings[497], Color.decode(strings[918]),
                    strings[246], new ColorUIResource(LafUtil.parseColor(strings[431])),
                    strings[397], new ColorUIResource(LafUtil.parseColor(strings[1059])),
                    strings[364], Palette.SEPARATOR,
                    strings[264], new BorderUIResource(new EmptyBorder(0, 0, 0, 13)),
                    strings[639], new ColorUIResource(LafUtil.parseColor(strings[461])),
                    strings[740], Palette.ICON,
                    strings[783], Palette.MID,
                    strings[687], new com.nokia.laf.painters.GradientPainter.Flat(primaryFill),
                    strings[958], new BorderUIResource.CompoundBorderUIResource(
                            new ToggleButtonBorder(), new BasicBorders.MarginBorder()),
                    strings[611], Color.decode(strings[586]),
                    strings[324], new ColorUIResource(LafUtil.parseColor(strings[702])),
                    strings[621], new ColorUIResource(Color.decode(strings[638])),
                    strings[1020], Color.decode(strings[742]),
                    strings[336], new ColorUIResource(Color.decode(strings[838])),
                    strings[376], new ColorUIResource(Color.decode(strings[254])),
                    strings[252], Borders.getSliderBorder(),
                    strings[632], Palette.DARK,
                    strings[811], Palette.SHADOW,
                    strings[779], new Color[]{LafUtil.parseColor(strings[1228]), LafUtil.parseColor(strings[280])},
                    strings[498], Palette.PRESSED,
                    strings[1055], Palette.MID,
                    strings[575], getBlack(),
                    strings[1280], Palette.ICON,
                    strings[963], new com.nokia.laf.borders.ListBorder(),
                    strings[467], textFieldBorderImpl,
                    strings[1365], Palette.MID,
                    strings[457], Palette.CARET,
                    strings[1198], Palette.MID,
                    strings[550], new com.nokia.laf.borders.TreeBorder(),
                    strings[460], Borders.getTabBorder(),
                    strings[1195], new com.nokia.laf.painters.SolidPainter.Default(primaryFill),
                    strings[588], getFocusColor(),
                    strings[579], Palette.SHADOW,
                    strings[240], com.nokia.widgets.util.Resources.load(strings[228]),
                    strings[1286], new com.nokia.laf.painters.SolidPainter.Default(primaryFill),
                    strings[712], new com.nokia.laf.painters.SolidPainter.Default(primaryFill),
                    strings[1211], translucentFill,
                    strings[873], faintShadows,
                    strings[209], new Color[]{new Color(0, 0, 0, 5), new Color(0, 0, 0, 9), new Color(0, 0, 0, 18)},
                    strings[222], new ColorUIResource(LafUtil.parseColor(strings[1145])),
                    strings[1052], Color.decode(strings[1226]),
                    strings[1231], Color.decode(strings[999]),
                    strings[442], new ColorUIResource(LafUtil.parseColor(strings[597])),
                    strings[1208], 7,
                    strings[1293], false,
                    strings[890], tabBackground,
                    strings[1294], 4,
                    strings[319], 25,
                    strings[233], 19,
                    strings[1247], new BorderUIResource.LineBorderUIResource(new Color(141, 174, 245)),
                    strings[1089], new UIDefaults.LazyValue() {
                        // A LazyValue runs once, on the first lookup, and the table then keeps the
                        // result, so the icon is only built if something asks for it.
                        @Override
                        public Object createValue(UIDefaults table) {
                            return IconFactory.getInternalFrameIcon(true);
                        }
                    },
                    strings[789], new UIDefaults.LazyValue() {
                        // The same lazy pattern, with false passed to the icon factory.
                        @Override
                        public Object createValue(UIDefaults table) {
                            return IconFactory.getInternalFrameIcon(false);
                        }
                    },
                    strings[410], new UIDefaults.LazyValue() {
                        @Override
                        public Object createValue(UIDefaults table) {
                            return IconFactory.getInternalFrameCloseIcon();
                        }
                    },
                    strings[1087], new IconUIResource(new com.nokia.widgets.icons.SizedIcon(0, 0)),
                    strings[554], new IconUIResource(new com.nokia.widgets.icons.SizedIcon(0, 0)),
                    strings[705], getBlack(),
                    strings[1037], false,
                    strings[337], new ColorUIResource(198, 216, 252),
                    strings[601], new ColorUIResource(198, 216, 252),
                    strings[915], new InsetsUIResource(0, 2, 0, 0),
                    strings[625], new Color(Palette.getPrimary().getRGB()),
                    strings[276], new Color(Palette.getPrimary().getRGB()),
                    strings[1327], contrastColor,
                    strings[1119], Palette.getPrimary(),
                    strings[668], new BorderUIResource(BorderFactory.createEmptyBorder(1, 6, 0, 4)),
                    strings[577], LafUtil.parseColor(strings[1320]),
                    strings[1242], LafUtil.parseColor(strings[1233]),
                    strings[1260], Borders.getInternalFrameBorder(),
                    strings[764], new Borders.SeparatorBorder(),
                    strings[1143], new Borders.SeparatorBorder(),
                    strings[936], cellRendererValue,
                    strings[645], new com.nokia.laf.painters.GradientPainter.Flat(primaryFill),
                    strings[199], contrastColor,
                    strings[1081], new BorderUIResource(BorderFactory.createEmptyBorder()),
                    strings[527], new ColorUIResource(LafUtil.parseColor(strings[404])),
                    strings[909], new ColorUIResource(LafUtil.parseColor(strings[904])),
                    strings[1207], LafUtil.parseColor(strings[1340]),
                    strings[912], 83,
                    strings[959], new UIDefaults.LazyInputMap(new Object[]{strings[902], strings[494], strings[658],
                            strings[334], strings[739], strings[1377], strings[1214], strings[1044]}),
                    strings[699], 79,
                    strings[656], new com.nokia.widgets.icons.TintedIcon(18, 18, LafUtil.loadIcon(strings[815]), 0),
                    strings[1270], new com.nokia.widgets.icons.TintedIcon(18, 18, LafUtil.loadIcon(strings[1210]), 0),
                    strings[1118], new com.nokia.widgets.icons.TintedIcon(18, 18,
                            IconFactory.getDesktopIcon(), 0),
                    strings[488], new com.nokia.widgets.icons.TintedIcon(18, 18, LafUtil.loadIcon(strings[1016]), 0),
                    strings[1114], new com.nokia.widgets.icons.TintedIcon(18, 18, LafUtil.loadIcon(strings[1273]), 0),
                    strings[1097], new IconUIResource(IconFactory.getFrameCloseIcon()),
                    strings[539], makeIcon(getClass(), strings[1128]),
                    strings[1031], makeIcon(getClass(), strings[689]),
                    strings[844], new com.nokia.widgets.icons.TintedIcon(16, 16, LafUtil.loadIcon(strings[279]), 0),
                    strings[600], makeIcon(getClass(), strings[1262]),
                    strings[421], new Color(0, 0, 0, 3),
                    strings[1225], comboBoxBorder,
                    strings[719], new InsetsUIResource(6, 6, 5, 6),
                    strings[641], new InsetsUIResource(1, 6, 2, 6),
                    strings[503], Palette.LINE,
                    strings[482], Palette.LIGHT,
                    strings[911], dividerColor,
                    strings[1056], IconFactory.createStateIcon(strings[881], strings[1023], strings[327], strings[223]),
                    strings[932], IconFactory.createStateIcon(strings[1100], strings[684], strings[969], strings[817]),
                    strings[1351], IconFactory.createStateIcon(strings[942], strings[1061], strings[225], strings[831]),
                    strings[796], IconFactory.createStateIcon(strings[870], strings[205], strings[778], strings[507]),
                    strings[595], new ColorUIResource(213, 213, 218),
                    strings[1092], Palette.getBorderColor(),
                    strings[555], Boolean.FALSE,
                    strings[672], 160,
                    strings[799], disabledGradient,
                    strings[926], fadeGradient,
                    strings[301], Borders.getDialogBorder(),
                    strings[214], Palette.DISABLED,
                    strings[816], Boolean.FALSE,
                    strings[676], Boolean.FALSE,
                    strings[605], Boolean.FALSE,
                    strings[868], Boolean.FALSE,
                    strings[307], new ArrowIcon2(7, 4, Palette.ICON, javax.swing.SwingConstants.SOUTH),
                    strings[483], makeIcon(getClass(), strings[530]),
                    strings[941], makeIcon(getClass(), strings[793]),
                    strings[317], makeIcon(getClass(), strings[580]),
                    strings[523], Palette.DISABLED,
                    strings[835], Palette.DISABLED,
                    strings[506], new Color[]{LafUtil.parseColor(strings[906]), LafUtil.parseColor(strings[241])},
                    strings[630], shadowSteps,
                    strings[231], Palette.SHADOW,
                    strings[450], new Color[]{LafUtil.parseColor(strings[471]), LafUtil.parseColor(strings[1350])},
                    strings[1240], new Color[]{LafUtil.parseColor(strings[1008]), LafUtil.parseColor(strings[1064])},
                    strings[262], new Color[]{LafUtil.parseColor(strings[863]), LafUtil.parseColor(strings[500])},
                    strings[1339], Color.decode(strings[352]),
                    strings[1387], new Color[]{Palette.getPrimary(), Palette.getPrimary().brighter(),
                            Color.decode(strings[1099])},
                    strings[967], getCurrentTheme().getControlTextFont().deriveFont(14.0F),
                    strings[492], new BorderUIResource.MatteBorderUIResource(16, 16, 0, 16, matteColor),
                    strings[282], headerBorder,
                    strings[290], headerBorder,
                    strings[903], headerBorder,
                    strings[434], headerBorder,
                    strings[546], headerBorder,
                    strings[258], headerBorder,
                    strings[536], headerBorder,
                    strings[298], new BorderUIResource.MatteBorderUIResource(16, 16, 0, 16, matteColor),
                    strings[1363], new Color[]{new Color(0, 0, 0, 3), new Color(0, 0, 0, 8), new Color(0, 0, 0, 15),
                            new Color(0, 0, 0, 24), new Color(0, 0, 0, 34), new Color(0, 0, 0, 42),
                            new Color(0, 0, 0, 52), new Color(0, 0, 0, 62), new Color(0, 0, 0, 74),
                            new Color(0, 0, 0, 86)},
                    strings[1383], new Color[]{LafUtil.parseColor(strings[808]), LafUtil.parseColor(strings[562])},
                    strings[782], new Color[]{LafUtil.parseColor(strings[653]), LafUtil.parseColor(strings[211])},
                    strings[1290], new Color[]{LafUtil.parseColor(strings[804]), LafUtil.parseColor(strings[974])},
                    strings[1025], new Color[]{new Color(216, 140, 125), new Color(216, 140, 125)},
                    strings[385], new Color[]{LafUtil.parseColor(strings[1046]), LafUtil.parseColor(strings[711])},
                    strings[302], new Color[]{LafUtil.parseColor(strings[253]), LafUtil.parseColor(strings[1215])},
                    strings[371], new ColorUIResource(LafUtil.parseColor(strings[726])),
                    strings[678], progressColors,
                    strings[604], Boolean.TRUE,
                    strings[480], Boolean.TRUE,
                    strings[425], Color.decode(strings[1304]),
                    strings[1130], Color.decode(strings[329]),
                    strings[585], new Color[]{Color.decode(strings[1159]), Color.decode(strings[1181])},
                    strings[1140], new Color[]{Color.decode(strings[769]), Color.decode(strings[273])},
                    strings[522], 22,
                    strings[481], 5,
                    strings[1369], null,
                    strings[1115], Color.decode(strings[1050]),
                    strings[984], Color.decode(strings[556]),
                    strings[475], new Color[]{LafUtil.parseColor(strings[867]), LafUtil.parseColor(strings[517]),
                            Color.decode(strings[213])},
                    strings[1298], new Color[]{LafUtil.parseColor(strings[196]), LafUtil.parseColor(strings[335]),
                            Color.decode(strings[395])},
                    strings[1333], new UIDefaults.LazyInputMap(new Object[]{strings[525], strings[756], strings[401],
                            strings[1206], strings[706], strings[485], strings[1152], strings[785], strings[491],
                            strings[1122], strings[206], strings[960], strings[1149], strings[331], strings[1358],
                            strings[292], strings[239], strings[1368], strings[1028], strings[426], strings[477],
                            strings[620], strings[229], strings[234], strings[545], strings[553], strings[949],
                            strings[1405], strings[333], strings[879], strings[851], strings[1268], strings[594],
                            strings[1275], strings[1285], strings[318], strings[883], strings[1069], strings[826],
                            strings[1381], strings[1018], strings[1317], strings[1024], strings[1080], strings[284],
                            strings[823], strings[866], strings[834], strings[1107], strings[415], strings[195],
                            strings[1175], strings[512], strings[1217], strings[189], strings[798], strings[833],
                            strings[1137], strings[893], strings[347], strings[330], strings[1132], strings[836],
                            strings[908], strings[607], strings[1406], strings[188], strings[1274], strings[200],
                            strings[629], strings[287], strings[1171], strings[671], strings[722], strings[850],
                            strings[207], strings[667], strings[1307], strings[224], strings[1389], strings[1007],
                            strings[384], strings[855], strings[534], strings[1386], strings[1068], strings[1009],
                            strings[1030], strings[256], strings[856], strings[591], strings[955], strings[986],
                            strings[617], strings[995], strings[944], strings[542], strings[1297]})
            };
            // Installs every pair at once; UIDefaults fires a single change event for the whole
            // batch.
            defaults.putDefaults(defaultValues);
            // On Mac the platform hook runs last, after the common pairs are in place.
            if (PlatformUtil.isMac()) {
                applyMacDefaults(defaults);
            }
            if (!originalEnabled) {
                return;
            }
            // Flip the shared flag once the defaults are installed while enabled
            LafUtil.reversed = !LafUtil.reversed;
        } catch (Throwable thrown) {
            // rethrow throws an Error itself and otherwise returns a RuntimeException, either the
            // original or a wrapper, which is thrown here.
            throw rethrow(thrown);
        }
    }

    /**
     * Sets the color scheme specific to this look and feel.
     */
    private void putColorDefaults(UIDefaults defaults) {
        // The pairs alternate key and value and are merged into the given table. The values mix
        // fixed RGB colours, parsed table entries, ColorSets gradient stops and alpha variants of
        // Palette colours; the last array, for example, holds the secondary colour at alphas 16,
        // 30 and 68.
        defaults.putDefaults(new Object[] {
                strings[123], new Color(255, 164, 39),
                strings[137], new Color(242, 145, 48),
                strings[112], new Color[] {
                        LafUtil.parseColor(strings[120]),
                        LafUtil.parseColor(strings[115]) },
                strings[108], new Color[] {
                        new Color(110, 110, 110), ColorSets.lineColor() },
                strings[106], 17,
                strings[127], 8,
                strings[124], strings[122],
                strings[102], new Color[] {
                        new Color(244, 117, 0, 15), new Color(244, 117, 0, 40), new Color(244, 117, 0, 80) },
                strings[134], LafUtil.parseColor(strings[101]),
                strings[114], LafUtil.parseColor(strings[121]),
                strings[118], Palette.accent,
                strings[96], getBlack(),
                strings[135], new Color[] { LafUtil.parseColor(strings[107]),
                        LafUtil.parseColor(strings[100]) },
                strings[130], new ColorUIResource(LafUtil.parseColor(strings[103])),
                strings[116], LafUtil.withAlpha(LafUtil.parseColor(strings[128]), 41),
                strings[132], new Color[] { Color.decode(strings[97]), Color.decode(strings[105]) },
                strings[125], new ColorUIResource(255, 130, 0),
                strings[136], new ColorUIResource(LafUtil.parseColor(strings[111])),
                strings[110], new ColorUIResource(LafUtil.parseColor(strings[126])),
                strings[133], new Color[] {
                        ColorSets.gradientStart(),
                        ColorSets.gradientMiddle(),
                        ColorSets.gradientEnd() },
                strings[131], new Color[] {
                        LafUtil.parseColor(strings[109]), LafUtil.parseColor(strings[98]) },
                strings[99], new Color[] {
                        LafUtil.parseColor(strings[129]), LafUtil.parseColor(strings[119]) },
                strings[113], LafUtil.withAlpha(Palette.getPrimary(), 170),
                strings[117], new Color[] {
                        LafUtil.withAlpha(Palette.getSecondary(), 16),
                        LafUtil.withAlpha(Palette.getSecondary(), 30),
                        LafUtil.withAlpha(Palette.getSecondary(), 68) },
                strings[104], getWhite() });
    }

    @Override
    protected void initSystemColorDefaults(UIDefaults defaults) {
        // Metal's system colours go in first, and each put below overrides one key; unlike
        // putDefaults, every put fires its own change event.
        super.initSystemColorDefaults(defaults);

        defaults.put(strings[151], new ColorUIResource(
                LafUtil.parseColor(strings[161])));

        defaults.put(strings[144], getCurrentTheme().getControlInfo());

        defaults.put(strings[162], Palette.desktop);

        defaults.put(strings[147], getWhite());

        defaults.put(strings[157], getControlInfo());

        defaults.put(strings[165],
                new ColorUIResource(
                        Color.decode(strings[156])));

        defaults.put(strings[163], Palette.control);

        defaults.put(strings[166], Palette.getSecondary());

        defaults.put(strings[145], Palette.menu);

        defaults.put(strings[159], Palette.info);

        defaults.put(strings[158], getControlShadow());

        defaults.put(strings[150], getWhite());

        defaults.put(strings[155], Palette.window);

        defaults.put(strings[146], Palette.getHighlight());

        defaults.put(strings[154], Palette.scrollbar);

        defaults.put(strings[149], Palette.border);

        defaults.put(strings[152], Palette.getPrimary());

        // Black when the platform reports a light background, white otherwise.
        defaults.put(strings[153],
                PlatformUtil.isLightBackground() ? getBlack() : getWhite());

        defaults.put(strings[164],
                getCurrentTheme().getControlInfo());

        defaults.put(strings[160],
                new ColorUIResource(
                        LafUtil.parseColor(strings[148])));

    }

    /**
     * Adds the icons of this look and feel to the UI defaults.
     */
    protected void addIconDefaults() {
        // Every call builds all the icons again; the two ArrowIcon2 instances differ only in their
        // last argument.
        Object[] iconsList = new Object[] {
                strings[178], new ArrowIcon2(16, 6, getFocusColor(), 7),
                strings[170], new ArrowIcon2(16, 6, getFocusColor(), 3),
                strings[169], IconFactory.getStateIcon(),
                strings[172], IconFactory.create(strings[167], strings[173], strings[176]),
                strings[180], LafUtil.createIcon(strings[177]),
                strings[174], makeIcon(getClass(), strings[175]),
                strings[171], makeIcon(getClass(), strings[179]),
                strings[168], IconFactory.getDefaultIcon() };

        // Targets UIManager's application-level table rather than the look-and-feel table given to
        // the init methods. These entries take precedence over it and stay in place after this
        // look and feel is replaced.
        UIDefaults defaults = UIManager.getDefaults();

        // The same null guard as in initialize; with no table, nothing is added.
        if (defaults != null) {
            defaults.putDefaults(iconsList);
        }
    }


    /**
     * Returns the shared theme listener, creating it on first use.
     */
    protected PropertyChangeListener getThemeListener() {
        // The listener lives in a static field, so the first instance to call this creates it.
        // Because ThemeChangeListener is an inner class, its addIconDefaults calls run on that
        // first instance, even when a later instance registers it.
        if (themeListener == null) {
            themeListener = new ThemeChangeListener();
        }
        return themeListener;
    }


    public static void addThemeChangeListener(PropertyChangeListener listener) {
        // Listeners join the support that initialize created and receive the font-size delta
        // event. Before initialize or after uninitialize the call is silently dropped, and a
        // reinstall starts with no listeners.
        if (propertyChangeSupport != null) {
            propertyChangeSupport.addPropertyChangeListener(listener);
        }
    }


    public static void removeThemeChangeListener(PropertyChangeListener listener) {
        // Does nothing when no support exists; removing a listener that was never added is
        // ignored.
        if (propertyChangeSupport != null) {
            propertyChangeSupport.removePropertyChangeListener(listener);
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
        // There is no bounds check: an alpha outside 0 to 255 makes the Color constructor throw
        // IllegalArgumentException. A quantity of 0 gives an empty array, and a negative one
        // throws NegativeArraySizeException. Example: (10, 16, 4) gives alphas 10, 26, 42 and 58.
        Color[] colorArray = new Color[_quantity];
        int alpha = _alphaBaseline;
        // The increment is applied after each colour is stored, so the first entry carries the
        // baseline itself.
        for (int i = 0; i < colorArray.length; alpha += _alphaIncrement, i++) {
            colorArray[i] = new Color(0, 0, 0, alpha);
        }

        return colorArray;
    }

    @Override
    public Icon getDisabledSelectedIcon(JComponent component, Icon icon) {
        // Disabled icons look the same whether or not they are selected.
        return getDisabledIcon(component, icon);
    }

    /**
     * Returns a grey, brightened version of the icon. Icons without a size
     * are returned unchanged.
     */
    @Override
    public Icon getDisabledIcon(JComponent component, Icon icon) {
        // A null icon gives null, so callers without an icon need no check.
        if (icon == null)
            return null;

        // This also ensures that no image is built for a zero or negative size.
        if ((icon.getIconHeight() <= 0) || (icon.getIconWidth() <= 0)) {
            return icon;
        }

        Image image = null;

        Object smb = null;
        // An ImageIcon's image is used directly; any other icon is first painted into an image by
        // IconHelper, using the component.
        if (icon instanceof ImageIcon) {
            image = ((ImageIcon) icon).getImage();
        } else {
            image = IconHelper.toImage(component, icon);
        }

        // Filtering is lazy: the toolkit image produces the filtered pixels when it is first
        // drawn. Luminance is mapped into 180 to 245, so disabled icons turn light grey with less
        // contrast, and their alpha is kept.
        FilteredImageSource source = new FilteredImageSource(image.getSource(),
                new BrightnessFilter(180, 245));
        // Wrapped as a UIResource, so Swing treats it as supplied by the look and feel.
        return new IconUIResource(new ImageIcon(Toolkit.getDefaultToolkit().createImage(source)));
    }


    @Override
    public void provideErrorFeedback(Component component) {
        // An ErrorTextField gets its own error display and a beep, and the superclass feedback is
        // skipped.
        if (component instanceof ErrorTextField) {
            ((ErrorTextField) component).showError();
            Toolkit.getDefaultToolkit().beep();
            return;
        }

        // A spinner is handled only when its editor is a DefaultEditor whose text field is an
        // ErrorTextField. Any other spinner returns with no feedback at all, not even the default
        // beep.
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

        // Every other component gets the standard feedback from the superclass.
        super.provideErrorFeedback(component);
    }


    /**
     * Redirects key events of an editing table to the editor inside its
     * combo box or spinner editor. Always returns false, so the event is
     * never marked as fully handled here.
     */
    @Override
    public boolean postProcessKeyEvent(KeyEvent e) {
        // Consumed events are left alone, so a key that another handler has already used is never
        // delivered twice.
        if (!e.isConsumed()) {
            // see if the event happened in a JTable, if so, the event needs to
            // be redirected to the editor component, otherwise the event is
            // lost.
            if (!(e.getSource() instanceof JTable)) {
                return false;
            }
            JTable table = (JTable) e.getSource();
            // Only a visible table that is editing and holds the focus itself redirects; in that
            // case the keys reach the table rather than the editor inside it.
            if (!table.isVisible() || !table.isEditing()
                    || !table.isFocusOwner()) {
                return false;
            }
            // A client property of Boolean.FALSE opts the table out; an absent value, or any other
            // value, keeps redirection on.
            Object tf = table.getClientProperty(strings[3]);
            if (Boolean.FALSE.equals(tf)) {
                return false;
            }
            JComponent renderer = (JComponent) table.getEditorComponent();
            if (renderer instanceof JComboBox) {
                JComboBox combo = (JComboBox) renderer;
                // A non-editable combo box has no text editor to type into, so it gets nothing.
                if (!combo.isEditable()) {
                    return false;
                }
                Component editorComponent = combo.getEditor().getEditorComponent();
                // The combo's editor may return no component, and then nothing is redispatched.
                if (editorComponent == null) {
                    return false;
                }
                KeyboardFocusManager mgr = KeyboardFocusManager
                        .getCurrentKeyboardFocusManager();
                // redispatchEvent delivers the same event to the editor without passing it through
                // the focus manager's pre- and post-processing again, so this method does not see
                // it a second time.
                mgr.redispatchEvent(editorComponent, e);
                return false;
            }
            if (renderer instanceof JSpinner) {
                JSpinner spinner = (JSpinner) renderer;
                JComponent editor = spinner.getEditor();
                // A DefaultEditor wraps a text field, so events go to that field. A spinner whose
                // editor is itself a JTextField gets them directly; any other editor gets nothing.
                if (editor instanceof JSpinner.DefaultEditor) {
                    JSpinner.DefaultEditor defaultEditor = (JSpinner.DefaultEditor) editor;
                    KeyboardFocusManager mgr = KeyboardFocusManager
                            .getCurrentKeyboardFocusManager();
                    mgr.redispatchEvent(defaultEditor.getTextField(), e);
                    return false;
                }
                if (editor instanceof JTextField) {
                    JTextField textField = (JTextField) editor;
                    KeyboardFocusManager mgr = KeyboardFocusManager
                            .getCurrentKeyboardFocusManager();
                    mgr.redispatchEvent(textField, e);
                }

            }
            return false;
        }
        return false;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Reacts only to the event whose new value is this instance, that is, its own
        // installation. UIManager fires that event after installing the defaults, so scaling finds
        // the installed fonts.
        if (strings[140].equals(event.getPropertyName()) && event.getNewValue() == this) {
            try {
                // Integer.valueOf accepts an optional sign followed by decimal digits. A value of
                // 2, for example, moves the delta to 2 and scales fonts by the difference. A
                // non-numeric value throws NumberFormatException, which is caught below and leaves
                // sizes untouched.
                String property = System.getProperty(strings[139]);
                if (property != null) {
                    setFontSizeDelta(Integer.valueOf(property).intValue());
                }
            } catch (Exception e) {
                // an unreadable system property is ignored
            }
            return;
        }
        // Any other event is matched against the desktop-property name, so toolkit changes refresh
        // the hints.
        if (strings[141].equals(event.getPropertyName())) {
            updateRenderingHints();
        }
    }

    /**
     * Copies the desktop's rendering hints, if it provides them and they are
     * to be used.
     */
    private static void updateRenderingHints() {
        Object desktopProperty = Toolkit.getDefaultToolkit().getDesktopProperty(strings[142]);
        // Only a Map is copied, and only when PlatformUtil allows desktop hints; otherwise the
        // existing hints stay.
        if (desktopProperty instanceof Map && PlatformUtil.useDesktopRenderingHints()) {
            // Cleared first so that keys missing from the new desktop map do not linger; this also
            // drops a text-antialias key put by setTextAntialias.
            renderingHints.clear();
            renderingHints.putAll((Map) desktopProperty);
        }
    }

    private static void fireCurrentValueChange(int oldValue) {
        if (propertyChangeSupport != null) {
            // The int overload fires nothing when old and new are equal, so repeated settings
            // produce no events. The new value is read from the field, which callers update before
            // calling this.
            propertyChangeSupport.firePropertyChange(strings[138], oldValue, fontSizeDelta);
        }
    }

    private void loadMessages() {
        try {
            // The resource is resolved relative to the Messages class. An IOException from loading
            // or closing is printed and initialization continues.
            InputStream resourceAsStream = Messages.class.getResourceAsStream(strings[95]);
            Properties properties = new Properties();
            properties.load(resourceAsStream);
            resourceAsStream.close();
            Messages.load(properties);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds the icon defaults again when the theme changes, unless the
     * looked-up default is a UIResource.
     */
    protected class ThemeChangeListener implements PropertyChangeListener {
        /**
         * Key of the default whose value decides whether the icons are added again; it is built
         * once in the static initializer below.
         */
        private static final String resourceKey;

        static {
            // Each char is XOR-ed with the key value at its index modulo five, and the resulting
            // string is interned.
            char[] chars = "".toCharArray();
            int[] key = { 27, 23, 70, 26, 50 };
            for (int index = 0; index < chars.length; index++) {
                chars[index] = (char) (chars[index] ^ key[index % 5]);
            }
            resourceKey = new String(chars).intern();
        }

        @Override
        public void propertyChange(PropertyChangeEvent newValue) {
            // Every change to the application defaults triggers this check; a missing value counts
            // as not being a UIResource, so it also leads to addIconDefaults on the enclosing
            // instance.
            Object icon = UIManager.get(resourceKey);
            if (!(icon instanceof UIResource)) {
                addIconDefaults();
            }
        }

    }



    /**
     * Focus traversal policy that skips components excluded by client
     * properties.
     */
    private static class FocusTraversalFilter extends
            LayoutFocusTraversalPolicy {

        /**
         * True only while getDefaultComponent runs, so accept can apply a stricter rule during
         * that search.
         */
        private boolean defaultComponentActive = false;

        /**
         * Two client-property keys read by accept: Boolean.FALSE under the first excludes a
         * component, Boolean.TRUE under the second skips it as a default-component candidate.
         */
        private static final String[] policyStrings;

        static {
            // Each entry is rebuilt by XOR-ing its chars with a five-value key repeated every five
            // characters, then interned.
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
            // The flag brackets the superclass search, whose candidates pass through accept while
            // it is true, and it is reset before the result is returned.
            defaultComponentActive = true;
            Component retVal = super.getDefaultComponent(c);
            defaultComponentActive = false;
            return retVal;
        }

        // Denies focus to JComponents excluded by a client property or by
        // ComponentUtil; otherwise the default policy decides.
        @Override
        protected boolean accept(Component aComponent) {
            // Components that are not JComponents skip the property checks and go straight to the
            // standard rules.
            if (aComponent instanceof JComponent) {
                JComponent jComp = ((JComponent) aComponent);

                // Only an explicit Boolean.FALSE excludes; an unset property leaves the component
                // eligible.
                if (Boolean.FALSE.equals(jComp
                        .getClientProperty(policyStrings[0])))
                    return false;

                if (ComponentUtil.isFocusExcluded(jComp))
                    return false;

                // while looking for the default component, skip components
                // that are marked by the second client property
                if (defaultComponentActive) {
                    // Components marked this way can still be reached with Tab, because the flag
                    // is false during normal traversal, but they are never chosen as the initial
                    // focus.
                    if (Boolean.TRUE.equals(jComp
                            .getClientProperty(policyStrings[1])))
                        return false;
                }
            }
            // The layout policy's own checks decide the rest, such as visibility, displayability,
            // enabled state and focusability.
            return super.accept(aComponent);
        }

    }

	/* Paints the separator line across the middle of the area being painted. */
	static void paintSeparator(final Graphics g) {
		// Uses the clip rather than the border bounds, and paints nothing when there is no clip.
		// Example: a clip at (0,0) of 100x7 gives a line at y 3 from x 0 to x 99, since height/2
		// rounds down.
		final java.awt.Rectangle r = g.getClipBounds();
		if (r != null) {
			g.setColor(Palette.SEPARATOR);
			g.drawLine(r.x, r.y + r.height / 2, r.x + r.width - 1, r.y + r.height / 2);
		}
	}

	/* Mac entries: the shared pairs already hold the Mac colours (contrastColor), nothing more is put. */
	private void applyMacDefaults(final UIDefaults defaults) {
	}

	/* Hands a failure on unchanged when it is unchecked, wrapped otherwise. */
	private static RuntimeException rethrow(final Throwable t) {
		// Errors are thrown from here and never wrapped. RuntimeExceptions come back as they are,
		// and other throwables come back inside a new RuntimeException with the original as its
		// cause.
		if (t instanceof Error) {
			throw (Error) t;
		}
		return t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
	}

	/* Turns pixels gray, mapping their luminance onto the range [i, j]. */
	private static class BrightnessFilter extends RGBImageFilter {

		private float minLevel;

		private float scale;

		BrightnessFilter(final int i, final int j) {
			// Lets the filter rewrite just the colour table of indexed images, which works because
			// filterRGB never uses the coordinates i and j.
			this.canFilterIndexColorModel = true;
			this.minLevel = i;
			// scale spreads luminance 0 to 255 over the span j minus i; for 180 and 245 the scale
			// is 65/255, about 0.255.
			this.scale = (j - i) / 255F;
		}

		@Override
		public int filterRGB(final int i, final int j, int k) {
			// The three weights add up to 1.0, so luminance stays within 0 to 255 before the 0.5
			// rounding term. White gives (255 + 0.5) * 0.255 + 180, truncated to 245; black gives
			// 0.5 * 0.255 + 180, truncated to 180. min caps spans that would reach past 255.
			final int gray =
				Math.min(255, (int) ((0.2125F * (k >> 16 & 0xff)
					+ 0.7154F * (k >> 8 & 0xff) + 0.0721F * (k & 0xff) + 0.5F)
					* this.scale + this.minLevel));
			// Keeps the original alpha byte and writes the grey value into red, green and blue.
			k = k & 0xff000000 | gray << 16 | gray << 8 | gray << 0;
			return k;
		}
	}

}
