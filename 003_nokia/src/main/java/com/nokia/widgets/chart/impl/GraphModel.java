package com.nokia.widgets.chart.impl;

import com.nokia.widgets.chart.Renderer;
import com.nokia.widgets.chart.data.DataSeries;

/**
 * One graph of a chart: a data series and the renderer that draws it.
 */
public class GraphModel {

	private final DataSeries series;
	private final Renderer renderer;

	/**
	 * @param series the data
	 * @param autoScale whether the axes follow the data; the chart builds its axes from the data set
	 * @param renderer draws the series
	 */
	public GraphModel(DataSeries series, boolean autoScale, Renderer renderer) {
		this.series = series;
		this.renderer = renderer;
	}

	public DataSeries getDataSeries() {
		return series;
	}

	/**
	 * @return the renderer that draws the series
	 */
	public Renderer getSeries() {
		return renderer;
	}

	public String getTitle() {
		return series.getTitle();
	}

	public String getCaption() {
		return series.getCaption();
	}
}
