package com.nokia.widgets.chart;

import java.awt.Image;

/**
 * What an application does with a chart: title, repainting, clearing and exporting its data and image.
 */
public interface ChartOptions {

	void setTitle(Object title);

	void setAutomaticRepaintEnabled(boolean automatic);

	void clearGraphs();

	/** Copies the data to the clipboard as tab separated text. */
	void copyData();

	/** Saves the data as comma separated values, the file chooser starting in the given directory. */
	void exportCsv(String path);

	void exportCsv();

	void saveImage(String filePath);

	Image toImage();
}
