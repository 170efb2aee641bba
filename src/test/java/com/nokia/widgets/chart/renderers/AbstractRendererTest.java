package com.nokia.widgets.chart.renderers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.nokia.widgets.chart.CoordinateMapper;
import com.nokia.widgets.chart.data.DataSeries;

/**
 * The base renderer draws a dashed line across the plot at the reference value of each series, on the left axis
 * for a shown series and on the right axis for a hidden one.
 */
public class AbstractRendererTest {

	/** A plot of 100 x 100 pixels whose left axis runs from 0 to 100 and right axis from 0 to 50. */
	private static final CoordinateMapper MAPPER = new CoordinateMapper() {
		@Override
		public Rectangle getBounds() {
			return new Rectangle(0, 0, 100, 100);
		}

		@Override
		public double toPixel(Object x) {
			return ((Number) x).doubleValue();
		}

		@Override
		public double valueToY(Object value) {
			return 100 - ((Number) value).doubleValue();
		}

		@Override
		public double valueToAlternateY(Object value) {
			return 100 - 2 * ((Number) value).doubleValue();
		}

		@Override
		public void drawLabel(Object start, Object end, String text) {
		}
	};

	@Test
	public void referenceLinesAreDashedAtTheSeriesValue() {
		DataSeries shown = DataSeries.createColoredFromMatrix("shown", Color.RED, new double[][] {{0, 100}, {0, 100}});
		shown.setValues(30.0);
		DataSeries hidden = DataSeries.createColoredFromMatrix("hidden", Color.BLUE, new double[][] {{0}, {0}});
		hidden.setValues(10.0);
		hidden.setVisible(false);
		List<DataSeries> series = Arrays.asList(shown, hidden);

		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		new AbstractRenderer() {
			@Override
			public void draw(List<DataSeries> list, Graphics2D graphics, CoordinateMapper mapper) {
			}
		}.drawReferenceLines(series, g, MAPPER);
		g.dispose();

		assertEquals(Color.RED.getRGB(), image.getRGB(2, 70));
		assertNotEquals(Color.RED.getRGB(), image.getRGB(7, 70));
		assertEquals(Color.BLUE.getRGB(), image.getRGB(2, 80));
	}
}
