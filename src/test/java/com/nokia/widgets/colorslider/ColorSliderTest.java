package com.nokia.widgets.colorslider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * The colour slider gives the colour of its value between its two colours (or along the hues) and paints them.
 */
public class ColorSliderTest {

	/* ColorSlider registers its UI under the hidden (empty) key; later tests find that key unset again. */
	@AfterClass
	public static void forgetUiKey() {
		UIManager.put("", null);
	}

	@Test
	public void givesTheColourOfItsValue() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ColorSlider slider = new ColorSlider(Color.RED, Color.BLUE);
			assertTrue(slider.getUI() instanceof ColorSliderUI);
			assertEquals(Color.RED, slider.getColor());
			slider.setValue(255);
			assertEquals(Color.BLUE, slider.getColor());
			slider.setValue(51);
			assertEquals(new Color(204, 0, 51), slider.getColor());

			ColorSlider hues = new ColorSlider();
			hues.setValue(85);
			assertEquals(Color.getHSBColor(85 / 255f, 1f, 1f), hues.getColor());

			slider.setSize(200, 30);
			BufferedImage image = new BufferedImage(200, 30, BufferedImage.TYPE_INT_RGB);
			slider.paint(image.getGraphics());
			int track = image.getHeight() / 2;
			assertEquals(slider.getColor().getRGB(), image.getRGB(10, track));
		});
	}
}
