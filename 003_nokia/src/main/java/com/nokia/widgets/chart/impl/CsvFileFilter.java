package com.nokia.widgets.chart.impl;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and comma separated value files in the chart's export file chooser.
 */
class CsvFileFilter extends FileFilter {

	CsvFileFilter(ChartPanel chart) {
	}

	@Override
	public boolean accept(File file) {
		return file.isDirectory() || file.getName().toLowerCase().endsWith(".csv");
	}

	@Override
	public String getDescription() {
		return "*.csv";
	}
}
