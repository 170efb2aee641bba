package com.nokia.widgets.chart.data;

import java.util.ArrayList;

import com.nokia.widgets.chart.Renderer;

/**
 * A data series over time (its keys are dates) that is drawn by a renderer of its own.
 */
public class TimeDataSeries extends DataSeries {

	private final Renderer renderer;

	/**
	 * @param series the series whose title and points the new series takes
	 * @param renderer the renderer that draws the series
	 */
	public TimeDataSeries(DataSeries series, Renderer renderer) {
		super(series.getTitle(), new ArrayList<DataPoint>(series.getPoints()));
		this.renderer = renderer;
	}

	public Renderer getRenderer() {
		return renderer;
	}
}
