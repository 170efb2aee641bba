package com.nokia.widgets.chart.impl.axis;

/**
 * A label marked along an axis, over the values from its start to its end.
 */
public interface Label {

	Object getStart();

	Object getEnd();

	/**
	 * @return the data the label stands for, whose name is the label's text, or {@code null}
	 */
	Data getData();

	/**
	 * Data named by an axis label.
	 */
	interface Data {

		Object getName();
	}
}
