/*
 * Holds a minimum, a value and a maximum for a generic number type. The setters store what they
 * are given, with no check that minimum ≤ value ≤ maximum and no change notification.
 */
package com.nokia.widgets.speedometer;

import com.nokia.widgets.numberrangemodel.NumberRangeModel;

/**
 * Holds a value and its range.
 */
class DefaultNumberRangeModel<T extends Number> implements NumberRangeModel<T> {

	private T minimum;
	private T value;
	private T maximum;

	public DefaultNumberRangeModel(T minimum, T value, T maximum) {
		this.minimum = minimum;
		this.value = value;
		this.maximum = maximum;
	}

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}

	public T getMinimum() {
		return minimum;
	}

	public void setMinimum(T minimum) {
		this.minimum = minimum;
	}

	public T getMaximum() {
		return maximum;
	}

	public void setMaximum(T maximum) {
		this.maximum = maximum;
	}
}
