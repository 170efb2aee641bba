package com.nokia.widgets.chart;

import java.awt.Color;
import java.util.Map;

import javax.swing.JPanel;

/**
 * What the renderers and axes of a chart see of it: its axes, its properties and its panel.
 */
public interface ChartContext {

	/**
	 * @param position 0 for the left y axis, 1 for the right y axis, 2 for the x axis
	 * @return the axis, or {@code null}
	 */
	Axis getAxis(int position);

	/** Replaces the axis at the axis's position. */
	void setAxis(Axis axis);

	/** Tells the chart that one of its axes changed. */
	void axisChanged(Axis axis);

	Object getProperty(String name);

	void setProperty(String name, Object value);

	Map getProperties();

	JPanel getPanel();

	Color getBackground();
}
