package com.nokia.widgets.chart.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/**
 * The data series shown by a chart. Its listeners are told when a series is added, removed or changed.
 */
public class DataSet implements Observer {

	private final List<DataSeries> series = new ArrayList<DataSeries>();
	private final List<DataChangeListener> listeners = new ArrayList<DataChangeListener>();

	public DataSet() {
	}

	public DataSet(DataSeries[] series) {
		for (DataSeries s : series) {
			addSeries(s);
		}
	}

	public void addListener(DataChangeListener listener) {
		listeners.add(listener);
	}

	public void removeListener(DataChangeListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Adds a series, unless the set holds it already.
	 */
	public void addSeries(DataSeries s) {
		if (series.contains(s)) {
			return;
		}
		series.add(s);
		s.addObserver(this);
		for (DataChangeListener listener : new ArrayList<DataChangeListener>(listeners)) {
			listener.seriesAdded(this, s);
		}
	}

	/**
	 * Removes every series.
	 */
	public void clear() {
		List<DataSeries> removed = new ArrayList<DataSeries>(series);
		series.clear();
		for (DataSeries s : removed) {
			s.deleteObserver(this);
			for (DataChangeListener listener : new ArrayList<DataChangeListener>(listeners)) {
				listener.seriesRemoved(this, s);
			}
		}
	}

	public List<DataSeries> getSeries() {
		return series;
	}

	public int getSeriesCount() {
		return series.size();
	}

	/**
	 * @return the distinct keys of all series, in ascending order when they are numbers or dates
	 */
	public List<Object> getXValues() {
		return distinct(true);
	}

	/**
	 * @return the distinct values of all series, in ascending order when they are numbers or dates
	 */
	public List<Object> getYValues() {
		return distinct(false);
	}

	private List<Object> distinct(boolean keys) {
		Set<Object> set = new LinkedHashSet<Object>();
		boolean ordered = true;
		for (DataSeries s : series) {
			for (DataPoint p : s.getPoints()) {
				Object o = keys ? p.getKey() : p.getValue();
				set.add(o);
				ordered &= o instanceof Number || o instanceof Date;
			}
		}
		List<Object> list = new ArrayList<Object>(set);
		if (ordered) {
			Collections.sort(list, new Comparator<Object>() {
				@Override
				public int compare(Object a, Object b) {
					return Double.compare(number(a), number(b));
				}
			});
		}
		return list;
	}

	private static double number(Object o) {
		return o instanceof Date ? ((Date) o).getTime() : ((Number) o).doubleValue();
	}

	/** A series of the set changed. */
	@Override
	public void update(Observable o, Object arg) {
		for (DataChangeListener listener : new ArrayList<DataChangeListener>(listeners)) {
			listener.seriesChanged(this, (DataSeries) o);
		}
	}
}
