package com.nokia.widgets.chart.impl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Undoes every zoom of a chart, back to the whole data.
 */
class ZoomResetAction implements ActionListener {

	private final ChartPanel chart;

	ZoomResetAction(ChartPanel chart) {
		this.chart = chart;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		chart.undoZoom(true);
	}
}
