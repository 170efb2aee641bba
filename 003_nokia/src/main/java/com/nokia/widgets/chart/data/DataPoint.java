package com.nokia.widgets.chart.data;

import java.util.Date;

/**
 * One point of a data series: a key (the x value, also called its label) and a value (the y value). Keys and values
 * are numbers, dates or categories. A point belongs to the primary (left) y axis unless it is made secondary.
 */
public class DataPoint {

	private final Object key;
	private final Object value;
	private boolean secondary;

	public DataPoint(Object key, Object value) {
		this.key = key;
		this.value = value;
	}

	public DataPoint(double x, double y) {
		this(Double.valueOf(x), Double.valueOf(y));
	}

	public DataPoint(float x, float y) {
		this(Float.valueOf(x), Float.valueOf(y));
	}

	public DataPoint(long x, long y) {
		this(Long.valueOf(x), Long.valueOf(y));
	}

	public Object getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}

	public boolean isFloatingX() {
		return key instanceof Double || key instanceof Float;
	}

	public boolean isFloatingLabel() {
		return isFloatingX();
	}

	public boolean isDoubleX() {
		return key instanceof Double;
	}

	public boolean isDoubleLabel() {
		return isDoubleX();
	}

	public double getDoubleX() {
		return ((Number) key).doubleValue();
	}

	public double getDoubleLabel() {
		return getDoubleX();
	}

	public float getFloatLabel() {
		return ((Number) key).floatValue();
	}

	/** @return the key as a whole number; a date key as its milliseconds */
	public long getLongX() {
		return toLong(key);
	}

	public long getLongLabel() {
		return getLongX();
	}

	public boolean isFloatingValue() {
		return value instanceof Double || value instanceof Float;
	}

	/** @return whether the value is a number */
	public boolean hasDoubleValue() {
		return value instanceof Number;
	}

	public double getDoubleValue() {
		return ((Number) value).doubleValue();
	}

	public long getLongValue() {
		return toLong(value);
	}

	public boolean isPrimary() {
		return !secondary;
	}

	public boolean isSecondary() {
		return secondary;
	}

	private static long toLong(Object o) {
		return o instanceof Date ? ((Date) o).getTime() : ((Number) o).longValue();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof DataPoint)) {
			return false;
		}
		DataPoint other = (DataPoint) obj;
		return equal(key, other.key) && equal(value, other.value) && secondary == other.secondary;
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		return 31 * (key == null ? 0 : key.hashCode()) + (value == null ? 0 : value.hashCode());
	}

	@Override
	public String toString() {
		return key + "," + value;
	}
}
