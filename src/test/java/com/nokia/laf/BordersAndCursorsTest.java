package com.nokia.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

import org.junit.Test;

import com.nokia.laf.util.LafUtil;

/**
 * The shared borders the widgets and delegates take from Borders, and the cached cursors.
 */
public class BordersAndCursorsTest {

	/* Paints the border around a component of 60 by 30 pixels on white; the pixel at the given point. */
	private static int paintAt(Border border, JComponent c, int x, int y) {
		c.setSize(60, 30);
		BufferedImage image = new BufferedImage(60, 30, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = image.getGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 60, 30);
		border.paintBorder(c, g, 0, 0, 60, 30);
		return image.getRGB(x, y);
	}

	@Test
	public void sharedBordersAreCachedAndPaintTheirFrames() {
		assertSame(Borders.getFieldBorder(), Borders.getFieldBorder());
		assertTrue(Borders.getFieldBorder() instanceof UIResource);

		JTextField field = new JTextField();
		Border fieldBorder = Borders.getFieldBorder();
		assertEquals(new Insets(3, 5, 3, 5), fieldBorder.getBorderInsets(field));
		assertNotEquals(Color.WHITE.getRGB(), paintAt(fieldBorder, field, 30, 0));

		Border red = Borders.getColoredBorder(Color.RED);
		assertSame(red, Borders.getColoredBorder(Color.RED));
		assertEquals(Color.RED.getRGB(), paintAt(red, new JPanel(), 30, 0));

		assertNotEquals(Color.WHITE.getRGB(), paintAt(Borders.getTableHeaderBorder(), new JPanel(), 30, 29));
		assertNotEquals(Color.WHITE.getRGB(), paintAt(Borders.getPopupBorder(), new JPanel(), 30, 0));
		assertNotEquals(Color.WHITE.getRGB(), paintAt(Borders.getRaisedBorder(), new JPanel(), 59, 15));
	}

	@Test
	public void panelInsetsFrameTheBackgroundAndButtonsPaintWithoutBevelColours() {
		// every flag of the panel border is read under the one hidden key: top, sides, resize grip and background
		JPanel panel = new JPanel();
		panel.putClientProperty("", Boolean.TRUE);
		assertEquals(new Insets(3, 3, 12, 3), new PanelBorder().getBorderInsets(panel));

		// a button border whose bevel colours are missing paints the outline alone, gradients on or off
		int gradient = LafUtil.gradientMode;
		LafUtil.gradientMode = 1;
		try {
			java.awt.Graphics g = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB).getGraphics();
			com.nokia.laf.util.ButtonHelper.paintFill(g, new JButton(), new java.awt.Rectangle(2, 2, 15, 15), 0, 0, 20,
					20, (Color[]) null);
		} finally {
			LafUtil.gradientMode = gradient;
		}
	}

	@Test
	public void cursorsAreSharedAndUnknownTypesRefused() {
		Cursor hand = CursorFactory.getCursor(Cursor.HAND_CURSOR);
		assertEquals(Cursor.HAND_CURSOR, hand.getType());
		assertSame(hand, CursorFactory.getCursor(Cursor.HAND_CURSOR));
		assertTrue(hand instanceof UIResource);
		assertEquals(Cursor.DEFAULT_CURSOR, CursorFactory.getCursor(Cursor.DEFAULT_CURSOR).getType());
		try {
			CursorFactory.getCursor(Cursor.WAIT_CURSOR);
			fail();
		} catch (IllegalArgumentException expected) {
			// only the hand and default cursors are cached
		}

		JPanel header = new JPanel();
		LafUtil.markClickable(header);
		assertSame(hand, header.getCursor());
		LafUtil.unmarkClickable(header);
		assertEquals(Cursor.DEFAULT_CURSOR, header.getCursor().getType());
	}
}
