package com.nokia.widgets.chart;

/**
 * The style of the point markers of a series, as the chart's {@link PointRenderer} understands it.
 */
public interface PointStyle {
}
