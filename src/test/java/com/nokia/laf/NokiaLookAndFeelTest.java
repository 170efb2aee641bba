/*
 * Calls initialize before each test and resets the font size delta and uninitializes after it. The
 * tests check the installed metal theme and a default focus policy that passes over buttons
 * flagged as excluded. They also check that font size changes add up, fire change events and
 * reset, and that disabled icons come out as bright greys.
 */
package com.nokia.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.nokia.widgets.ClientKeys;

/**
 * The look and feel's own jobs: its setup (theme, focus order), font scaling with notification and grey
 * disabled icons. Installing it through UIManager stops at the hidden Color.decode("") of its colour defaults, so
 * the setup is run through initialize().
 */
public class NokiaLookAndFeelTest {

	private final NokiaLookAndFeel laf = new NokiaLookAndFeel();

	@Before
	public void setUp() {
		// Each test starts with the look and feel set up; tearDown undoes it, so theme and focus
		// policy don't carry over to later tests.
		laf.initialize();
	}

	@After
	public void tearDown() {
		// Resets the shared delta, so a failed font test leaves no scaled fonts for later tests.
		NokiaLookAndFeel.setFontSizeDelta(0);
		laf.uninitialize();
	}

	@Test
	public void initializeInstallsThePaletteAndAFocusOrderThatSkipsExcludedComponents() {
		assertTrue(MetalLookAndFeel.getCurrentTheme() instanceof Palette);
		assertTrue(laf.getSupportsWindowDecorations());

		JPanel panel = new JPanel();
		JButton first = new JButton("first");
		JButton excluded = new JButton("excluded");
		JButton last = new JButton("last");
		excluded.putClientProperty(ClientKeys.FOCUS_EXCLUDED, Boolean.TRUE);
		panel.add(first);
		panel.add(excluded);
		panel.add(last);
		panel.setFocusCycleRoot(true);
		javax.swing.JFrame frame = new javax.swing.JFrame();
		frame.add(panel);
		// The frame is shown because focus traversal considers only displayable, visible
		// components.
		frame.pack();
		frame.setVisible(true);
		try {
			java.awt.FocusTraversalPolicy policy = KeyboardFocusManager.getCurrentKeyboardFocusManager()
				.getDefaultFocusTraversalPolicy();
			// first is followed directly by last, with the flagged button between them passed
			// over.
			assertSame(last, policy.getComponentAfter(panel, first));
		} finally {
			frame.dispose();
		}

		// Uninitialize must restore a plain metal theme. Initialize runs again so that tearDown's
		// uninitialize has a setup to undo.
		laf.uninitialize();
		assertTrue(MetalLookAndFeel.getCurrentTheme() instanceof DefaultMetalTheme);
		assertTrue(!(MetalLookAndFeel.getCurrentTheme() instanceof Palette));
		laf.initialize();
	}

	@Test
	public void fontSizeChangesScaleTheFontsAndTellTheListeners() {
		final List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
		NokiaLookAndFeel.addThemeChangeListener(events::add);
		// The font key suffix is a hidden string (""), so scaling walks every default; the lazy ones are resolved
		// first so that none of them is dropped while it walks.
		UIDefaults defaults = UIManager.getLookAndFeelDefaults();
		// Iterates a copy of the keys, since resolving a lazy value through get can replace
		// entries in the table.
		for (Object key : new ArrayList<Object>(defaults.keySet())) {
			defaults.get(key);
		}
		Font before = defaults.getFont("Label.font");

		// The deltas add up: 2 then 1 give 3, so Label.font grows by 3 points.
		NokiaLookAndFeel.adjustFontSize(2);
		NokiaLookAndFeel.adjustFontSize(1);
		assertEquals(3, NokiaLookAndFeel.getFontSizeDelta());
		assertEquals(before.getSize() + 3, UIManager.getLookAndFeelDefaults().getFont("Label.font").getSize());
		assertEquals(2, events.size());
		// One event per change: the first carries 2 as its new value, the second goes from 2 to 3.
		assertEquals(2, events.get(0).getNewValue());
		assertEquals(2, events.get(1).getOldValue());
		assertEquals(3, events.get(1).getNewValue());

		// The reset sets the delta back to 0, fires a third event and returns Label.font to its
		// earlier size.
		NokiaLookAndFeel.resetFontSize();
		assertEquals(0, NokiaLookAndFeel.getFontSizeDelta());
		assertEquals(before.getSize(), UIManager.getLookAndFeelDefaults().getFont("Label.font").getSize());
		assertEquals(3, events.size());
	}

	@Test
	public void disabledIconsAreBrightGreyVersions() {
		BufferedImage red = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = red.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 8, 8);
		g.dispose();

		// The disabled form of an all-red icon, sampled at its centre, must be a grey with equal
		// channels, between 180 and 245.
		Icon disabled = laf.getDisabledIcon(new JButton(), new ImageIcon(red));
		BufferedImage out = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
		disabled.paintIcon(null, out.getGraphics(), 0, 0);
		Color c = new Color(out.getRGB(4, 4));
		assertEquals(c.getRed(), c.getGreen());
		assertEquals(c.getGreen(), c.getBlue());
		assertTrue(c.getRed() >= 180 && c.getRed() <= 245);

		// The selected disabled icon is of the same class, and a null icon gives null.
		assertSame(disabled.getClass(), laf.getDisabledSelectedIcon(new JButton(), new ImageIcon(red)).getClass());
		assertNull(laf.getDisabledIcon(new JTextField(), null));
	}
}
