package com.nokia.widgets.chart;

import java.awt.Graphics2D;

import com.nokia.widgets.chart.data.DataPoint;

/**
 * Draws the marker of one data point.
 */
public interface PointRenderer {

	void drawPoint(DataPoint point, Graphics2D graphics, int x, int y, PointStyle style);
}
