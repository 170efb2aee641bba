/*
 * Installs look-and-feel UI delegates on real Swing components, lays each out at 160 by 40 and
 * paints it into an image. Success is judged by how many distinct colours appear. Other tests
 * check the split pane's divider type, a round button's preferred size and that the internal frame
 * title pane draws its title left of its buttons. A last test checks that swapping the root pane
 * delegate gives back the earlier layout.
 */
package com.nokia.laf;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.JScrollBar;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicRootPaneUI;

import org.junit.Test;

import com.nokia.widgets.ClientKeys;

/**
 * The UI delegates that install without the look and feel's hidden defaults, each on its component and painting
 * it into an image, and the internal frame title pane. (The button, radio, label, combo box, slider, table,
 * header, tree and option pane delegates stop at hidden strings while installing or painting.)
 */
public class DelegatePaintTest {

	/**
	 * Set on every painted component, so text measurements don't depend on font defaults.
	 */
	private static final Font FONT = new Font(Font.DIALOG, Font.PLAIN, 12);

	/* Installs the delegate through the component's public setUI and paints the component; the colours used. */
	private static int paint(JComponent c, ComponentUI ui) throws Exception {
		// Each component type declares setUI with its own delegate parameter type, so reflection
		// picks the first public overload that accepts this delegate.
		for (java.lang.reflect.Method m : c.getClass().getMethods()) {
			if (m.getName().equals("setUI") && m.getParameterTypes()[0].isInstance(ui)) {
				m.invoke(c, ui);
				break;
			}
		}
		// Fails when no overload matched, since the component would then keep its earlier
		// delegate.
		assertSame(ui, c.getUI());
		c.setFont(FONT);
		c.setSize(160, 40);
		// Gives children bounds before painting, so they are drawn at real sizes.
		c.doLayout();
		BufferedImage image = new BufferedImage(160, 40, BufferedImage.TYPE_INT_ARGB);
		c.paint(image.getGraphics());
		Set<Integer> colours = new HashSet<Integer>();
		for (int y = 0; y < 40; y++) {
			for (int x = 0; x < 160; x++) {
				colours.add(image.getRGB(x, y));
			}
		}
		// Returns the number of distinct ARGB values. An image left blank or filled with one
		// colour counts 1, so more than 1 means something was drawn over the fill.
		return colours.size();
	}

	@Test
	public void textFieldDelegatesPaintTheirText() throws Exception {
		// The password and formatted fields must show more than two colours; the other text
		// delegates need only more than one.
		assertTrue(paint(new JPasswordField("secret"), NokiaPasswordFieldUI.createUI(null)) > 2);
		assertTrue(paint(new JFormattedTextField("formatted"), FormattedTextFieldUI.createUI(null)) > 2);
		assertTrue(paint(new JEditorPane("text/plain", "editor"), EditorPaneUI.createUI(null)) > 1);
		assertTrue(paint(new JTextArea("area"), TextAreaUI.createUI(new JTextArea())) > 1);
		JTextPane pane = new JTextPane();
		ComponentUI ui = TextPaneUI.createUI(pane);
		pane.setText("pane");
		assertTrue(paint(pane, ui) > 1);
	}

	@Test
	public void containerDelegatesPaint() throws Exception {
		JPanel panel = new JPanel();
		panel.setOpaque(true);
		assertTrue(paint(panel, NokiaPanelUI.createUI(panel)) > 1);

		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JLabel("left"), new JLabel("right"));
		assertTrue(paint(split, NokiaSplitPaneUI.createUI(split)) > 1);
		// The installed delegate, read back through getUI, must have created a divider of this
		// class.
		assertTrue(((NokiaSplitPaneUI) split.getUI()).getDivider() instanceof SplitPaneDivider);

		JRootPane root = new JRootPane();
		root.getContentPane().add(new JLabel("content"));
		// The colour count is not asserted here; the check is only that the root pane still has a
		// layout after install and paint.
		paint(root, RootPaneUI.createUI(root));
		assertNotNull(root.getLayout());
	}

	@Test
	public void barDelegatesPaint() throws Exception {
		JProgressBar bar = new JProgressBar(0, 100);
		bar.setValue(60);
		bar.setStringPainted(true);
		paint(bar, NokiaProgressBarUI.createUI(bar));
		// The colour count is not asserted for the progress bar; a positive preferred width shows
		// the delegate could size it.
		assertTrue(bar.getPreferredSize().width > 0);

		JScrollBar scrollBar = new JScrollBar(JScrollBar.HORIZONTAL, 20, 10, 0, 100);
		assertTrue(paint(scrollBar, NokiaScrollBarUI.createUI(scrollBar)) > 1);
	}

	@Test
	public void internalFrameTitleIsDrawnBeforeTheButtonsLeftToRight() {
		JInternalFrame frame = new JInternalFrame("Title", true, true, true, true);
		frame.setSize(300, 200);
		InternalFrameTitlePane pane = new InternalFrameTitlePane(frame);
		pane.setFont(FONT);
		pane.setSize(300, 24);
		pane.doLayout();
		// Starts at the pane width, so with no sized child it stays 300. Otherwise it ends as the
		// smallest x of any child with a width, where the buttons begin.
		int buttons = 300;
		for (Component c : pane.getComponents()) {
			if (c.getWidth() > 0) {
				buttons = Math.min(buttons, c.getX());
			}
		}
		BufferedImage image = new BufferedImage(300, 24, BufferedImage.TYPE_INT_ARGB);
		// Only paintComponent is called, so the child buttons are not drawn and every non-zero
		// pixel counts toward the title's right edge.
		pane.paintComponent(image.getGraphics());
		int titleEnd = -1;
		for (int y = 0; y < 24; y++) {
			for (int x = 0; x < 300; x++) {
				if (image.getRGB(x, y) != 0) {
					titleEnd = Math.max(titleEnd, x);
				}
			}
		}
		// The buttons must start in the right half of the 300 pixels, and the rightmost drawn
		// pixel must lie left of them.
		assertTrue(buttons > 150);
		assertTrue(titleEnd > 0 && titleEnd < buttons);
	}

	@Test
	public void aRoundButtonWithChildrenLeavesItsSizeToItsLayout() {
		JButton round = new JButton("round");
		round.putClientProperty(ClientKeys.ROUND, Boolean.TRUE);
		round.add(new JLabel("child"));
		// With the round flag and a child, the delegate gives null, so JComponent falls back to
		// its layout manager for the size.
		assertNull(new ButtonUI().getPreferredSize(round));
	}

	@Test
	public void rootPaneDelegateGivesPlainAndDecoratedRootPanesTheirLayoutBack() {
		// the title bar of a decorated pane reads its colours under a hidden key, filled for the time of the test
		Object hidden = UIManager.get("");
		// Two greys are put under the empty key for this test, and the earlier value is put back
		// in finally.
		UIManager.put("", new Color[] { Color.GRAY, Color.GRAY });
		try {
			// Checks both a plain pane (NONE) and a decorated one (FRAME).
			for (int style : new int[] { JRootPane.NONE, JRootPane.FRAME }) {
				JRootPane root = new JRootPane();
				root.setUI(new BasicRootPaneUI());
				root.setWindowDecorationStyle(style);
				LayoutManager own = root.getLayout();
				// Installing and then replacing this delegate must leave the very layout that the
				// basic delegate had set.
				root.setUI((BasicRootPaneUI) RootPaneUI.createUI(root));
				root.setUI(new BasicRootPaneUI());
				assertSame(own, root.getLayout());
			}
		} finally {
			UIManager.put("", hidden);
		}
	}
}
