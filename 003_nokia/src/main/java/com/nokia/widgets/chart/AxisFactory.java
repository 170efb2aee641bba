package com.nokia.widgets.chart;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.List;

import javax.swing.text.DateFormatter;
import javax.swing.text.InternationalFormatter;
import javax.swing.text.NumberFormatter;

import com.nokia.widgets.chart.impl.AxisModel;

/**
 * Creates the axes of a chart for the kind of values they show.
 */
public final class AxisFactory {

	private AxisFactory() {
	}

	/** An axis of categories, shown in the order of the values. */
	public static Axis createCategory(int position, String label, List<?> values) {
		return create(position, label, values, null);
	}

	/** An axis of dates. */
	public static Axis createDate(int position, String label, List<?> values) {
		return create(position, label, values,
				new DateFormatter(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)));
	}

	/** An axis of decimal numbers. */
	public static Axis createDecimal(int position, String label, List<?> values) {
		return create(position, label, values, new NumberFormatter(NumberFormat.getNumberInstance()));
	}

	/** An axis of whole numbers. */
	public static Axis createInteger(int position, String label, List<?> values) {
		return create(position, label, values, new NumberFormatter(NumberFormat.getIntegerInstance()));
	}

	private static Axis create(int position, String label, List<?> values, InternationalFormatter formatter) {
		return new AxisModel(position, label, values, formatter);
	}
}
