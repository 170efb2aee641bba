package com.nokia.widgets.chart.impl;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The panel that holds the legend items of a chart.
 */
class LegendPanel extends JPanel {

	LegendPanel(ChartPanel chart, LayoutManager layout) {
		super(layout);
	}
}
