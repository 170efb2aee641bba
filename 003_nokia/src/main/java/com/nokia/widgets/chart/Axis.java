package com.nokia.widgets.chart;

import java.util.List;

import javax.swing.text.InternationalFormatter;

/**
 * An axis of a chart: where it stands, how its values are written and the labels marked along it.
 */
public interface Axis {

	/**
	 * @return 0 for the left y axis, 1 for the right y axis, 2 for the x axis
	 */
	int getPosition();

	/**
	 * @return the formatter of the axis values, or {@code null} when the values are categories
	 */
	InternationalFormatter getFormatter();

	/**
	 * @return the labels ({@link com.nokia.widgets.chart.impl.axis.Label}) marked along the axis
	 */
	List<?> getLabels();
}
