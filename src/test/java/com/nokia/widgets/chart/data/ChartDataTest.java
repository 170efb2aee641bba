/*
 * Builds chart series from arrays, lists and matrices, groups them in a data set, and checks the
 * set's sorted axis values, its listener events and the arguments the series refuse.
 */
package com.nokia.widgets.chart.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The data a chart plots: series built from arrays and lists, the data set over them and its change events, and
 * the rules the series check. (The chart panel itself stops at its hidden property keys, see the README.)
 */
public class ChartDataTest {

	@Test
	public void twoSeriesGiveTheDataSetItsSortedAxisValues() {
		// The flat array alternates key and value, so keys 3, 1, 2 carry 30, 10, 20 in that order.
		DataSeries first = DataSeries.createFromDoubles("first", new double[] {3, 30, 1, 10, 2, 20});
		DataSeries second = DataSeries.createColoredFromLists("second", Color.RED, Arrays.asList(2.0, 4.0),
				Arrays.asList(5.0, 50.0));
		DataSet set = new DataSet(new DataSeries[] {first, second});

		// The set merges both series' keys into one sorted list and their values into another; key
		// 2 is in both series but appears once.
		assertEquals(Arrays.<Object>asList(1.0, 2.0, 3.0, 4.0), set.getXValues());
		assertEquals(Arrays.<Object>asList(5.0, 10.0, 20.0, 30.0, 50.0), set.getYValues());
		assertEquals(Arrays.<Object>asList(3.0, 1.0, 2.0), first.getKeyList());
		assertEquals(Arrays.<Object>asList(30.0, 10.0, 20.0), first.getValueList());
		assertEquals(30.0, first.getMaxY(), 0);
		assertEquals(1.0, first.getMinLabel().doubleValue(), 0);

		// a zoomed copy keeps each key with its value
		DataSeries cut = DataSeries.createColoredFromLists("first", Color.RED, first.getKeyList().subList(1, 3),
				first.getValueList().subList(1, 3));
		// subList(1, 3) takes keys 1, 2 and values 10, 20, which pair up again as points (1, 10)
		// and (2, 20).
		assertEquals(Arrays.asList(new DataPoint(1.0, 10.0), new DataPoint(2.0, 20.0)), cut.getPoints());
	}

	@Test
	public void dataSetTellsItsListenersOfEachChange() {
		final List<String> events = new ArrayList<String>();
		DataSet set = new DataSet();
		set.addListener(new DataChangeListener() {
			@Override
			public void seriesAdded(DataSet dataSet, DataSeries series) {
				events.add("added " + series.getTitle());
			}

			@Override
			public void seriesRemoved(DataSet dataSet, DataSeries series) {
				events.add("removed " + series.getTitle());
			}

			@Override
			public void seriesChanged(DataSet dataSet, DataSeries series) {
				events.add("changed " + series.getTitle());
			}
		});
		DataSeries series = DataSeries.createFromLongs("s", new long[] {1, 2});
		set.addSeries(series);
		// Adding the same series a second time fires no second added event.
		set.addSeries(series);
		series.addPoint(new DataPoint(3L, 4L));
		set.clear();
		// After clear the series is no longer in the set, so this colour change reaches no
		// listener.
		series.setColor(Color.BLUE);

		assertEquals(Arrays.asList("added s", "changed s", "removed s"), events);
		assertEquals(0, set.getSeriesCount());
	}

	@Test
	public void seriesRejectBadInput() {
		DataSeries series = DataSeries.createFromLongMatrix("s", new long[][] {{1, 2}, {10, 20}});
		for (Runnable bad : new Runnable[] {
				() -> DataSeries.createFromDoubles("s", new double[] {1, 2, 3}),
				() -> DataSeries.createFromLists("s", Arrays.asList(1, 2), Arrays.asList(1)),
				() -> new DataSeries(""),
				() -> series.setValues(new Object[] {1}),
				() -> series.findValue(5L)}) {
			try {
				bad.run();
				// fail() throws an AssertionError, which the catch below does not take, so any
				// input that is accepted fails the test.
				fail();
			} catch (IllegalArgumentException expected) {
				// the message is a hidden string
			}
		}
	}
}
