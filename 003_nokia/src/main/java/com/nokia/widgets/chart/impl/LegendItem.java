package com.nokia.widgets.chart.impl;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.nokia.widgets.chart.ChartConstants;
import com.nokia.widgets.chart.data.DataSeries;

/**
 * The legend entry of one graph: a swatch of the series colour and the series title. When editing is enabled, a
 * click picks a new colour for the series.
 */
class LegendItem extends JPanel implements Observer {

	private final ChartPanel chart;
	private final GraphModel graph;
	private final ChartPanel.ColorBox swatch = new ChartPanel.ColorBox(12, 12, Color.GRAY);
	private final JLabel title = new JLabel();
	private boolean editing;

	LegendItem(ChartPanel chart, GraphModel graph) {
		super(new FlowLayout(FlowLayout.LEFT, 4, 0));
		this.chart = chart;
		this.graph = graph;
		setOpaque(false);
		add(swatch);
		add(title);
		graph.getDataSeries().addObserver(this);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (editing) {
					DataSeries series = LegendItem.this.graph.getDataSeries();
					Color color = JColorChooser.showDialog(LegendItem.this, series.getTitle(), series.getColor());
					if (color != null) {
						series.setColor(color);
					}
				}
			}
		});
		refresh();
	}

	/** Shows the series' current title and colour. */
	void refresh() {
		swatch.setPaintColor(graph.getDataSeries().getColor());
		title.setText(graph.getTitle());
		title.setFont(ChartConstants.DEFAULT_LEGEND_FONT);
		title.setForeground(ChartConstants.DEFAULT_LEGEND_FONT_COLOR);
		repaint();
	}

	void setEditingEnabled(boolean enabled) {
		editing = enabled;
	}

	/** Stops following the series. */
	void dispose() {
		graph.getDataSeries().deleteObserver(this);
	}

	@Override
	public void update(Observable o, Object arg) {
		refresh();
		chart.repaintPlot();
	}
}
