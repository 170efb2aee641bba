/*
 * Each painting first sizes the plot rectangle from the widest tick labels of both y axes and the
 * font height. It then draws, in this order, the x-axis bands, the left grid and labels, the right
 * labels, the x grid and labels, the region dividers with their texts, the frame, and last the
 * graphs. The plot rectangle and the graphics field are shared with the coordinate mapper, so
 * mapping follows the latest layout, and drawLabel draws only while a painting is under way.
 */
package com.nokia.widgets.chart.impl;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import com.nokia.widgets.chart.ChartConstants;
import com.nokia.widgets.chart.CoordinateMapper;
import com.nokia.widgets.chart.Renderer;
import com.nokia.widgets.chart.data.DataSeries;

/**
 * The plot area of a chart: the grid, the ticks and values of the axes, the bands (labels) and regions (ranges)
 * marked on the x axis, and the graphs, which the renderers of the chart's graph models draw through its coordinate
 * mapper. An axis without a formatter holds categories, which stand in equal slots; other values are mapped linearly
 * between the first and the last value of the axis. Mouse events go to the chart.
 */
class PlotArea extends JPanel {

	private final ChartPanel chart;
	private AxisModel xAxisModel;
	private AxisModel yLeftAxisModel;
	private AxisModel yRightAxisModel;
	private boolean graphPainting = true;
	private final Rectangle plot = new Rectangle();
	private Graphics2D graphics;

	/**
	 * Renderers get this mapper; it maps through the current axis models and the plot rectangle,
	 * so its results fit the layout of the latest painting.
	 */
	private final CoordinateMapper mapper = new CoordinateMapper() {
		@Override
		public Rectangle getBounds() {
			// A copy, so a renderer that changes the returned rectangle does not move the plot.
			return new Rectangle(plot);
		}

		@Override
		public double toPixel(Object x) {
			return PlotArea.this.toPixel(x);
		}

		@Override
		public double valueToY(Object value) {
			return toY(yLeftAxisModel, value);
		}

		@Override
		public double valueToAlternateY(Object value) {
			// Falls back to the left axis when there is no right axis, so secondary points are
			// still mapped.
			return toY(yRightAxisModel != null ? yRightAxisModel : yLeftAxisModel, value);
		}

		@Override
		public void drawLabel(Object start, Object end, String text) {
			// The graphics field is set only inside paintComponent, so a call outside a painting
			// draws nothing; a null text draws nothing either.
			if (graphics != null && text != null) {
				graphics.setFont(ChartConstants.DEFAULT_PLOT_MARKER_FONT);
				graphics.setColor(ChartConstants.DEFAULT_AXIS_FONT_COLOR);
				FontMetrics fm = graphics.getFontMetrics();
				// Centres the text between start and end, just above the plot's top edge; for
				// example, start at 100, end at 200 and a text 40 wide give x = 130.
				graphics.drawString(text, (int) (toPixel(start) + toPixel(end) - fm.stringWidth(text)) / 2,
						plot.y - fm.getDescent() - 2);
			}
		}
	};

	PlotArea(ChartPanel chart, AxisModel xAxisModel, AxisModel yLeftAxisModel, AxisModel yRightAxisModel) {
		this.chart = chart;
		this.xAxisModel = xAxisModel;
		this.yLeftAxisModel = yLeftAxisModel;
		this.yRightAxisModel = yRightAxisModel;
		setBackground(ChartConstants.DEFAULT_PLOT_AREA_BACKGROUND);
		setPreferredSize(new Dimension(400, 250));
		addMouseListener(chart);
	}

	void setXAxisModel(AxisModel model) {
		xAxisModel = model;
		repaint();
	}

	void setYLeftAxisModel(AxisModel model) {
		yLeftAxisModel = model;
		repaint();
	}

	void setYRightAxisModel(AxisModel model) {
		yRightAxisModel = model;
		repaint();
	}

	void setGraphPaintingEnabled(boolean enabled) {
		graphPainting = enabled;
	}

	/** Draws the chart's graphs anew; they are read from the chart at each painting. */
	void refreshData() {
		repaint();
	}

	/** Shows the plot without the graphs the chart has dropped. */
	void reset() {
		repaint();
	}

	/** Lays the plot out anew, after a change of fonts. */
	void updateLayout() {
		revalidate();
		repaint();
	}

	/**
	 * @return the x pixel of a value of the x axis (as of the last painting)
	 */
	double toPixel(Object x) {
		// For example, plot.x 50, width 300 and fraction 0.5 give pixel 200.
		return plot.x + fraction(xAxisModel, x) * plot.width;
	}

	private double toY(AxisModel axis, Object value) {
		// Subtracted from the bottom edge because screen y grows downwards: fraction 0 lands on
		// the bottom, 1 on the top.
		return plot.y + plot.height - fraction(axis, value) * plot.height;
	}

	private static double fraction(AxisModel axis, Object value) {
		// A null axis, a null value or an empty axis all map to 0, the left or bottom edge.
		if (axis == null || value == null || axis.getValues().isEmpty()) {
			return 0;
		}
		List<Object> values = axis.getValues();
		if (axis.getFormatter() == null) {
			// Categories sit in the middle of equal slots: with 4 values, index 2 gets (2 + 0.5) /
			// 4 = 0.625.
			return (values.indexOf(value) + 0.5) / values.size();
		}
		double min = number(values.get(0));
		double max = number(values.get(values.size() - 1));
		// When max equals min, every value is centred instead of being divided by zero; values
		// outside the range give fractions below 0 or above 1.
		return max == min ? 0.5 : (number(value) - min) / (max - min);
	}

	private static double number(Object o) {
		return o instanceof Date ? ((Date) o).getTime() : ((Number) o).doubleValue();
	}

	/** Every n-th value of the axis, so that at most count values are shown. */
	private static List<Object> ticks(AxisModel axis, int count) {
		List<Object> ticks = new ArrayList<Object>();
		if (axis != null) {
			List<Object> values = axis.getValues();
			// Ceiling division, so count must be above zero: 25 values with count 10 give step 3,
			// and ticks at indices 0, 3, …, 24, which is 9 ticks.
			int step = Math.max(1, (values.size() + count - 1) / count);
			for (int i = 0; i < values.size(); i += step) {
				ticks.add(values.get(i));
			}
		}
		return ticks;
	}

	private static String text(AxisModel axis, Object value) {
		if (axis.getFormatter() != null) {
			try {
				// A value the formatter rejects falls back to String.valueOf below.
				return axis.getFormatter().valueToString(value);
			} catch (ParseException e) {
				// written as it is
			}
		}
		return String.valueOf(value);
	}

	private static int widest(FontMetrics fm, AxisModel axis, List<Object> ticks) {
		int width = 0;
		for (Object tick : ticks) {
			width = Math.max(width, fm.stringWidth(text(axis, tick)));
		}
		return width;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setFont(ChartConstants.DEFAULT_AXIS_FONT);
		FontMetrics fm = g2.getFontMetrics();
		List<Object> xTicks = ticks(xAxisModel, ChartConstants.DEFAULT_XAXIS_TICKS_COUNT);
		List<Object> leftTicks = ticks(yLeftAxisModel, ChartConstants.DEFAULT_YAXIS_TICKS_COUNT);
		List<Object> rightTicks = ticks(yRightAxisModel, ChartConstants.DEFAULT_YAXIS_TICKS_COUNT);
		// The left margin fits the widest left label plus 8; the right margin is at least 12 even
		// without a right axis.
		int left = widest(fm, yLeftAxisModel, leftTicks) + 8;
		int right = Math.max(12, widest(fm, yRightAxisModel, rightTicks) + 8);
		// The top margin of one font height plus 4 holds the range texts, and the height leaves
		// another font height plus 8 below for the x labels.
		plot.setBounds(left, fm.getHeight() + 4, getWidth() - left - right, getHeight() - 2 * fm.getHeight() - 12);

		if (xAxisModel != null) {
			g2.setColor(ChartConstants.DEFAULT_PLOT_MARKER_COLOR);
			// Bands are filled first, so grid, labels and graphs are drawn over them; min and abs
			// allow a band whose end lies before its start.
			for (AxisModel.Label band : xAxisModel.getLabels()) {
				int x1 = (int) toPixel(band.getFrom());
				int x2 = (int) toPixel(band.getTo());
				g2.fillRect(Math.min(x1, x2), plot.y, Math.abs(x2 - x1), plot.height);
			}
		}
		for (Object tick : leftTicks) {
			int y = (int) toY(yLeftAxisModel, tick);
			g2.setColor(ChartConstants.DEFAULT_PLOT_GRID_COLOR);
			g2.drawLine(plot.x, y, plot.x + plot.width, y);
			g2.setColor(ChartConstants.DEFAULT_YAXIS_LABELS_COLOR);
			String text = text(yLeftAxisModel, tick);
			// Right-aligned 4 pixels left of the plot and centred vertically on the grid line by
			// half the ascent.
			g2.drawString(text, plot.x - 4 - fm.stringWidth(text), y + fm.getAscent() / 2);
		}
		g2.setColor(ChartConstants.DEFAULT_YAXIS_LABELS_COLOR);
		for (Object tick : rightTicks) {
			g2.drawString(text(yRightAxisModel, tick), plot.x + plot.width + 4,
					(int) toY(yRightAxisModel, tick) + fm.getAscent() / 2);
		}
		for (Object tick : xTicks) {
			int x = (int) toPixel(tick);
			g2.setColor(ChartConstants.DEFAULT_PLOT_GRID_COLOR);
			g2.drawLine(x, plot.y, x, plot.y + plot.height);
			g2.setColor(ChartConstants.DEFAULT_XAXIS_LABELS_COLOR);
			String text = text(xAxisModel, tick);
			g2.drawString(text, x - fm.stringWidth(text) / 2, plot.y + plot.height + 4 + fm.getAscent());
		}
		// Lets mapper.drawLabel draw, for the range texts here and for renderers below, during
		// this painting only.
		graphics = g2;
		if (xAxisModel != null) {
			for (AxisModel.Range range : xAxisModel.getRanges()) {
				g2.setColor(ChartConstants.DEFAULT_REGION_DIVIDER);
				for (Object divider : new Object[] {range.getStart(), range.getEnd()}) {
					int x = (int) toPixel(divider);
					g2.drawLine(x, plot.y, x, plot.y + plot.height);
				}
				mapper.drawLabel(range.getStart(), range.getEnd(), range.getText());
			}
		}
		g2.setColor(ChartConstants.DEFAULT_AXIS_COLOR);
		g2.drawRect(plot.x, plot.y, plot.width, plot.height);

		if (graphPainting && chart != null) {
			// The LinkedHashMap keeps renderers in the order of their first graph and gathers all
			// series of each renderer into one list.
			Map<Renderer, List<DataSeries>> graphs = new LinkedHashMap<Renderer, List<DataSeries>>();
			for (GraphModel graph : chart.getGraphModels()) {
				graphs.computeIfAbsent(graph.getSeries(), r -> new ArrayList<DataSeries>()).add(graph.getDataSeries());
			}
			for (Map.Entry<Renderer, List<DataSeries>> entry : graphs.entrySet()) {
				// Each renderer is prepared with its series before it draws them, then draws its
				// reference lines over its graphs.
				entry.getKey().prepare(entry.getValue());
				entry.getKey().draw(entry.getValue(), g2, mapper);
				entry.getKey().drawReferenceLines(entry.getValue(), g2, mapper);
			}
		}
		// Cleared before dispose, so drawLabel draws nothing once this painting ends.
		graphics = null;
		g2.dispose();
	}
}
