/*
 * Holds fixed fonts, colours, switches and sizes used as chart defaults. Everything here is a
 * public static final field, and the private constructor means the class is never instantiated.
 */
package com.nokia.widgets.chart;

import java.awt.Color;
import java.awt.Font;

/**
 * The default values of the chart properties.
 */
public final class ChartConstants {

	/**
	 * Private, so no instance is ever made.
	 */
	private ChartConstants() {
	}

	/**
	 * All fonts use the logical Dialog family, and only the size and style change, from 10 pt for
	 * plot markers to 14 pt bold for the title.
	 */
	public static final Font DEFAULT_TITLE_FONT = new Font(Font.DIALOG, Font.BOLD, 14);
	public static final Font DEFAULT_AXIS_FONT = new Font(Font.DIALOG, Font.PLAIN, 11);
	public static final Font DEFAULT_AXIS_LABEL_FONT = new Font(Font.DIALOG, Font.BOLD, 12);
	public static final Font DEFAULT_LABEL_FONT = new Font(Font.DIALOG, Font.PLAIN, 11);
	public static final Font DEFAULT_LEGEND_FONT = new Font(Font.DIALOG, Font.PLAIN, 11);
	public static final Font DEFAULT_PLOT_MARKER_FONT = new Font(Font.DIALOG, Font.PLAIN, 10);

	public static final Color DEFAULT_BACKGROUND = Color.WHITE;
	public static final Color DEFAULT_PLOT_AREA_BACKGROUND = Color.WHITE;
	public static final Color DEFAULT_AXIS_BACKGROUND = Color.WHITE;
	public static final Color DEFAULT_AXIS_COLOR = Color.GRAY;
	public static final Color DEFAULT_AXIS_FONT_COLOR = Color.DARK_GRAY;
	public static final Color DEFAULT_AXIS_LABEL_COLOR = Color.DARK_GRAY;
	/**
	 * Custom colours are given as RGB components from 0 to 255, and the rest reuse the Color
	 * constants.
	 */
	public static final Color DEFAULT_AXIS_LABEL_FONT_COLOR = new Color(0, 0, 102);
	public static final Color DEFAULT_BAR_COLOR = new Color(0, 101, 189);
	public static final Color DEFAULT_LEGEND_FONT_COLOR = Color.DARK_GRAY;
	public static final Color DEFAULT_PLOT_GRID_COLOR = new Color(230, 230, 230);
	public static final Color DEFAULT_PLOT_MARKER_COLOR = new Color(255, 230, 150);
	public static final Color DEFAULT_REGION_DIVIDER = Color.GRAY;
	public static final Color DEFAULT_XAXIS_LABELS_COLOR = Color.DARK_GRAY;
	public static final Color DEFAULT_YAXIS_LABELS_COLOR = Color.DARK_GRAY;
	public static final Color DEFAULT_XAXIS_TICKS_COLOR = Color.GRAY;
	public static final Color DEFAULT_YAXIS_TICKS_COLOR = Color.GRAY;

	/**
	 * These flags are boxed Boolean objects, so they can be handed unchanged to a setter that
	 * takes an Object, such as ChartContext.setProperty.
	 */
	public static final Boolean DEFAULT_AXIS = Boolean.TRUE;
	public static final Boolean DEFAULT_AXIS_LABEL = Boolean.TRUE;
	public static final Boolean DEFAULT_PLOT_GRID = Boolean.TRUE;
	public static final Boolean DEFAULT_MARKER_SHOWN = Boolean.TRUE;
	public static final Boolean DEFAULT_XAXIS_LABELS_SHOWN = Boolean.TRUE;
	public static final Boolean DEFAULT_YAXIS_LABELS_SHOWN = Boolean.TRUE;
	public static final Boolean DEFAULT_XAXIS_TICKS_SHOWN = Boolean.TRUE;
	public static final Boolean DEFAULT_YAXIS_TICKS_SHOWN = Boolean.TRUE;

	public static final Integer DEFAULT_BAR_WIDTH = 10;
	public static final Integer DEFAULT_PLOT_MARKER_WIDTH = 1;
	/**
	 * By default the x axis gets 10 ticks and the y axis gets 5, and each tick interval starts at
	 * 1.
	 */
	public static final Integer DEFAULT_XAXIS_TICKS_COUNT = 10;
	public static final Integer DEFAULT_YAXIS_TICKS_COUNT = 5;
	public static final Integer DEFAULT_XAXIS_TICKS_INTERVAL = 1;
	public static final Integer DEFAULT_YAXIS_TICKS_INTERVAL = 1;
	/**
	 * This is the only primitive int here, while the other sizes are boxed Integer values.
	 */
	public static final int DEFAULT_NUMBER_OF_COLUMNS = 4;
}
