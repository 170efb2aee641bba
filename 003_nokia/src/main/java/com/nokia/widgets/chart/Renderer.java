package com.nokia.widgets.chart;

import java.awt.Graphics2D;
import java.util.List;

import com.nokia.widgets.chart.data.DataSeries;

/**
 * Draws the graphs of the data series given to it on a chart's plot area.
 */
public interface Renderer {

	/** Binds the renderer to its chart. */
	void initialize(ChartContext context);

	/** Called before each drawing with the series the renderer will draw. */
	void prepare(List<DataSeries> series);

	void draw(List<DataSeries> series, Graphics2D graphics, CoordinateMapper mapper);

	/** Draws a line at the reference value ({@link DataSeries#getValues()}) of each series. */
	void drawReferenceLines(List<DataSeries> series, Graphics2D graphics, CoordinateMapper mapper);
}
