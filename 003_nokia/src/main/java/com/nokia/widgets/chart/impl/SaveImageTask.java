package com.nokia.widgets.chart.impl;

/**
 * Saves the image of a chart on the event dispatch thread.
 */
class SaveImageTask implements Runnable {

	private final ChartPanel chart;
	private final String filePath;

	SaveImageTask(ChartPanel chart, String filePath) {
		this.chart = chart;
		this.filePath = filePath;
	}

	@Override
	public void run() {
		chart.saveImage(filePath);
	}
}
