package com.nokia.widgets.chart.data;

/**
 * Told of the series added to, removed from and changed in a {@link DataSet}.
 */
public interface DataChangeListener {

	void seriesAdded(DataSet dataSet, DataSeries series);

	void seriesRemoved(DataSet dataSet, DataSeries series);

	void seriesChanged(DataSet dataSet, DataSeries series);
}
