package com.nokia.widgets.numberrangemodel;

/**
 * A value within a range, for counters and gauges.
 */
public interface NumberRangeModel<T extends Number> {

	T getValue();

	void setValue(T value);

	T getMinimum();

	void setMinimum(T minimum);

	T getMaximum();

	void setMaximum(T maximum);
}
