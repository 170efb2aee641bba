package com.nokia.widgets.chart.impl;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.InternationalFormatter;

import com.nokia.widgets.chart.Axis;
import com.nokia.widgets.chart.ChartContext;

/**
 * The model of a chart axis: its position, caption, values and formatter, with the labels (marked ranges shown as
 * bands) and the ranges (divided regions with a text) along it. Listeners are told when labels or ranges are added.
 */
public class AxisModel implements Axis {

	private final int position;
	private final String label;
	private final List<Object> values;
	private final InternationalFormatter formatter;
	private final List<Label> labels = new ArrayList<Label>();
	private final List<Range> ranges = new ArrayList<Range>();
	private final List<ChartContext> listeners = new ArrayList<ChartContext>();

	/**
	 * @param position 0 for the left y axis, 1 for the right y axis, 2 for the x axis
	 * @param label the caption of the axis
	 * @param values the values along the axis, in order
	 * @param formatter writes the values, or {@code null} when the values are categories
	 */
	public AxisModel(int position, String label, List<?> values, InternationalFormatter formatter) {
		this.position = position;
		this.label = label;
		this.values = new ArrayList<Object>(values);
		this.formatter = formatter;
	}

	@Override
	public int getPosition() {
		return position;
	}

	public String getLabel() {
		return label;
	}

	public List<Object> getValues() {
		return values;
	}

	@Override
	public InternationalFormatter getFormatter() {
		return formatter;
	}

	@Override
	public List<Label> getLabels() {
		return labels;
	}

	public List<Range> getRanges() {
		return ranges;
	}

	public void addLabel(Object from, Object to) {
		labels.add(new Label(from, to));
		fireChanged();
	}

	public void addRange(Object start, Object end, String text) {
		ranges.add(new Range(start, end, text));
		fireChanged();
	}

	public void addListener(ChartContext listener) {
		listeners.add(listener);
	}

	public void removeListener(ChartContext listener) {
		listeners.remove(listener);
	}

	private void fireChanged() {
		for (ChartContext listener : new ArrayList<ChartContext>(listeners)) {
			listener.axisChanged(this);
		}
	}

	/**
	 * Something marked along the axis from a start to an end value.
	 */
	public abstract static class Annotation {

		private final Object start;
		private final Object end;

		Annotation(Object start, Object end) {
			this.start = start;
			this.end = end;
		}

		public Object getStart() {
			return start;
		}

		public Object getEnd() {
			return end;
		}
	}

	/**
	 * A marked range of the axis, drawn as a band.
	 */
	public static class Label extends Annotation implements com.nokia.widgets.chart.impl.axis.Label {

		public Label(Object from, Object to) {
			super(from, to);
		}

		public Object getFrom() {
			return getStart();
		}

		public Object getTo() {
			return getEnd();
		}

		/** A band made from its bounds carries no data. */
		@Override
		public Data getData() {
			return null;
		}
	}

	/**
	 * A region of the axis between two dividers, with a text.
	 */
	public static class Range extends Annotation {

		private final String text;

		public Range(Object start, Object end) {
			this(start, end, null);
		}

		public Range(Object start, Object end, String text) {
			super(start, end);
			this.text = text;
		}

		public String getText() {
			return text;
		}
	}
}
