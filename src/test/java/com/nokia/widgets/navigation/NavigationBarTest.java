/*
 * Builds a navigation bar of two actions that record their names when run, and checks which
 * actions run, which button is selected, lookup by name, text hiding and removal; a scroll
 * navigation panel with no components is painted into an image.
 */
package com.nokia.widgets.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The navigation bar runs the action of the button chosen, keeps one button selected and finds its buttons by
 * name. (Painting its sheet stops at the hidden colour key of ScrollNavigationPanel; a panel without components
 * paints no sheet colour.)
 */
public class NavigationBarTest {

	private final List<String> run = new ArrayList<String>();

	/**
	 * Each action appends its name to run, so the list shows which actions ran and in what order.
	 */
	private Action action(final String name) {
		return new AbstractAction(name) {
			public void actionPerformed(ActionEvent e) {
				run.add(name);
			}
		};
	}

	@Test
	public void switchesBetweenItsActions() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			NavigationBar bar = new NavigationBar();
			// Passing true runs the action as it is added; the plain add that follows runs
			// nothing.
			assertEquals(0, bar.addAction(action("alarms"), true));
			int index = bar.addAction(action("time"));
			assertEquals(1, index);
			assertEquals(List.of("alarms"), run);

			NavigationButton time = bar.getButton(index);
			// Clicking runs the button's action and moves the selection to that button.
			time.doClick();
			assertEquals(List.of("alarms", "time"), run);
			assertTrue(time.isSelected());
			assertFalse(bar.getButton(0).isSelected());

			bar.getButton(0).setName("first");
			assertSame(bar.getButton(0), bar.findButton("first"));
			// Selecting by name also deselects the other button, so one button stays selected.
			bar.setSelected("first", true);
			assertTrue(bar.getButton(0).isSelected());
			assertFalse(time.isSelected());

			// Hiding the text shows up on the button as hideActionText.
			bar.setShowText(false);
			assertTrue(time.getHideActionText());
		});
	}

	@Test
	public void removingAllButtonsTakesThemOffTheBar() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			NavigationBar bar = new NavigationBar();
			bar.addAction(action("alarms"));
			NavigationButton alarms = bar.getButton(0);
			bar.removeAllButtons();
			assertNull(alarms.getParent());
		});
	}

	@Test
	public void aPanelMadeWithoutComponentsPaints() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ScrollNavigationPanel panel = new ScrollNavigationPanel();
			JFrame frame = new JFrame();
			try {
				frame.add(panel);
				frame.pack();
				frame.setSize(200, 300);
				frame.validate();
				BufferedImage image = new BufferedImage(200, 300, BufferedImage.TYPE_INT_ARGB);
				// Passes if painting returns without an exception; the frame is disposed in
				// finally even if painting throws.
				panel.paint(image.getGraphics());
			} finally {
				frame.dispose();
			}
		});
	}
}
