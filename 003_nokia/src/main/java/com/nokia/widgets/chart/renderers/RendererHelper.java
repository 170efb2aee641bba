package com.nokia.widgets.chart.renderers;

import com.nokia.widgets.chart.ChartContext;

/**
 * Holds the chart a renderer draws for, for the renderer's subclasses.
 */
public class RendererHelper {

	protected final ChartContext context;

	public RendererHelper(ChartContext context) {
		this.context = context;
	}
}
