package com.nokia.widgets.chart;

import java.awt.Rectangle;

/**
 * Maps data values to pixels of a plot area, for the renderers.
 */
public interface CoordinateMapper {

	/** @return the rectangle the graphs are drawn in */
	Rectangle getBounds();

	/** @return the x pixel of a value of the x axis */
	double toPixel(Object x);

	/** @return the y pixel of a value of the left y axis */
	double valueToY(Object value);

	/** @return the y pixel of a value of the right y axis */
	double valueToAlternateY(Object value);

	/** Writes a text above the range of the x axis from start to end. */
	void drawLabel(Object start, Object end, String text);
}
