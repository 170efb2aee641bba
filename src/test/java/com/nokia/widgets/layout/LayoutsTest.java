/*
 * Lays out fixed-size panels with each layout on an unshown panel and checks the bounds against
 * worked numbers.
 */
package com.nokia.widgets.layout;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.junit.Test;

import com.nokia.widgets.buttons.LeadingButton;

/**
 * Each layout places the components as its name says.
 */
public class LayoutsTest {

	private static JComponent box(int width, int height) {
		JPanel box = new JPanel();
		box.setPreferredSize(new Dimension(width, height));
		return box;
	}

	/**
	 * Sizing the panel and calling doLayout places the children without a window or validation.
	 */
	private static JPanel lay(LayoutManager layout, int width, int height, Component... components) {
		JPanel panel = new JPanel(layout);
		for (Component c : components) {
			panel.add(c);
		}
		panel.setSize(width, height);
		panel.doLayout();
		return panel;
	}

	@Test
	public void paddedLayoutStacksComponentsInsideItsPadding() {
		PaddedLayout layout = new PaddedLayout(10, 10, 10, 10);
		layout.setGap(5);
		JComponent a = box(50, 20), b = box(80, 30);
		JPanel panel = lay(layout, 200, 200, a, b);
		// Preferred width is 80 plus 10 on each side, giving 100; preferred height is 20 + 5 + 30
		// plus 10 + 10, giving 75.
		assertEquals(new Dimension(100, 75), layout.preferredLayoutSize(panel));
		assertEquals(new Rectangle(10, 10, 180, 20), a.getBounds());
		assertEquals(new Rectangle(10, 35, 180, 30), b.getBounds());

		// Centred, a keeps its preferred width 50 and sits at 10 + (180 - 50) / 2 = 75.
		layout.setAlignment(SwingConstants.CENTER);
		panel.doLayout();
		assertEquals(new Rectangle(75, 10, 50, 20), a.getBounds());
	}

	@Test
	public void gridSpacingLayoutSizesColumnsAndRows() {
		GridSpacingLayout layout = new GridSpacingLayout(2, 4, 3, 1, 2);
		JComponent a = box(10, 10), b = box(30, 20), c = box(20, 5);
		JPanel panel = lay(layout, 56, 30, a, b, c);
		assertEquals(new Dimension(56, 32), layout.preferredLayoutSize(panel));
		// The columns are 20 wide (a and c) and 30 wide (b); b, the taller in the first row at 20,
		// sets y = 2 and a is centred in that row at 7; the second row starts at 2 + 20 + 3 = 25,
		// and b starts at 1 + 20 + 4 = 25.
		assertEquals(new Rectangle(1, 7, 10, 10), a.getBounds());
		assertEquals(new Rectangle(25, 2, 30, 20), b.getBounds());
		assertEquals(new Rectangle(1, 25, 20, 5), c.getBounds());
	}

	@Test
	public void buttonBarLayoutsPlaceTheLeadingButtonApartAndSizeButtonsAlike() {
		LeadingButton lead = new LeadingButton();
		lead.setPreferredSize(new Dimension(60, 20));
		JComponent other = box(40, 20);
		lay(new ButtonBarLayout(), 400, 60, lead, other);
		assertEquals(new Rectangle(ButtonBarLayout.GAP, 20, 60, 20), lead.getBounds());
		assertEquals(new Rectangle(ButtonBarLayout.LEADING_MARGIN + 60 + ButtonBarLayout.GAP, 20, 60, 20),
			other.getBounds());

		for (LayoutManager layout : new LayoutManager[] { new ButtonBarLayout2(5, 10, 4), new GroupedFlowLayout(5, 10, 4) }) {
			JComponent narrow = box(40, 20), wide = box(70, 24);
			lay(layout, 400, 60, narrow, wide);
			// Both buttons take the size of the widest, 70 by 24, with 5 pixels between them.
			assertEquals(wide.getSize(), narrow.getSize());
			assertEquals(new Dimension(70, 24), wide.getSize());
			assertEquals(narrow.getX() + 70 + 5, wide.getX());
		}
	}
}
