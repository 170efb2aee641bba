/*
 * Passes each action event to the chart's undoZoom with false, while ZoomResetAction passes true.
 */
package com.nokia.widgets.chart.impl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Undoes the last zoom of a chart.
 */
class ZoomBackAction implements ActionListener {

	private final ChartPanel chart;

	ZoomBackAction(ChartPanel chart) {
		this.chart = chart;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		chart.undoZoom(false);
	}
}
