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
import com.nokia.laf.util.LafUtil;
import com.nokia.widgets.util.PlatformUtil;

/** The look and feel application programming interface Main LAF class. */
public class NokiaLookAndFeel extends MetalLookAndFeel implements
		KeyEventPostProcessor, PropertyChangeListener {

	public static final String THEME_NAME;

	private static boolean textAntialias;

	/* Current scale value */
	private static int fontSizeDelta;

	/* Rendering hints for correct initialize */
	private static RenderingHints renderingHints;

	private static PropertyChangeListener themeListener;

	/*
	 * Support to get font size changes
	 */
	private static SwingPropertyChangeSupport propertyChangeSupport;

	private static JFrame mainFrame;

	public static boolean enabled;

	/* String table filled by the static initializer */
	private static final String[] STRINGS;

	public static void installLookAndFeel() {
		try {
			// A failed install is only printed, and the current look and feel stays in place.
			UIManager.setLookAndFeel(NokiaLookAndFeel.class.getName());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void setMainFrame(JFrame mainFrame) {
		NokiaLookAndFeel.mainFrame = mainFrame;
	}

	public static JFrame getMainFrame() {
		return NokiaLookAndFeel.mainFrame;
	}

	@Override
	public void initialize() {
		super.initialize();

		// Properties are loaded only on Windows.
		if (PlatformUtil.isWindows()) {
			this.loadProperties();
		}

		// Decorated dialogs match getSupportsWindowDecorations returning true.
		JDialog.setDefaultLookAndFeelDecorated(true);

		propertyChangeSupport = new SwingPropertyChangeSupport(this);

		this.setCurrentTheme(new Palette());

		KeyboardFocusManager.getCurrentKeyboardFocusManager()
			.addKeyEventPostProcessor(this);
		if (UIManager.getDefaults() != null) {
			UIManager.getDefaults()
				.addPropertyChangeListener(this.getThemeListener());
		}
		UIManager.addPropertyChangeListener(this);
		refreshDesktopHints();
		Toolkit.getDefaultToolkit().addPropertyChangeListener(
			NokiaLookAndFeel.STRINGS[1], this);

		// Tooltips appear after half a second and stay for five seconds.
		ToolTipManager.sharedInstance().setDismissDelay(5 * 1000);
		ToolTipManager.sharedInstance().setInitialDelay(500);

		KeyboardFocusManager.getCurrentKeyboardFocusManager()
			.setDefaultFocusTraversalPolicy(new FocusTraversalFilter());
		KeyboardFocusManager.getCurrentKeyboardFocusManager()
			.addPropertyChangeListener(
				NokiaLookAndFeel.STRINGS[2],
				new PropertyChangeListener() {

					public void propertyChange(final PropertyChangeEvent propertychangeevent) {
						// Policies that are already a FocusTraversalFilter are skipped so that
						// setting the replacement does not trigger another replacement when this
						// listener fires again.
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
		super.uninitialize();
		NokiaLookAndFeel.propertyChangeSupport = null;
		// The delta is cleared so that a later install counts from zero again.
		NokiaLookAndFeel.fontSizeDelta = 0;
		this.setCurrentTheme(new DefaultMetalTheme());

		KeyboardFocusManager.getCurrentKeyboardFocusManager()
			.removeKeyEventPostProcessor(this);
		final UIDefaults defs = UIManager.getDefaults();
		if (defs != null) {
			defs.removePropertyChangeListener(NokiaLookAndFeel.themeListener);
		}
		UIManager.removePropertyChangeListener(this);
		Toolkit.getDefaultToolkit().removePropertyChangeListener(
			NokiaLookAndFeel.STRINGS[143], this);
	}

	@Override
	public String getName() {
		return NokiaLookAndFeel.STRINGS[94];
	}

	@Override
	public String getID() {
		return NokiaLookAndFeel.STRINGS[91];
	}

	@Override
	public boolean isNativeLookAndFeel() {
		return false;
	}

	@Override
	public boolean getSupportsWindowDecorations() {
		return true;
	}

	@Override
	public String getDescription() {
		return NokiaLookAndFeel.STRINGS[93];
	}

	@Override
	public boolean isSupportedLookAndFeel() {
		return true;
	}

	public static boolean isTextAntialias() {
		return NokiaLookAndFeel.textAntialias;
	}

	public static void setTextAntialias(final boolean antialias) {
		NokiaLookAndFeel.textAntialias =
			antialias;
		// When the platform renders text natively, only the flag is stored and the shared hints
		// are left as they are.
		if (!PlatformUtil.usesNativeTextRendering()) {
			// renderingHints must already be set before this call.
			NokiaLookAndFeel.renderingHints.put(
				RenderingHints.KEY_TEXT_ANTIALIASING,
				(antialias
					? RenderingHints.VALUE_TEXT_ANTIALIAS_ON
					: RenderingHints.VALUE_TEXT_ANTIALIAS_OFF));
		}
	}

	public static void adjustFontSize(final int delta) {
		int old = NokiaLookAndFeel.fontSizeDelta;
		// Deltas add up across calls. A delta of 2 applied on top of 1 leaves fontSizeDelta at 3.
		NokiaLookAndFeel.fontSizeDelta += delta;
		NokiaLookAndFeel.scaleFonts(delta);
		NokiaLookAndFeel.fireFontSizeChange(old);
	}

	public static void setFontSizeDelta(final int delta) {
		int old = NokiaLookAndFeel.fontSizeDelta;
		NokiaLookAndFeel.fontSizeDelta = delta;
		// Fonts are scaled by the difference from the current delta. For example, going from 3 to
		// 1 calls scaleFonts(-2).
		NokiaLookAndFeel.scaleFonts(delta - old);
		NokiaLookAndFeel.fireFontSizeChange(old);
	}

	public static int getFontSizeDelta() {
		return NokiaLookAndFeel.fontSizeDelta;
	}

	public static void resetFontSize() {
		setFontSizeDelta(0);
	}

	public static int getFontSize() {
		// The font under this key must exist, or getSize throws.
		return UIManager.getFont(NokiaLookAndFeel.STRINGS[0])
			.getSize();
	}

	private static void scaleFonts(final int delta) {
		// A zero delta leaves the defaults unchanged and skips refreshing every frame.
		if (delta == 0) {
			return;
		}

		final UIDefaults defs = UIManager.getLookAndFeelDefaults();
		final Iterator iter = defs.keySet().iterator();
		while (iter.hasNext()) {
			final Object key = iter.next();
			// The key match ignores case because the key's string form is lowercased first.
			if (key.toString().toLowerCase()
				.endsWith(NokiaLookAndFeel.STRINGS[92])) {
				final Object obj = defs.get(key);
				// Only FontUIResource entries are resized, so fonts an application set directly
				// are kept. Each call adds to the size already stored; for example, 12 with a
				// delta of -2 gives 10.
				if (obj instanceof FontUIResource) {
					final Font f = (Font) obj;
					final int size = f.getSize() + delta;
					defs.put(key, new FontUIResource(f.deriveFont((float) size)));
				}
			}
		}

		NokiaLookAndFeel.refreshFrames();
	}

	public static void refreshFrames() {
		final Frame frames[] = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			NokiaLookAndFeel.refreshWindow(frames[i]);
		}
	}

	/* Updates the UI of the window and, recursively, of all windows it owns. */
	private static void refreshWindow(final Window window) {
		// The window itself is updated before the windows it owns.
		SwingUtilities.updateComponentTreeUI(window);
		Window windows[] = window.getOwnedWindows();

		for (int i = 0; i < windows.length; i++) {
			NokiaLookAndFeel.refreshWindow(windows[i]);
		}
	}

	public static void applyRenderingHints(final Graphics g) {
		// Graphics that are not Graphics2D are drawn without the hints.
		if (g instanceof Graphics2D) {
			((Graphics2D) g).addRenderingHints(NokiaLookAndFeel.renderingHints);
		}
	}

	@Override
	protected void initClassDefaults(UIDefaults table) {
		super.initClassDefaults(table);

		final String PKG = NokiaLookAndFeel.STRINGS[42];

		Object[] uiDefaults =
			{
			NokiaLookAndFeel.STRINGS[81], NokiaLookAndFeel.STRINGS[17],
			NokiaLookAndFeel.STRINGS[74], NokiaLookAndFeel.STRINGS[43],
			NokiaLookAndFeel.STRINGS[23], NokiaLookAndFeel.STRINGS[56],
			NokiaLookAndFeel.STRINGS[65], NokiaLookAndFeel.STRINGS[85],
			NokiaLookAndFeel.STRINGS[54], NokiaLookAndFeel.STRINGS[33],
			NokiaLookAndFeel.STRINGS[11], NokiaLookAndFeel.STRINGS[80],
			NokiaLookAndFeel.STRINGS[75], NokiaLookAndFeel.STRINGS[79],
			NokiaLookAndFeel.STRINGS[35], NokiaLookAndFeel.STRINGS[68],
			NokiaLookAndFeel.STRINGS[38], NokiaLookAndFeel.STRINGS[20],
			NokiaLookAndFeel.STRINGS[76], NokiaLookAndFeel.STRINGS[10],
			NokiaLookAndFeel.STRINGS[51], NokiaLookAndFeel.STRINGS[70],
			NokiaLookAndFeel.STRINGS[55], NokiaLookAndFeel.STRINGS[40],
			NokiaLookAndFeel.STRINGS[12], NokiaLookAndFeel.STRINGS[77],
			NokiaLookAndFeel.STRINGS[14], NokiaLookAndFeel.STRINGS[15],
			NokiaLookAndFeel.STRINGS[73], NokiaLookAndFeel.STRINGS[6],
			NokiaLookAndFeel.STRINGS[66], NokiaLookAndFeel.STRINGS[71],
			NokiaLookAndFeel.STRINGS[8], NokiaLookAndFeel.STRINGS[72],
			NokiaLookAndFeel.STRINGS[24], NokiaLookAndFeel.STRINGS[19],
			NokiaLookAndFeel.STRINGS[52], NokiaLookAndFeel.STRINGS[30],
			NokiaLookAndFeel.STRINGS[57], NokiaLookAndFeel.STRINGS[16],
			NokiaLookAndFeel.STRINGS[86], NokiaLookAndFeel.STRINGS[87],
			NokiaLookAndFeel.STRINGS[22], NokiaLookAndFeel.STRINGS[36],
			NokiaLookAndFeel.STRINGS[39], NokiaLookAndFeel.STRINGS[63],
			NokiaLookAndFeel.STRINGS[64], NokiaLookAndFeel.STRINGS[53],
			NokiaLookAndFeel.STRINGS[60], NokiaLookAndFeel.STRINGS[5],
			NokiaLookAndFeel.STRINGS[49], NokiaLookAndFeel.STRINGS[26],
			NokiaLookAndFeel.STRINGS[44], NokiaLookAndFeel.STRINGS[29],
			NokiaLookAndFeel.STRINGS[18], NokiaLookAndFeel.STRINGS[67],
			NokiaLookAndFeel.STRINGS[31], NokiaLookAndFeel.STRINGS[59],
			NokiaLookAndFeel.STRINGS[90], NokiaLookAndFeel.STRINGS[45],
			NokiaLookAndFeel.STRINGS[47], NokiaLookAndFeel.STRINGS[34],
			NokiaLookAndFeel.STRINGS[7], NokiaLookAndFeel.STRINGS[62],
			NokiaLookAndFeel.STRINGS[4], NokiaLookAndFeel.STRINGS[13],
			NokiaLookAndFeel.STRINGS[27], NokiaLookAndFeel.STRINGS[37],
			NokiaLookAndFeel.STRINGS[48], NokiaLookAndFeel.STRINGS[88],
			NokiaLookAndFeel.STRINGS[78], NokiaLookAndFeel.STRINGS[69],
			NokiaLookAndFeel.STRINGS[50], NokiaLookAndFeel.STRINGS[84],
			NokiaLookAndFeel.STRINGS[46], NokiaLookAndFeel.STRINGS[21],
			NokiaLookAndFeel.STRINGS[61], NokiaLookAndFeel.STRINGS[32],
			NokiaLookAndFeel.STRINGS[9], NokiaLookAndFeel.STRINGS[28],
			NokiaLookAndFeel.STRINGS[82], NokiaLookAndFeel.STRINGS[25],
			NokiaLookAndFeel.STRINGS[83], NokiaLookAndFeel.STRINGS[58],
			NokiaLookAndFeel.STRINGS[89], NokiaLookAndFeel.STRINGS[41] };

		// The array alternates keys and values, so it must keep an even length.
		table.putDefaults(uiDefaults);

		// Each call flips the flag while LafUtil.toggle is set, so two calls restore the previous
		// value.
		if (LafUtil.toggle) {
			NokiaLookAndFeel.enabled = !NokiaLookAndFeel.enabled;
		}

	}

	/* Turns pixels gray, mapping their luminance onto the range [i, j]. */
	private static class BrightnessFilter extends RGBImageFilter {

		private float minLevel;

		private float scale;

		BrightnessFilter(final int i, final int j) {
			// Filtering the colour table is valid here because filterRGB ignores the pixel
			// position (i, j).
			this.canFilterIndexColorModel = true;
			this.minLevel = i;
			// The scale maps luminance 0..255 onto i..j. With i=64 and j=192 the scale is 0.5, and
			// white (255, plus 0.5 for rounding) becomes 255.5*0.5+64, which truncates to 191.
			this.scale = (j - i) / 255F;
		}

		@Override
		public int filterRGB(final int i, final int j, int k) {
			final int gray =
				Math.min(255, (int) ((0.2125F * (k >> 16 & 0xff)
					+ 0.7154F * (k >> 8 & 0xff) + 0.0721F * (k & 0xff) + 0.5F)
					* this.scale + this.minLevel));
			// Alpha is kept, and the gray value is written to all three colour channels.
			k = k & 0xff000000 | gray << 16 | gray << 8 | gray << 0;
			return k;
		}
	}

}
