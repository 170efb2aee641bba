/*
 * Builds a Swing chart panel that arranges a title, a legend, an optional band swatch, zoom
 * buttons, three axis labels and a central Plot on a GridBagLayout, with every visual choice read
 * from a property map that holds defaults plus caller overrides. Series arrive as GraphModels or
 * as a DataSet that becomes one GraphModel per series; each model's renderer is bound to this
 * chart, and the legend is rebuilt from the model list. Axis, property and data-set callbacks
 * mostly lead to rebuild, which removes all children and lays the panel out again, so the plot and
 * label fields point to new objects afterwards. A left-to-right drag released over the plot trims
 * the data set to the selected x range and pushes the previous one onto a stack that undo and
 * reset pop. A right-click menu offers CSV export, a tab-separated clipboard copy and image
 * export.
 */
package com.nokia.widgets.chart.impl;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.ColorUtil;
import com.nokia.widgets.chart.Axis;
import com.nokia.widgets.chart.AxisFactory;
import com.nokia.widgets.chart.AxisListener;
import com.nokia.widgets.chart.Chart;
import com.nokia.widgets.chart.ChartProperties;
import com.nokia.widgets.chart.Renderer;
import com.nokia.widgets.chart.data.DataPoint;
import com.nokia.widgets.chart.data.DataSet;
import com.nokia.widgets.chart.data.DataSetListener;
import com.nokia.widgets.chart.data.RenderedSeries;
import com.nokia.widgets.chart.data.Series;
import com.nokia.widgets.labels.LabelWidget;
import com.nokia.widgets.util.IconImages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import javax.accessibility.AccessibleContext;
import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * ChartPanel is a swing component that encapsulates a Plot,Axes, and legend. <br>
 * 
 */
public class ChartPanel extends JPanel implements Chart, AxisListener,
		PropertyChangeListener, DataSetListener, ClipboardOwner, MouseListener,
		MouseMotionListener {

	/**
	 * Either a String, which addTitle swaps for a JLabel on the first layout pass, or any
	 * Component; applyFonts styles it only once it is a Component.
	 */
	private Object title;
	/**
	 * Each axis model may be null, and setAxis swaps them by type code: 2 for x, 0 for the left y
	 * axis, 1 for the right y axis.
	 */
	private AxisModel xAxisModel;

	private AxisModel yLeftAxisModel;

	private AxisModel yRightAxisModel;

	/**
	 * One model per displayed series, in the order the legend lists them; getGraphModels hands out
	 * this same list.
	 */
	private List<GraphModel> graphModels = new ArrayList<GraphModel>();

	/**
	 * Wraps legendPanel and carries the optional legend border; legendItems shows or hides both
	 * together.
	 */
	private JPanel legendContainer;

	/**
	 * Holds only SliderHelper children, because legendItems and clearData cast each child to
	 * SliderHelper before disposing it.
	 */
	private JPanel legendPanel;
	/**
	 * Set on legendContainer by legendItems when the legend-border property is true; the hide path
	 * clears the container border instead.
	 */
	private Border border = BorderFactory.createEmptyBorder();
	/**
	 * Recreated by every buildLayout call, so a reference kept from before a rebuild points to a
	 * plot that is no longer in the panel.
	 */
	private Plot plot;

	private JLabel xAxisLabel;
	private VerticalAxisLabel yLeftAxisLabel;
	private VerticalAxisLabel yRightAxisLabel;

	/**
	 * Raw map keyed by STRINGS entries; putDefaultProperties fills it before any caller override
	 * is merged in.
	 */
	private Map properties = new HashMap();

	/**
	 * While false, rebuild does nothing; switching it back on runs one rebuild. The zoom code also
	 * passes it as the isConnected flag when it installs a data set.
	 */
	private boolean automaticRepaintEnabled = true;

	/**
	 * Only stored and returned here; nothing in this class draws with it.
	 */
	private Renderer customRenderer;

	/**
	 * SliderHelper instances made by populateLegend; propertyChange refreshes each one when the
	 * watched property fires.
	 */
	private List legendItems = new ArrayList();

	/**
	 * replaceGraphModels overwrites this with a new internal DataSet of the models' series, and
	 * the setDataSet methods then replace it with the caller's set.
	 */
	private DataSet dataSet;

	/**
	 * Renderer given to series that later arrive through seriesAdded or seriesChanged without
	 * their own renderer.
	 */
	private Renderer defaultRenderer;
	/**
	 * Distinct renderers of the current models, kept in a HashSet so a renderer shared by several
	 * models appears once; mouse moves are forwarded to each.
	 */
	private Set<Renderer> renderers;

    /**
     * Passed to every GraphModel this class creates, including those built for zoomed and restored
     * data sets.
     */
    private boolean autoScale=true;
    /**
     * Swatch in the band-property strip; buildLayout recreates it and repaints it with the band
     * color when bands exist.
     */
    private ColorSwatch colorSwatch;
    /**
     * Built lazily on the first qualifying right click and reused for later clicks.
     */
    private JPopupMenu popupMenu;

    /**
     * selecting and dragStart are set by the first drag event and read on release to compute the
     * zoom range; zoomToSelection clears selecting.
     */
    private boolean selecting;
    private Point dragStart;
    /**
     * One ZoomState per applied zoom, the oldest at the bottom; while it is non-empty buildLayout
     * adds the undo and reset buttons and changes one legend anchor.
     */
    private Stack<ZoomState> zoomStack = new Stack<ZoomState>();
    private JPanel zoomButtonPanel;

    /**
     * Static and shared by all ChartPanel instances. At zero, its default, each labelled block
     * below takes one branch and stops; a nonzero value lets several blocks fall through to later
     * branches and blanks the axis label texts.
     */
    public static int flag;

    /**
     * 92 entries filled by the static initializer and read by index as property keys, menu and
     * button texts, a file suffix and system property names.
     */
    private static final String[] STRINGS;

	/**
	 * Constructs and initializes a new <code>ChartPanel</code>.<br>
	 * 
	 * @param title
	 *            The Chart title. This can be a string or a component.
	 * @param xAxisModel
	 *            The X axis model.
	 * @param yLeftAxisModel
	 *            The left side Y axis model. If null, the left Y axis label
	 *            is left empty.
	 * @param yRightAxisModel
	 *            The right side Y axis model. If null, the right Y axis label
	 *            is left empty.
	 * @param chartProperties
	 *            Optional properties for the chart. The properties are used to
	 *            render various aspects of the chart. See
	 *            {@link ChartProperties} for the default values.
	 */
	public ChartPanel(Object title, AxisModel xAxisModel,
			AxisModel yLeftAxisModel, AxisModel yRightAxisModel,
			Map chartProperties) {
		// A double-buffered panel on a GridBagLayout; buildLayout places every child by explicit
		// grid cell.
		super(new GridBagLayout(), true);

		this.title = title;
		this.xAxisModel = xAxisModel;
		this.yLeftAxisModel = yLeftAxisModel;
		this.yRightAxisModel = yRightAxisModel;
		renderers = new HashSet<Renderer>();

		// Defaults must be in place before overrides are merged and before buildLayout, which
		// unboxes several Boolean properties and would throw on a missing key.
		putDefaultProperties();

		if (chartProperties != null)
			setChartProperties(chartProperties);

		// Creates the plot, legend panels and axis labels; every later method that touches them
		// needs this step first.
		buildLayout();

		// Each non-null axis model reports changes to axisChanged, which rebuilds the layout;
		// clearData removes these listeners again.
		if (xAxisModel != null)
			this.xAxisModel.addAxisListener(this);

		if (yLeftAxisModel != null)
			this.yLeftAxisModel.addAxisListener(this);

		if (yRightAxisModel != null)
			this.yRightAxisModel.addAxisListener(this);

        // The panel-level mouse listener drives the popup menu and release handling; buildLayout
        // adds the motion listener to the plot itself.
        addMouseListener(this);
    }

	/**
	 * Constructs and initializes a new <code>ChartPanel</code> with the default
	 * properties. See
	 * {@link ChartPanel#ChartPanel(Object, AxisModel, AxisModel, AxisModel, Map)}.<br>
	 * 
	 * @param title The Chart title.
	 * @param xAxisModel The X axis model.
	 * @param yLeftAxisModel The left side Y axis model.
	 * @param yRightAxisModel The right side Y axis model.
	 */
	public ChartPanel(Object title, AxisModel xAxisModel,
			AxisModel yLeftAxisModel, AxisModel yRightAxisModel) {
		this(title, xAxisModel, yLeftAxisModel, yRightAxisModel,
				null);
	}

	/**
	 * Clears the graph models and the axis listeners, and resets the plot.
	 */
	public void resetChart() {
		// clearData detaches listeners and disposes the current plot before reset is called on
		// that same plot.
		clearData();
		plot.reset();
	}

	/**
	 * Chooses axis types from the first point of the first series only; an empty data set or a
	 * null first point leaves the axes unchanged. Each setAxis call rebuilds the layout, so the x
	 * label text is read from the label recreated by the y-axis step.
	 */
	public void updateAxes(DataSet data){
		if(data.getSeries().size()>0 && data.getSeries().get(0).getPointCount()>0){
			DataPoint value=data.getSeries().get(0).getPoints().get(0);


            // set the y axis
            if(value!=null){
                // Double and Float values get a double axis, Date a date axis, Long a long axis,
                // and any other type a category axis, all with type code 0 for the left y axis.
                yAxis: {
                    if(value.getY() instanceof Double || value.getY() instanceof Float){
                        this.setAxis(AxisFactory.createDoubleAxis(0,yLeftAxisLabel.getText(),data.getYValues()));
                        // With flag at zero, exactly one left y axis is set; otherwise a Double or
                        // Date value also reaches the later checks and ends with a category axis.
                        if (ChartPanel.flag == 0)
                            break yAxis;
                    }
                    if(value.getY() instanceof Date){
                        this.setAxis(AxisFactory.createDateAxis(0,yLeftAxisLabel.getText(),data.getYValues()));
                        if (ChartPanel.flag == 0)
                            break yAxis;
                    }
                    if(value.getY() instanceof Long){
                        this.setAxis(AxisFactory.createLongAxis(0,yLeftAxisLabel.getText(),data.getYValues()));
                        // A nonzero flag replaces the long axis just set with a category axis.
                        if (ChartPanel.flag != 0)
                            this.setAxis(AxisFactory.createCategoryAxis(0,yLeftAxisLabel.getText(),data.getYValues()));
                    }else{
                         this.setAxis(AxisFactory.createCategoryAxis(0,yLeftAxisLabel.getText(),data.getYValues()));
                    }
                }

                // set the x axis
                if(value.getX() instanceof Double || value.getX() instanceof Float){
                    this.setAxis(AxisFactory.createDoubleAxis(2, xAxisLabel.getText(),data.getXValues()));
                    if (ChartPanel.flag == 0)
                        return;
                }
                if(value.getX() instanceof Date){
                     this.setAxis(AxisFactory.createDateAxis(2, xAxisLabel.getText(),data.getXValues()));
                    if (ChartPanel.flag == 0)
                        return;
                }
                if(value.getX() instanceof Long){
                     this.setAxis(AxisFactory.createLongAxis(2, xAxisLabel.getText(),data.getXValues()));
                    if (ChartPanel.flag == 0)
                        return;
                }
                // Reached for any x type other than Double, Float, Date or Long, and, with a
                // nonzero flag, after those too.
                this.setAxis(AxisFactory.createCategoryAxis(2, xAxisLabel.getText(),data.getXValues()));
            }
		}
	}

    /**
     * Stops listening to any previously connected DataSet and drops the default renderer, so later
     * data-set events no longer reach this chart.
     */
    public void setGraphModels(List<GraphModel> models) {
        if(dataSet != null){
            dataSet.removeDataSetListener(this);
            dataSet = null;
            defaultRenderer = null;
        }

        // After this, dataSet holds a new internal DataSet of the models' series that this chart
        // does not listen to.
        replaceGraphModels(models);
    }

	/**
	 * Builds one GraphModel per series, all drawn by the given renderer; set must not be null.
	 */
	public void setDataSet (DataSet set, boolean autoScale, Renderer renderer, boolean isConnected){
		if(this.dataSet != null){
			this.dataSet.removeDataSetListener(this);
		}

		List<Series> series = set.getSeries();
		Iterator<Series> i = series.iterator();
		List<GraphModel> models = new ArrayList<GraphModel>();
        while(i.hasNext()) {
			Series s = i.next();
			models.add(new GraphModel(s,autoScale,renderer));
        }

        // replaceGraphModels installs its own internal DataSet, so the caller's set has to be
        // assigned after this call, not before.
        replaceGraphModels(models);
		this.dataSet = set;
        this.defaultRenderer = renderer;
		this.autoScale = autoScale;

		// When connected, additions, removals and changes in the set arrive through seriesAdded,
		// seriesRemoved and seriesChanged.
		if(isConnected){
			this.dataSet.addDataSetListener(this);
		}
	}

	/**
	 * Variant that takes each series' own renderer; series that are not RenderedSeries are skipped
	 * and do not appear in the chart or legend.
	 */
	public void setDataSet (DataSet set, boolean autoScale, boolean isConnected){
		if(this.dataSet != null){
			this.dataSet.removeDataSetListener(this);
		}

		List c = set.getSeries();
		Iterator i = c.iterator();
		List<GraphModel> models = new ArrayList<GraphModel>();
        while(i.hasNext()) {
			Object o = i.next();
			if(o instanceof RenderedSeries){
				RenderedSeries s = (RenderedSeries) o;
				models.add(new GraphModel(s,autoScale,s.getRenderer()));
			}
        }

        replaceGraphModels(models);
		this.dataSet = set;
		// defaultRenderer is left as it was, so seriesAdded keeps using the renderer from an
		// earlier call.
		this.autoScale = autoScale;

        if(isConnected){
		    this.dataSet.addDataSetListener(this);
        }

	}

	/**
	 * @param model
	 *            The graphModel to add to the chart.
	 */
	public void addGraphModel(GraphModel model) {

		// The renderer is bound to this chart before the model is listed, the legend rebuilt and
		// the plot repainted.
		model.getRenderer().setChart(this);
		graphModels.add(model);
		legendItems();
		plot.repaint();

		// The contains check keeps the series from being added twice when the call comes from
		// seriesAdded, where the series is already in the set.
		if (dataSet != null) {
			if (!dataSet.getSeries().contains(model.getSeries())) {
				dataSet.addSeries(model.getSeries());
			}
		}

	}

	/**
	 * Matches models by key; with flag at zero only the first match is removed, then the legend is
	 * rebuilt and the plot repainted.
	 */
	public void removeGraphModel(String graphKey) {
		for (Iterator<GraphModel> it = graphModels.iterator(); it.hasNext();) {
			GraphModel gm = it.next();
			if (gm.getKey().equals(graphKey)) {
				graphModels.remove(gm);
				if(flag==0)
					break;
			}
		}
		legendItems();
		plot.repaint();
	}

	/**
	 * Updates the label text and the plot directly without a rebuild; no axis listener is
	 * registered on the new model here.
	 */
	public void setXAxisModel(AxisModel xAxisModel) {
		this.xAxisModel = xAxisModel;
		if (this.xAxisModel != null) {
			xAxisLabel.setText(this.xAxisModel.getLabel());
            if (ChartPanel.flag != 0)
                xAxisLabel.setText("");
		} else {
			xAxisLabel.setText("");
		}
		plot.setXAxisModel(this.xAxisModel);
	}

	/**
	 * Same pattern as setXAxisModel for the left y axis, with an empty label text when the model
	 * is null.
	 */
	public void setYLeftAxisModel(AxisModel yLeftAxisModel) {
		this.yLeftAxisModel = yLeftAxisModel;
		if (this.yLeftAxisModel != null) {
			yLeftAxisLabel.setText(this.yLeftAxisModel.getLabel());
            if (ChartPanel.flag != 0)
                yLeftAxisLabel.setText("");
		} else {
			yLeftAxisLabel.setText("");
		}
		plot.setYLeftAxisModel(this.yLeftAxisModel);
	}

	/**
	 * Same pattern for the right y axis.
	 */
	public void setYRightAxisModel(AxisModel yRightAxisModel) {
		this.yRightAxisModel = yRightAxisModel;
		if (this.yRightAxisModel != null) {
			yRightAxisLabel.setText(this.yRightAxisModel.getLabel());
            if (ChartPanel.flag != 0)
                yRightAxisLabel.setText("");
		} else {
			yRightAxisLabel.setText("");
		}

		plot.setYRightAxisModel(this.yRightAxisModel);
	}

	/**
	 * @pi.exclude=true
	 */
	public void setCustomRenderer(Renderer renderer) {
		this.customRenderer = renderer;
	}

	/**
	 * @pi.exclude=true
	 */
	public Renderer getCustomRenderer() {
		return customRenderer;
	}

	/**
	 * Returns the live list, not a copy, so changes made by the caller bypass the legend and
	 * renderer bookkeeping.
	 */
	public List<GraphModel> getGraphModels() {
		return graphModels;
	}

	/**
	 * Sets any properties that are used to render the different parts of the
	 * chart. The properties set here will override any existing properties.
	 * 
	 * @param chartProperties
	 *            The new chart properties.
	 */
	public void setChartProperties(Map chartProperties) {
		// Merges the given entries without rebuilding, so they take effect at the next rebuild;
		// setProperty is the path that rebuilds at once.
		properties.putAll(chartProperties);
	}

	/**
	 * Gets a chart property.
	 */
	public Object getProperty(Object key) {
		return properties.get(key);
	}

	public void setGraphPaintingEnabled(boolean enabled) {
		// Painting is switched on the current plot only; a rebuild creates a new plot.
		plot.setGraphPaintingEnabled(enabled);

		if (enabled) {
			plot.repaint();
		}
	}

	/**
	 * Returns the accessible context of the plot, or null if there is no plot yet.
	 */
	public AccessibleContext getPlotAccessibleContext() {
		return plot == null ? null : plot.getAccessibleContext();
	}

	public void setEditingEnabled(boolean b) {
		// Applies to the legend sliders that exist now; items created by a later legendItems call
		// are not updated here.
		for (int i = 0; i < legendPanel.getComponents().length; i++) {
			Component c = legendPanel.getComponents()[i];
			if (c instanceof SliderHelper) {
				SliderHelper h = (SliderHelper) c;
				h.setEditingEnabled(b);
			}
		}
	}

	public void repaintChart() {
		plot.repaint();
	}

	/**
	 * Full teardown: removeAll drops every child, buildLayout recreates them from the current
	 * fields and properties, and legendItems fills the new, empty legend panel.
	 */
	public void rebuild() {
		if (automaticRepaintEnabled) {
			removeAll();
			buildLayout();
			legendItems();
			plot.repaint();
			repaint();
		}
	}

	/**
	 * @pi.exclude=true
	 */
	protected void legendItems() {
		// With no models, or with the legend-visible property false, the legend is hidden; with
		// flag at zero that ends the call.
		if (graphModels.isEmpty()
				|| !(Boolean) properties.get(STRINGS[0])){
			legendContainer.setBorder(null);
			legendPanel.setVisible(false);
			legendContainer.setVisible(false);
            if (ChartPanel.flag == 0)
                return;
        }

		// Each old item is disposed before removeAll so it can release whatever it holds before
		// being dropped.
		for (int i = 0; i < legendPanel.getComponentCount(); i++){
			SliderHelper h = (SliderHelper)legendPanel.getComponent(i);
			h.dispose();
		}

		legendPanel.removeAll();

		populateLegend();

		// The border is only added here, never removed on this path; the hide branch above is the
		// one that clears it.
		if ((Boolean) properties.get(STRINGS[1]))
			legendContainer.setBorder(border);
		legendPanel.setVisible(true);
		legendContainer.setVisible(true);
		legendContainer.revalidate();
		legendContainer.repaint();
	}

	/**
	 * Replaces the models and renderer set, binds each renderer to this chart and collects the
	 * models' series into a fresh DataSet. For example, three models sharing one renderer leave
	 * renderers with one entry and dataSet with three series.
	 */
	protected void replaceGraphModels(List<GraphModel> models) {
		graphModels.clear();
		renderers.clear();
		graphModels.addAll(models);
		this.dataSet = new DataSet();

		for (int i = 0; i < graphModels.size(); i++) {
			graphModels.get(i).getRenderer().setChart(this);
			renderers.add(graphModels.get(i).getRenderer());
			dataSet.addSeries(graphModels.get(i).getSeries());
		}

		legendItems();
		plot.repaint();
	}

	/**
	 * Puts a value under each STRINGS key used as a property. Readers cast these back to Boolean,
	 * Integer, Insets, Color and so on, so replacing one through setProperty with a value of
	 * another type makes the matching cast fail.
	 */
	private void putDefaultProperties() {
		properties.put(STRINGS[49], ChartProperties.DEFAULT_TITLE_FONT);
		properties.put(STRINGS[46], ChartProperties.DEFAULT_TITLE_COLOR);
		properties.put(STRINGS[35], ChartProperties.DEFAULT_AXIS_LABEL_FONT);
		properties.put(STRINGS[22], ChartProperties.DEFAULT_AXIS_LABEL_COLOR);

		properties.put(STRINGS[26], ChartProperties.DEFAULT_TICK_LABEL_FONT);

		properties.put(STRINGS[19], ChartProperties.DEFAULT_TICK_LABEL_COLOR);

		properties.put(STRINGS[53], ChartProperties.DEFAULT_LEGEND_FONT);

		properties.put(STRINGS[55], ChartProperties.DEFAULT_LEGEND_COLOR);

		properties.put(STRINGS[4], ChartProperties.DEFAULT_PLOT_BACKGROUND);
		properties.put(STRINGS[40], Boolean.TRUE);

		properties.put(STRINGS[31], ChartProperties.DEFAULT_GRID_COLOR);
		properties.put(STRINGS[6], ChartProperties.DEFAULT_GRID_STROKE);
		properties.put(STRINGS[13], ChartProperties.DEFAULT_AXIS_COLOR);

		properties.put(STRINGS[20], ChartProperties.DEFAULT_LEGEND_BORDER);

		properties.put(STRINGS[43], ChartProperties.DEFAULT_AXIS_STROKE);

		properties.put(STRINGS[48], false);

		properties.put(STRINGS[41], false);

		properties.put(STRINGS[18], ChartProperties.DEFAULT_MARKER_COLOR);

		properties.put(STRINGS[25], ChartProperties.DEFAULT_MARKER_STROKE);
		properties.put(STRINGS[28], ChartProperties.DEFAULT_BAND_COLOR);
		properties.put(STRINGS[9], ChartProperties.DEFAULT_SELECTION_COLOR);
		properties.put(STRINGS[29], ChartProperties.DEFAULT_HIGHLIGHT_COLOR);

		properties.put(STRINGS[42], ChartProperties.DEFAULT_TOOLTIP_FONT);
		properties.put(STRINGS[24], ChartProperties.DEFAULT_TOOLTIP_COLOR);

		properties.put(STRINGS[38], ChartProperties.DEFAULT_TOOLTIP_BACKGROUND);
		properties.put(STRINGS[54], ChartProperties.DEFAULT_BORDER_COLOR);

		properties.put(STRINGS[32], ChartProperties.DEFAULT_FOREGROUND);
		properties.put(STRINGS[21], 1);
		properties.put(STRINGS[5], ChartProperties.DEFAULT_LINE_STROKE);
		properties.put(STRINGS[12], ChartProperties.DEFAULT_POINT_SIZE);
		properties.put(STRINGS[15], ChartProperties.DEFAULT_BAR_WIDTH);
		properties.put(STRINGS[39], ChartProperties.DEFAULT_BAR_SPACING);
		properties.put(STRINGS[51], ChartProperties.DEFAULT_LEGEND_BACKGROUND);
		properties.put(STRINGS[27], ChartProperties.DEFAULT_LEGEND_SWATCH_SIZE);
		properties.put(STRINGS[23], ChartProperties.DEFAULT_LEGEND_ITEM_GAP);
		properties.put(STRINGS[16], ChartProperties.DEFAULT_PLOT_BORDER);
		properties.put(STRINGS[8], STRINGS[50]);
        properties.put(STRINGS[36], ChartProperties.DEFAULT_ZOOM_COLOR);
        properties.put(STRINGS[52], ChartProperties.DEFAULT_ZOOM_STROKE);

        properties.put(STRINGS[34], STRINGS[30]);

        properties.put(STRINGS[33],true);
        properties.put(STRINGS[37],true);

        properties.put(STRINGS[7], ChartProperties.DEFAULT_ANNOTATION_FONT);

        properties.put(STRINGS[44], ChartProperties.DEFAULT_ANNOTATION_COLOR);

        properties.put(STRINGS[14],new Insets(12, 12, 12, 12));
        properties.put(STRINGS[10],Color.WHITE);
		properties.put(STRINGS[17],STRINGS[47]);
        properties.put(STRINGS[11],true);
        properties.put(STRINGS[45],false);
	}

	/**
	 * Lays out the grid: title in row 0, left y label, plot and right y label in columns 0 to 2 of
	 * row 2, x label in row 3, with the legend cell chosen by the position property. xincr and
	 * yincr shift the main block right or down by one cell when the legend takes the left column
	 * or a row above.
	 */
	private void buildLayout() {

		Color popDownCol = (Color) getProperty(STRINGS[83]);
		Insets prefInsets = (Insets) getProperty(STRINGS[78]);

		JPanel propPanel = new JPanel();

		propPanel.setOpaque(false);

		propPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.gridx = 0;
		gbc2.gridy = 0;
		gbc2.insets = new Insets(0, 10, 0, 10);
		gbc2.anchor = GridBagConstraints.WEST;

		// A new swatch each build; the band-color step below repaints it with the band color when
		// bands are shown.
		colorSwatch = new ColorSwatch(25, 25,
				(Color) getProperty(STRINGS[74]));
		LabelWidget propertyName = new LabelWidget((String)getProperty(STRINGS[81]));

		colorSwatch.setMinimumSize(new Dimension(20, 20));
        propPanel.setBackground(Color.WHITE);
		propPanel.add(colorSwatch, gbc2);
		gbc2.gridx++;
		gbc2.weightx = .9;
		gbc2.fill = GridBagConstraints.HORIZONTAL;
		propPanel.add(propertyName, gbc2);

        // create a container for the legend items
        legendContainer = new JPanel(new GridBagLayout());
		legendContainer.setBackground(popDownCol);

        // create the legend panel
		legendPanel = new LegendPanel(this, new GridBagLayout());

		legendPanel.setBackground(popDownCol);
		// Boolean.TRUE.equals treats a missing or null property as false instead of throwing on
		// unboxing.
		if(Boolean.TRUE.equals(getPropertyByName(STRINGS[79])))
		{
			legendPanel.setBorder(BorderFactory.createEmptyBorder(6, 12, 4, 12));
            if (ChartPanel.flag != 0)
                legendPanel.setBorder(BorderFactory.createEmptyBorder(2, 2,
                        2, 2));
		}
		else
		{
			legendPanel.setBorder(BorderFactory.createEmptyBorder(2, 2,
					2, 2));
		}
        legendContainer.add(legendPanel, new GridBagConstraints(0, 0, 1, 1, 0,
                0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(2, 2, 2, 2), 0, 0));

		// The position string must not be null, since it is passed to compareTo.
		String pos = (String) getProperty(STRINGS[82]);
		int xincr = 0;
        int yincr=0;

		// Five placements: column 3 beside the right label; column 0 with xincr 1; row 1 above the
		// plot with yincr 1; row 2 with yincr 1, sharing a cell with the zoom buttons; otherwise
		// row 4 below the x label. With xincr 1 the plot lands in column 2 and the left label in
		// column 1.
		legendPosition: {
			if(STRINGS[84].compareTo(pos)==0){
				add(legendContainer, new GridBagConstraints(3, 2, 1, 1, 0, 0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 0, 0, prefInsets.right), 0, 0));
				if (ChartPanel.flag == 0)
					break legendPosition;
			}
			if(STRINGS[75].compareTo(pos)==0){
				add(legendContainer, new GridBagConstraints(0, 2, 1, 1, 0, 0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, prefInsets.left, 0,
								0), 0, 0));
				xincr = 1;
				if (ChartPanel.flag == 0)
					break legendPosition;
			}
			if(STRINGS[77].compareTo(pos)==0){
				add(legendContainer, new GridBagConstraints(1, 1, 1, 1, 0, 0,
						GridBagConstraints.SOUTH, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 0), 0, 0));
	            yincr = 1;
				if (ChartPanel.flag == 0)
					break legendPosition;
	        }
			if(STRINGS[87].compareTo(pos)==0){
	           // This cell is also where the zoom buttons go, anchored LINE_END, so the legend
	           // moves to the south edge while zoom buttons are present and sits east otherwise.
	           int anchor=GridBagConstraints.SOUTH;
	           if (zoomStack.isEmpty())
	               anchor=GridBagConstraints.EAST;

	            add(legendContainer, new GridBagConstraints(1, 2, 1, 1, 0, 0,
						anchor, GridBagConstraints.NONE,
						new Insets(0, 0, 0, prefInsets.right), 0, 0));
	            yincr = 1;
				if (ChartPanel.flag == 0)
					break legendPosition;
	        }
			add(legendContainer, new GridBagConstraints(1, 4, 1, 1, 0, 0,
					GridBagConstraints.NORTH, GridBagConstraints.NONE,
                    new Insets(0, 0, prefInsets.bottom, 0), 0, 0));
		}

		setBackground(popDownCol);
		addTitle(prefInsets, xincr, yincr);

		// Both Boolean properties must be present, and xAxisModel must be non-null when they are
		// true. A gridwidth of 0 (REMAINDER) lets the strip span the rest of its row.
		if (((Boolean)getProperty(STRINGS[86])).booleanValue()
				&& ((Boolean) getProperty(STRINGS[76])).booleanValue()) {
            if(xAxisModel.getBands()!=null && xAxisModel.getBands().size()>0){
                Color c = (Color) getProperty(STRINGS[85]);
				colorSwatch.color = c;
				add(propPanel, new GridBagConstraints(0 + xincr, 1 + yincr, 0,
					1, 0, 0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0,
					0));
            }
		}

         // The buttons appear only after at least one zoom, and undoZoom rebuilds so they
         // disappear once the stack is empty.
         if (((Boolean) getProperty(STRINGS[80]))
                    && !zoomStack.isEmpty()) {
                zoomButtonPanel = createZoomButtons();
				add(zoomButtonPanel, new GridBagConstraints(1 + xincr, 1 + yincr,
						1, 1, 0, 0, GridBagConstraints.LINE_END,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0,
						0));
        }

        // create the plot
		plot = new Plot(this, xAxisModel,
				yLeftAxisModel, yRightAxisModel);
		// Weights of 1.0 in both directions give the plot all spare space; the labels and legend
		// keep their preferred sizes.
		add(plot, new GridBagConstraints(1 + xincr, 2 + yincr, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
        // Drag and hover events come from the plot, not from the panel, so these handlers see plot
        // coordinates.
        plot.addMouseMotionListener(this);

		// Labels must be created after the plot and before applyFonts, which sets fonts on all
		// three.
		addYLeftAxisLabel(prefInsets, xincr, yincr);
		addYRightAxisLabel(prefInsets, xincr, yincr);
		addXAxisLabel(prefInsets, xincr, yincr);

		applyFonts();
	}

	protected void addTitle(Insets prefInsets, int xincr, int yincr) {
		int posTop = 12;
		if (legendContainer.isVisible())
			posTop = 0;

		// A String title is swapped for a JLabel the first time, so later rebuilds take the
		// Component branch and reuse that label; the dark blue set here is overridden by
		// applyFonts.
		if (title instanceof String) {
			title = new JLabel((String)title);
			((JLabel) title).setForeground(new Color(0, 0, 102));
			// gridwidth 0 (REMAINDER) lets the title span the whole first row, starting after any
			// left legend column.
			add((JLabel) title, new GridBagConstraints(0 + xincr, 0, 0, 1,
					0, 0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets(
							prefInsets.top, prefInsets.left, posTop, 0), 0, 0));
            if (ChartPanel.flag == 0)
                return;
        }
		if (title instanceof Component) {
			add((Component) title, new GridBagConstraints(0 + xincr, 0, 0, 1,
					0, 0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL, new Insets(
							prefInsets.top, prefInsets.left, posTop, 0), 0, 0));

		}
	}

	/**
	 * The x label is empty when there is no model or when the hide property is true; the empty
	 * label still takes its grid cell.
	 */
	protected void addXAxisLabel(Insets prefInsets, int xincr, int yincr) {
		if (xAxisModel != null
				&& !(Boolean) getProperty(STRINGS[88])) {
			xAxisLabel = new JLabel(xAxisModel
					.getLabel());
            if (ChartPanel.flag != 0)
                xAxisLabel = new JLabel("");

		} else {
			xAxisLabel = new JLabel("");

		}

		add(xAxisLabel, new GridBagConstraints(1 + xincr, 3 + yincr, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, prefInsets.bottom, 0), 0, 0));

    }

	/**
	 * Unlike the left and x labels, no hide property is checked for the right label; only a null
	 * model empties it.
	 */
	protected void addYRightAxisLabel(Insets prefInsets, int xpos, int ypos) {
		if (yRightAxisModel != null) {
			yRightAxisLabel = new VerticalAxisLabel(yRightAxisModel
					.getLabel(), false, this);
            if (ChartPanel.flag != 0)
                yRightAxisLabel = new VerticalAxisLabel("", false, this);

		} else {
			yRightAxisLabel = new VerticalAxisLabel("", false, this);
		}
		// weighty 1.0 lets the label column stretch with the plot row.
		add(yRightAxisLabel, new GridBagConstraints(2 + xpos, 2 + ypos, 1, 1, 0,
				1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, prefInsets.right), 0, 0));

	}

	/**
	 * Left y label, placed in column 0 plus xincr with the preferred left inset.
	 */
	protected void addYLeftAxisLabel(Insets prefInsets, int xpos, int ypos) {
		if (yLeftAxisModel != null
				&& !(Boolean) getProperty(STRINGS[72])) {
			yLeftAxisLabel = new VerticalAxisLabel(yLeftAxisModel
					.getLabel(), false, this);
            if (ChartPanel.flag != 0)
                yLeftAxisLabel = new VerticalAxisLabel("", false, this);

		} else {
			yLeftAxisLabel = new VerticalAxisLabel("", false, this);
		}
		add(yLeftAxisLabel, new GridBagConstraints(0 + xpos, 2 + ypos, 1, 1, 0,
				1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, prefInsets.left, 0, 0), 0, 0));

	}

	/**
	 * Font sizes add the look-and-feel offset to the configured size; for example a 12-point font
	 * with an offset of 2 becomes a 14-point derived font.
	 */
	private void applyFonts() {

		if (title instanceof Component) {
			Font f = (Font) getProperty(STRINGS[56]);
			f = f.deriveFont((float) (f.getSize() + NokiaLookAndFeel
					.getFontSizeOffset()));
			((Component) title).setForeground((Color) getProperty(STRINGS[59]));
			((Component) title).setFont(f);
		}

		// One font and one color are shared by all three axis labels.
		Font f2 = (Font) getProperty(STRINGS[58]);
		f2 = f2.deriveFont((float) (f2.getSize() + NokiaLookAndFeel
				.getFontSizeOffset()));
		Color c = (Color) getProperty(STRINGS[57]);

		xAxisLabel.setForeground(c);
		yLeftAxisLabel.setForeground(c);
		yRightAxisLabel.setForeground(c);
		xAxisLabel.setFont(f2);
		yLeftAxisLabel.setFont(f2);
		yRightAxisLabel.setFont(f2);
	}

	/**
	 * Fills legendPanel column by column: gbc.gridy counts down each column and wraps to the next
	 * column when it reaches rows.
	 */
	private void populateLegend() {

		GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						0, 0, 0, 8), 0, 0);

		int numCols = ChartProperties.DEFAULT_LEGEND_COLUMNS;
		// An explicit column property wins and, with flag at zero, skips the automatic rule; with
		// more than 8 models the count becomes models/4+1 when that is at most 4. For example 10
		// models give 3 columns, while 20 would give 6 and keep the default.
		columns: {
			if (properties.get(STRINGS[69]) != null) {
				numCols = ((Integer) properties.get(STRINGS[68])).intValue();
				if (ChartPanel.flag == 0)
					break columns;
			}
			if (graphModels.size() > 8) {
				int cols=(graphModels.size() / 4) + 1;
				numCols=cols<=4?cols:numCols;

			}
		}

		List<GraphModel> gms = new ArrayList<GraphModel>(graphModels);

		int len = gms.size();
		// Ceiling division; 10 models in 3 columns give 4 rows. numCols must be positive, since
		// zero here would divide by zero.
		int rows = len % numCols == 0 ? len / numCols : (len / numCols) + 1;

		// The copy is reversed, so the order of graphModels itself stays unchanged.
		boolean isForward = (Boolean) properties.get(STRINGS[67]);
		if(!isForward)
			Collections.reverse(gms);

		legendItems.clear();

		for (int i = 0; i < gms.size(); i++) {
			GraphModel gm = gms.get(i);
			SliderHelper helper = new SliderHelper(this, gm);
			helper.setToolTipText(gm.getToolTipText());
			legendItems.add(helper);
			legendPanel.add(helper, gbc);
			gbc.gridy++;
			// A right gap of 8 separates columns and is dropped while filling the last column.
			if (gbc.gridx == numCols - 1){
				gbc.insets = new Insets(0, 0, 0, 0);
				if (ChartPanel.flag != 0)
					gbc.insets = new Insets(0, 0, 0, 8);
            } else{
				gbc.insets = new Insets(0, 0, 0, 8);
            }
            if (gbc.gridy == rows) {
                gbc.gridy = 0;
                gbc.gridx++;
            }
		}
	}

	/*
	 * Label that paints a filled color square inside a light gray frame.
	 */
	static class ColorSwatch extends JLabel {
		private Color color;

		private int width;

		private int height;

		ColorSwatch(int width, int height, Color color) {
			this.width = width;
			this.height = height;
			this.color = color;
			setPreferredSize(new Dimension(this.width, this.height));
		}

		public void setPaintColor(Color col) {
			color = col;
		}

		@Override
		public void paint(Graphics g) {
			g.setColor(color);
			g.fillRect(2, 2, width - 4, height - 4);
			g.setColor(Color.LIGHT_GRAY);
			g.drawRect(0, 0, width - 1, height - 1);
			super.paint(g);
		}
	}

    /**
	 * <p>
	 * {@inheritDoc}
	 */
	@Override
	public void setProperty(String propertyName, Object value) {
		// Rebuilds only when the value changes; setting an equal value is a no-op, while setting
		// null rebuilds on every call because the old value then reads as null.
		Object oldValue = properties.get(propertyName);

		if (oldValue == null || !oldValue.equals(value)) {
			properties.put(propertyName, value);
			rebuild();
		}
	}

	/**
	 * <p>
	 * {@inheritDoc}
	 */
	@Override
	public JPanel getChartPanel() {
		return this;
	}

	/**
	 * <p>
	 * {@inheritDoc}
	 */
	@Override
	public Map getProperties() {
		return properties;
	}

    /**
     * <p>
     * {@inheritDoc}
     */
    @Override
    public void setAxis(Axis axis) {
        // Type 2 replaces the x model, 0 the left y model and 1 the right y model, each followed
        // by one rebuild; any other type just rebuilds. The axis must be an AxisModel, and no
        // listener is registered on it.
        int type = axis.getType();
        if(type==2){
             xAxisModel =(AxisModel)axis;
             if (ChartPanel.flag == 0) {
                rebuild();
                return;
            }

        }
        if(type==0){
             yLeftAxisModel=(AxisModel)axis;
            if (ChartPanel.flag == 0) {
                rebuild();
                return;
            }
        }
        if(type==1){
            yRightAxisModel=(AxisModel)axis;
        }


        rebuild();

    }

    /**
     * <p>
     * {@inheritDoc}
     */
    @Override
    public Object getPropertyByName(String name) {
        return getProperties().get(name);
    }

	/**
	 * <p>
	 * {@inheritDoc}
	 */
	@Override
	public void setAutomaticRepaintEnabled(boolean enabled) {
		// Only a false-to-true change rebuilds, which applies any changes that arrived while
		// rebuilds were suppressed.
		boolean old = automaticRepaintEnabled;
		automaticRepaintEnabled = enabled;
		if (enabled && !old) {
			rebuild();
		}
	}

    /**
     * <p>
     * {@inheritDoc}
     */
    @Override
    public Axis getAxis(int type) {
        // Uses the same type codes as setAxis; an unknown code returns null.
        if(type==2){
            return xAxisModel;
        }
        if(type==0){
            return yLeftAxisModel;
        }
        if(type==1){
            return yRightAxisModel;
        }

        return null;
    }

    /**
     * <p>
     * {@inheritDoc}
     */
    @Override
    public void exportImage(final String targetFile) {
        // Off the event thread, the method calls itself on that thread and waits; with flag at
        // zero a failed hand-off ends the call without writing anything.
        if (!SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        exportImage(targetFile);
                    }
                });
                return;
            } catch (Exception e) {
                if (ChartPanel.flag == 0)
                    return;

            }
        }

        // Write failures are swallowed, so the caller gets no signal that no file was produced.
        try {
            ImageIO.write((BufferedImage) toImage(), STRINGS[73], new  File(targetFile));
        } catch (IOException e) {
        }
    }

    /**
     * <p>
     * {@inheritDoc}
     */
    @Override
    public Image toImage() {
        // An unsized panel, as before it is shown, is sized to its preferred size and laid out so
        // there is something to paint.
        Dimension d = getSize();
        if(d.width == 0){
            d = getPreferredSize();
            setSize(d);
            doLayout();
        }

        // Opacity is forced on so the background is painted into the image, then restored to the
        // caller's setting.
        boolean opaque = isOpaque();

        setOpaque(true);

        BufferedImage i = IconImages.createCompatibleImage(d.width, d.height);
        Graphics2D g = i.createGraphics();
        g.setClip(new Rectangle(0, 0, d.width, d.height));

        paint(g);
        g.dispose();

        setOpaque(opaque);

        return i;
    }

    /**
     * <p>
     * {@inheritDoc}
     */
    @Override
    public Color getBackground(){
         // Falls back to a color looked up by key when no background has been set.
         return super.getBackground() != null ? super.getBackground() : ColorUtil.getColor(STRINGS[91]);

    }

    @Override
    public void clearData(){
        // Empties the models and legend, detaches from the axis models and the data set, and
        // disposes the plot; the axis fields and the layout remain, so the chart can be filled
        // again.
        graphModels.clear();
		for (int i = 0; i < legendPanel.getComponentCount(); i++)
		{
			SliderHelper h = (SliderHelper)legendPanel.getComponent(i);
			h.dispose();
		}
		legendPanel.removeAll();

		if(xAxisModel != null)
			xAxisModel.removeAxisListener(this);


		if(yLeftAxisModel != null)
			yLeftAxisModel.removeAxisListener(this);

		if(yRightAxisModel != null)
			yRightAxisModel.removeAxisListener(this);

		// Also forgets the default renderer and the renderer set, so later mouse moves reach no
		// renderer until new models are installed.
		if(dataSet != null){
			dataSet.removeDataSetListener(this);
			dataSet = null;
			defaultRenderer = null;
			renderers.clear();
		}
		plot.dispose();

	}



    /**
     * <p>
     * {@inheritDoc}
     */
    @Override
    public void setTitle(Object title) {
        // A new String title becomes a new JLabel during the rebuild.
        this.title = title;
        rebuild();
    }

    /**
     * <p>
     * {@inheritDoc}
     */
    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        // Reacts to one property name only, refreshing legend items, label fonts and the plot in
        // place without a rebuild.
        if(STRINGS[90].equals(pce.getPropertyName())){
            for (int i = 0; i < legendItems.size(); i++) {
                SliderHelper sh = (SliderHelper)legendItems.get(i);
                sh.refresh();
            }

            applyFonts();

            plot.refresh();
            plot.repaint();

        }
    }

    /**
     * <p>
     * {@inheritDoc}
     */
    @Override
    public void axisChanged(Axis axis) {
        // Any change in a listened axis model rebuilds the whole layout.
        rebuild();

    }

    @Override
    public void seriesAdded(DataSet data,Series series){
        // Data-set callback: the new series gets the default renderer, then the axes are
        // recomputed from the set's first point.
        GraphModel gm = new GraphModel(series,autoScale,defaultRenderer);
        addGraphModel(gm);
        updateAxes(data);
    }

    @Override
    public void seriesRemoved(DataSet data,Series series){
        // Removal goes by series key, so any model with that key is affected.
        removeGraphModel(series.getKey());
         updateAxes(data);
    }

    @Override
    public void seriesChanged(DataSet data,Series series){
        // Replaces the model with the same key at the same index, so the legend order is kept; a
        // RenderedSeries keeps its own renderer. When no key matches nothing is replaced, but the
        // legend and axes are still refreshed.
        GraphModel gm = null;
        for (int i = 0; i < graphModels.size(); i++) {
            if(graphModels.get(i).getKey().equals(series.getKey())){
                graphModels.remove(i);

                if(series instanceof RenderedSeries){
                    gm = new GraphModel(series,autoScale,((RenderedSeries)series).getRenderer());

                }else
                    gm = new GraphModel(series,autoScale,defaultRenderer);

                graphModels.add(i,gm);
                break;
            }
		}

        if(gm != null){
            gm.getRenderer().setChart(this);
        }

        legendItems();
        updateAxes(data);
        plot.repaint();

    }

    @Override
    public void copyToClipboard(){
       // Builds a tab-separated table: a header of the left axis label and the series keys, then
       // one row per point index with the first series' x and each series' y. It needs at least
       // one series, and every series needs as many points as the first.
       String LINE_SEPARATOR = System.getProperty(STRINGS[2]);

       List<Series> series= dataSet.getSeries();

       StringBuffer dataString = new StringBuffer();
       dataString.append(yLeftAxisModel.getLabel()+'\t');
       for(int i=0;i<series.size();i++){
         dataString.append(series.get(i).getKey());
         if(i<series.size()-1){  // Don't add tab on last one
             dataString.append('\t');
         }
       }
       dataString.append(LINE_SEPARATOR);
       // For two series A and B with two points each, the rows read x0, a0, b0 and x1, a1, b1
       // under the header label, A, B. Each pass replaces the clipboard contents with all rows so
       // far, so the final call holds the full table; with no points nothing is copied.
       for(int j=0 ; j < series.get(0).getPointCount(); j++) {
           final int ROW_SIZE = series.size() + 1;
           for (int k=0; k < ROW_SIZE; k++){
               if (k == 0){
                   dataString.append(dataSet.getSeries().get(0).getPoints().get(j).getX().toString());
               } else {
                   dataString.append(dataSet.getSeries().get(k-1).getPoints().get(j).getY().toString());
               }
               if(k == series.size()){
                   dataString.append(LINE_SEPARATOR);
               }else{
                   dataString.append('\t');
               }
           }
           StringSelection stString = new StringSelection(dataString.toString());

           try {
               Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stString,this);
           } catch (Exception e) {
               e.printStackTrace();
           }
       }
   }

    @Override
    public void exportCsv(String filePath) {
		// Asks for a target file, then writes one row per distinct x value across all series, with
		// a column per series and an empty cell where a series has no point at that x.
		String LINE_SEPARATOR = System.getProperty(STRINGS[61]);
        File selectedFile;
        JFileChooser fileChooser = filePath != null ? new JFileChooser(filePath) : new JFileChooser();
        CsvFileFilter fileFilter = new CsvFileFilter(this);
        fileChooser.setFileFilter(fileFilter);

        int result = fileChooser.showSaveDialog(ChartPanel.this);

        if (result == JFileChooser.APPROVE_OPTION ) {
            selectedFile = fileChooser.getSelectedFile();

            // When the CSV filter is active and the chosen name has no dot, the suffix from
            // STRINGS is appended.
            if((fileChooser.getFileFilter() == fileFilter)&&
                    (fileChooser.getSelectedFile().toString().lastIndexOf('.') == -1)) {
                selectedFile = new File(fileChooser.getSelectedFile().getPath() + STRINGS[60]);
            }

            // Distinct x values in order of first appearance, compared with equals; each check
            // scans the whole vector.
            Vector<Object> xAxisVector = new Vector<Object>();

            Series series;
            for(int i=0 ; i < dataSet.getSeriesCount() ; i++){
                series = dataSet.getSeries().get(i);

                List<Object> seriesList = series.getXValues();
                for(int k = 0; k < seriesList.size(); k++){
                    if(!xAxisVector.contains(seriesList.get(k)))
                        xAxisVector.add(seriesList.get(k));
                }
            }

            // gridArray[k][j] holds series k's y at the j-th distinct x; when a series has several
            // points at that x, the last one wins, and cells left null become empty fields.
            Object gridArray[][] = new Object[dataSet.getSeriesCount()][xAxisVector.size()];

            for(int j=0 ; j < xAxisVector.size() ; j++){

                for(int k=0 ; k < dataSet.getSeriesCount() ; k++){
                    series = dataSet.getSeries().get(k);
                    List<DataPoint> points = series.getPoints();

                    for(int m = 0; m < points.size() ; m++){
                        if(points.get(m).getX().equals(xAxisVector.get(j))){
                            gridArray[k][j] = points.get(m).getY();
                        }
                    }
                }
            }
            try {
                FileWriter fileWriter = new FileWriter(selectedFile);
                List<Series> seriesList = dataSet.getSeries();
                fileWriter.write(yLeftAxisModel.getLabel()+',');

                for(int l=0;l<seriesList.size();l++){
                    fileWriter.write(seriesList.get(l).getKey());
                    if(l<seriesList.size()-1){
                        fileWriter.write(',');
                    }
                }
                fileWriter.write(LINE_SEPARATOR);
                // For series A at x 1 and 2 and series B at x 2 and 3, the rows read 1,a1, then
                // 2,a2,b2 then 3,,b3.
                for(int m=0 ; m < xAxisVector.size()  ; m++) {
                    for(int n=0 ; n < dataSet.getSeriesCount() + 1; n++){
                        if(n == 0){
                            fileWriter.write(xAxisVector.get(m).toString());
                        }else if (gridArray[n-1][m] != null){
                            fileWriter.write(gridArray[n-1][m].toString());
                        }
                        if(n == dataSet.getSeriesCount()){
                            fileWriter.write(LINE_SEPARATOR);
                        }else{
                            fileWriter.write(',');
                        }
                    }
                }
                fileWriter.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void exportCsvDialog() {
        exportCsv(null);
    }

    /**
     * <p/>
     * {@inheritDoc}
     */
    @Override
    public void lostOwnership(Clipboard contents, Transferable owner) {
    }

    /**
     * <p/>
     * {@inheritDoc}
     */
    @Override
    public void mouseClicked(MouseEvent e) {
         // Both properties must be present and true for the menu to work; a right click builds the
         // menu once and shows it at the click's screen position.
         if (getPropertyByName(STRINGS[64])!=null){
             if((Boolean)getPropertyByName(STRINGS[63])){
        if (e.getButton() == MouseEvent.BUTTON3){

            if (popupMenu==null){
               popupMenu=new JPopupMenu();
                JMenuItem csv =new JMenuItem(STRINGS[66]);
                JMenuItem tab =new JMenuItem(STRINGS[65]);
                csv.addActionListener(new ActionListener(){
                    @Override
                    public void actionPerformed(ActionEvent e){
                        popupMenu.setVisible(false);
                        exportCsvDialog();

                    }
                });

                tab.addActionListener(new ActionListener(){
                    @Override
                    public void actionPerformed(ActionEvent e){
                        popupMenu.setVisible(false);
                        copyToClipboard();

                    }
                });

                popupMenu.add(csv);
                popupMenu.add(tab);
                JMenuItem image=new JMenuItem(STRINGS[62]);

                // The chosen path is passed to exportImage as it is, with no suffix added.
                image.addActionListener(new ActionListener(){
                    @Override
                    public void actionPerformed(ActionEvent e){
                        popupMenu.setVisible(false);
                        JFileChooser chooser=new JFileChooser();
                        int result = chooser.showSaveDialog(null);


                        if (result == JFileChooser.APPROVE_OPTION ) {
                            File writeFile = chooser.getSelectedFile();
                            String fileLocation=writeFile.getPath();
                            exportImage(fileLocation);
                        }
                    }
                });

                popupMenu.add(image);

            }
            // Screen position is the clicked component's screen origin plus the click offset; for
            // an origin at (100, 200) and a click at (30, 40) the menu opens at (130, 240).
            Component c=e.getComponent();
            Point p=c.getLocationOnScreen();
            p.x+=e.getX();
            p.y+=e.getY();
            popupMenu.setLocation(p);
            popupMenu.setVisible(true);
            if (ChartPanel.flag == 0)
                return;
        }
    // Any other click closes an open menu.
    if (popupMenu!= null)
        popupMenu.setVisible(false);

}
    }

    }


    /**
     * <p/>
     * {@inheritDoc}
     */
    @Override
    public void mouseEntered(MouseEvent e) {
         }


    /**
     * <p/>
     * {@inheritDoc}
     */
    @Override
    public void mouseExited(MouseEvent e) {
            // The exit event is forwarded as a move to the default renderer and to each
            // motion-listening renderer in the set, then the plot repaints; a default renderer
            // that is also in the set receives it twice.
            if (defaultRenderer instanceof MouseMotionListener) {
                ((MouseMotionListener) defaultRenderer).mouseMoved(e);
            }
            for (Renderer r : renderers) {
                if (r instanceof MouseMotionListener) {
                    ((MouseMotionListener) r).mouseMoved(e);
                }
            }
            plot.repaint();

    }

    /**
     * <p/>
     * {@inheritDoc}
     */
    @Override
    public void mousePressed(MouseEvent e) {

    }

    /**
     * <p/>
     * {@inheritDoc}
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        // Zooms only when the zoom property is true, the release comes from the plot, the left
        // button was used and a drag began.
        if ((Boolean)getPropertyByName(STRINGS[89])
                && e.getComponent()==plot
                && e.getButton()==MouseEvent.BUTTON1
                && selecting){

                zoomToSelection(e);

        }

    }

    /**
     * Walks the data set's x values in order. The low end is the value just before the first one
     * at or past the drag start, and the high end is the first one at or past the release point.
     * Missing ends fall back to the axis defaults.
     */
    private Range findZoomRange(Object defaultMin, Object defaultMax, MouseEvent e) {

        Object min = null;
        Object max = null;

        Object previous = null;
        for (Object x : dataSet.getXValues()) {
            double xPos = plot.getXPosition(x);

            if (xPos >= e.getX() && min == null) {
                min = x;
            }

            // When the very first value already lies past the drag start, previous is null, max
            // stays null and the next value sets it to the first one.
            if (xPos >= dragStart.x && max == null) {
                max = previous;
            }

            previous = x;
        }

        min = (min == null) ? defaultMax : min;
        max = (max == null) ? defaultMin : max;

        // Values at pixels 50, 150, 250 and 350 with a drag from 100 to 300 give 50 to 350, one
        // point past each edge. Dragging from 300 back to 100 gives min 150 and max 250, which
        // fails this check and yields an empty range.
        if (max instanceof Comparable && min instanceof Comparable) {
            if (((Comparable<Object>) min).compareTo(max) <= 0) {   // no zooming on no range
                return new Range(null, null);
            }
        }

        // Arguments are swapped here, so the returned min is the low end found from the drag start
        // and max is the high end found from the release.
        return new Range(max, min);
    }

    /**
     * Trims every series to the chosen x range, records the previous state for undo and installs
     * the trimmed set with clipped annotations.
     */
    private void zoomToSelection(MouseEvent e) {
        selecting = false;

        Object min = xAxisModel.getValues().get(0);
        Object max = xAxisModel.getValues().get(xAxisModel.getValues().size() - 1);

        // get the min/max values for x axis
        Range range = findZoomRange(min, max, e);
        if (!range.isValid()) {
            return;
        }

        // Reference comparison with the axis ends: a range that falls back to both full-axis ends
        // produces no zoom.
        if (range.getMin() == min && range.getMax() == max) {
             return; // no actual zoom range was found
        }

        List<Series> newSet = new ArrayList<Series>();
        List<Series> saveSet = new ArrayList<Series>();

        // go through series and trim
        for (Series renderedSeries : dataSet.getSeries() ) {
            // Each series must contain both boundary values, since a missing one gives index -1
            // and subList then throws.
            int minIndex = renderedSeries.getXValues().indexOf(range.getMin());
            int maxIndex = renderedSeries.getXValues().indexOf(range.getMax());
            maxIndex += 1; // add 1 since sub list is exclusive of end index

            Series newSeries=null;
            Series saveSeries=null;

            if (renderedSeries instanceof RenderedSeries) {
                RenderedSeries series = (RenderedSeries) renderedSeries;

                newSeries = new RenderedSeries(series, series.getRenderer());
                newSeries.setLabel(series.getLabel());
                newSeries.setValues(series.getXValues().subList(minIndex, maxIndex),
                        series.getYValues().subList(minIndex, maxIndex));

                saveSeries = new RenderedSeries(series, series.getRenderer());
                saveSeries.setLabel(series.getLabel());
                saveSeries.setValues(series.getXValues(), series.getYValues());

            } else {
                newSeries =
                        Series.create(renderedSeries.getKey(),
                                renderedSeries.getLabel(),
                                renderedSeries.getXValues().subList(minIndex, maxIndex),
                                renderedSeries.getYValues().subList(minIndex, maxIndex));

                //save series
                saveSeries =
                        Series.create(renderedSeries.getKey(), renderedSeries.getLabel(), renderedSeries.getXValues(), renderedSeries.getYValues());
            }

            newSeries.setStyle(renderedSeries.getStyle());
            newSet.add(newSeries);

            saveSet.add(saveSeries);
        }

        // Bands and markers from the x axis are clipped to the zoom range; the markers travel in
        // the list named for y annotations.
        List<AxisModel.Annotation> xAnnotations = filterAnnotations(range.getMin(), range.getMax(), xAxisModel.getBands());
        List<AxisModel.Annotation> yAnnotations = filterAnnotations(range.getMin(), range.getMax(), xAxisModel.getMarkers());

	    // The snapshot holds the current data set and the axis's band and marker lists before the
	    // zoomed set is installed.
	    ZoomState state = new ZoomState(dataSet, xAxisModel.getBands(), xAxisModel.getMarkers());
        zoomStack.push(state);

	    setZoomedDataSet(newSet);
	    applyZoomAnnotations(xAnnotations, yAnnotations);
        rebuild();
    }

    /**
     * The first series decides the path: RenderedSeries keep their own renderers, others get the
     * default renderer. The list must not be empty, since the first element is read.
     */
    private void setZoomedDataSet(List<Series> newSet) {
        Series[] seriesArray = new Series[newSet.size()];
        DataSet newDataSet = new DataSet(newSet.toArray(seriesArray));
        if (newSet.get(0) instanceof RenderedSeries){
           setDataSet(newDataSet, autoScale,automaticRepaintEnabled);
            updateAxes(newDataSet);
            if (ChartPanel.flag == 0)
                return;
        }

        setDataSet(newDataSet, autoScale, defaultRenderer,automaticRepaintEnabled);
        updateAxes(newDataSet);
    }

    /**
     * Adds the clipped markers and bands to the x axis model; entries of other types in either
     * list are skipped.
     */
    private void applyZoomAnnotations(List<AxisModel.Annotation> xAnnotations, List<AxisModel.Annotation> yAnnotations) {
        if (!yAnnotations.isEmpty()) {
            for (AxisModel.Annotation annotation : yAnnotations) {
                if (annotation instanceof AxisModel.Marker) {
                    AxisModel.Marker marker = (AxisModel.Marker) annotation;
                    xAxisModel.addMarker(marker.getStart(), marker.getEnd(), marker.getDescription());
                }
            }
        }

        if (!xAnnotations.isEmpty()) {
            for (AxisModel.Annotation annotation : xAnnotations) {
                if (annotation instanceof AxisModel.Band) {
                    AxisModel.Band band = (AxisModel.Band) annotation;
                    xAxisModel.addBand(band.getLowerBound(), band.getUpperBound());
                }
            }
        }
	}

    // Used by the zoom button actions.
    static void undoZoom(ChartPanel chart, boolean complete) {
        chart.undoZoom(complete);
    }

    /**
     * With complete true, the oldest state, the one before the first zoom, is restored and the
     * stack emptied; otherwise only the latest state is popped. For example, after two zooms the
     * stack holds S0 and S1: undo restores S1 and leaves S0, reset restores S0 and leaves nothing.
     */
    private void undoZoom(boolean complete){
        if (!zoomStack.isEmpty()){

            ZoomState state;
            if (complete){
               state= zoomStack.firstElement();
                zoomStack.clear();
                if (ChartPanel.flag != 0)
                    state = zoomStack.pop();
            }else{
                state = zoomStack.pop();
            }

            DataSet prevSet=state.getDataSet();
            // Clears the zoomed set before the saved set is installed in its place.
            dataSet.clear();
            if (prevSet.getSeries().get(0) instanceof RenderedSeries){
                setDataSet(prevSet, autoScale,automaticRepaintEnabled);
                if (ChartPanel.flag != 0)
                    setDataSet(prevSet, autoScale, defaultRenderer,automaticRepaintEnabled);
            }else{
                setDataSet(prevSet, autoScale, defaultRenderer,automaticRepaintEnabled);
            }

            updateAxes(prevSet);

            // Saved markers and bands are added back to the x axis, then the rebuild drops the
            // zoom buttons once the stack is empty.
            if (state.getYAnnotations()!=null){
                for (AxisModel.Marker d: state.getYAnnotations()){
                    xAxisModel.addMarker(d.getStart(),(d.getEnd()), d.getDescription());
                }
            }
            if (state.getXAnnotations()!=null){
                for (AxisModel.Band c: state.getXAnnotations()){
                    xAxisModel.addBand(c.getLowerBound(), c.getUpperBound());
                }
            }
            rebuild();
        }

    }
	/**
	 * Keeps annotations that overlap the range, clips their ends to it and drops any that shrink
	 * to a single point. All values must be mutually Comparable.
	 */
	private List<AxisModel.Annotation> filterAnnotations(Object startRange, Object endRange, List<? extends AxisModel.Annotation> annotations) {
		List<AxisModel.Annotation> filteredList = new ArrayList<AxisModel.Annotation>();
		if (annotations != null) {
            for (AxisModel.Annotation annotation : annotations) {
                Object start = annotation.getStart();
                Object end = annotation.getEnd();

                // With range 10 to 20: a band 5 to 12 becomes 10 to 12, a band 20 to 30 clips to
                // 20 to 20 and is dropped, and a band 25 to 30 fails this test while flag is zero.
                if (((Comparable<Object>) end).compareTo(startRange) >= 0
                        && (((Comparable<Object>) start).compareTo(endRange) <= 0||(flag!=0))) {

                    start = ((Comparable<Object>) start).compareTo(startRange) < 0 ? startRange : start;
                    end = ((Comparable<Object>) end).compareTo(endRange) > 0 ? endRange : end;

                    if (!start.equals(end)) {
                        // The first element of the input list decides whether every kept entry is
                        // rebuilt as a Band or as a Marker.
                        if (annotations.get(0) instanceof AxisModel.Band){
                            filteredList.add(new AxisModel.Band(start, end));
                        }else{
                            filteredList.add(new AxisModel.Marker(start, end));
                        }
                    }
                }
            }
		}

		return filteredList;
	}

    /**
     * <p/>
     * {@inheritDoc}
     */
    @Override
    public void mouseDragged(MouseEvent e) {
             // Only the first drag event records the start point; later drag events are ignored
             // until zoomToSelection clears selecting.
             if ((Boolean)getProperty(STRINGS[3])
                     && !selecting){
                    dragStart = e.getPoint();
                    selecting = true;
                 }
    }

    /**
     * <p/>
     * {@inheritDoc}
     */
    @Override
    public void mouseMoved(MouseEvent e) {
        // Hover moves reach the default renderer and each renderer in the set that listens for
        // motion, then the plot repaints.
        if (defaultRenderer instanceof MouseMotionListener) {
                ((MouseMotionListener) defaultRenderer).mouseMoved(e);
            }
            for (Renderer r : renderers) {
                if (r instanceof MouseMotionListener) {
                    ((MouseMotionListener) r).mouseMoved(e);
                }
            }
            plot.repaint();
    }

    /**
     * Undo pops one zoom level and reset returns to the state before the first zoom; both act
     * through the static undoZoom bridge.
     */
    private JPanel createZoomButtons(){
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        JButton undoButton=new JButton(STRINGS[71]);
        undoButton.addActionListener(new UndoZoomAction(this));
        panel.add(undoButton);
        JButton resetButton=new JButton(STRINGS[70]);
        resetButton.addActionListener(new ResetZoomAction(this));
        panel.add(resetButton);
        return panel;

    }
    /**
     * Snapshot pushed before each zoom; it holds the references it was given, not copies.
     */
    private class ZoomState{
        private DataSet dataSet;
        private List<AxisModel.Band> xAnnotations;
        private List<AxisModel.Marker> yAnnotations;

        public ZoomState(DataSet dataSet, List<AxisModel.Band> xAnnotations, List<AxisModel.Marker> yAnnotations) {
            this.dataSet = dataSet;
            this.xAnnotations = xAnnotations;
            this.yAnnotations = yAnnotations;
        }

        public DataSet getDataSet() {
            return dataSet;
        }

        public List<AxisModel.Band> getXAnnotations() {
            return xAnnotations;
        }

        public List<AxisModel.Marker> getYAnnotations() {
            return yAnnotations;
        }
    }

    /**
     * A zoom range whose isValid is false when either end is null, which is how findZoomRange
     * reports a selection that should not zoom.
     */
    private static class Range {
        Object min;
        Object max;
        public Range(Object min, Object max) {
            this.min = min;
            this.max = max;

        }

        public Object getMin() {
            return min;
        }

        public Object getMax() {
            return max;
        }

        public boolean isValid() {
            return min != null && max != null;
        }
    }

    static {
        // Fills the 92 STRINGS slots one pass at a time: each pass turns encoded into a string,
        // stores it at stringsIndex, then sets up the next slot.
        String[] strings = new String[92];
        int stringsIndex = 0;
        String encoded = "";
        int cipherIndex = -1;
        decode:
        while (true) {
            char[] cipher = encoded.toCharArray();
            int i = 0;
            while (i < cipher.length) {
                char c = cipher[i];
                // The key cycles with the character position modulo 5, so positions 0, 5 and 10
                // share a key, and position 7 uses the third key.
                int mod = i % 5;
                int key;
                switch (mod) {
                    case 0:
                        key = 108;
                        break;
                    case 1:
                        key = 41;
                        break;
                    case 2:
                        key = 16;
                        break;
                    case 3:
                        key = 59;
                        break;
                    default:
                        key = 71;
                        break;
                }

                cipher[i] = (char) (c ^ key);
                ++i;
            }

            // Interning makes equal texts share one instance.
            String s = (new String(cipher)).intern();
            // cipherIndex starts at -1, so the first pass takes the default branch and fills slot
            // 0; each case k then fills slot k+1 and moves on, until case 90 fills slot 91.
            switch (cipherIndex) {
                case 0:
                    strings[stringsIndex] = s;
                    stringsIndex = 2;
                    encoded = "";
                    cipherIndex = 1;
                    continue;
                case 1:
                    strings[stringsIndex] = s;
                    stringsIndex = 3;
                    encoded = "";
                    cipherIndex = 2;
                    continue;
                case 2:
                    strings[stringsIndex] = s;
                    stringsIndex = 4;
                    encoded = "";
                    cipherIndex = 3;
                    continue;
                case 3:
                    strings[stringsIndex] = s;
                    stringsIndex = 5;
                    encoded = "";
                    cipherIndex = 4;
                    continue;
                case 4:
                    strings[stringsIndex] = s;
                    stringsIndex = 6;
                    encoded = "";
                    cipherIndex = 5;
                    continue;
                case 5:
                    strings[stringsIndex] = s;
                    stringsIndex = 7;
                    encoded = "";
                    cipherIndex = 6;
                    continue;
                case 6:
                    strings[stringsIndex] = s;
                    stringsIndex = 8;
                    encoded = "";
                    cipherIndex = 7;
                    continue;
                case 7:
                    strings[stringsIndex] = s;
                    stringsIndex = 9;
                    encoded = "";
                    cipherIndex = 8;
                    continue;
                case 8:
                    strings[stringsIndex] = s;
                    stringsIndex = 10;
                    encoded = "";
                    cipherIndex = 9;
                    continue;
                case 9:
                    strings[stringsIndex] = s;
                    stringsIndex = 11;
                    encoded = "";
                    cipherIndex = 10;
                    continue;
                case 10:
                    strings[stringsIndex] = s;
                    stringsIndex = 12;
                    encoded = "";
                    cipherIndex = 11;
                    continue;
                case 11:
                    strings[stringsIndex] = s;
                    stringsIndex = 13;
                    encoded = "";
                    cipherIndex = 12;
                    continue;
                case 12:
                    strings[stringsIndex] = s;
                    stringsIndex = 14;
                    encoded = "";
                    cipherIndex = 13;
                    continue;
                case 13:
                    strings[stringsIndex] = s;
                    stringsIndex = 15;
                    encoded = "";
                    cipherIndex = 14;
                    continue;
                case 14:
                    strings[stringsIndex] = s;
                    stringsIndex = 16;
                    encoded = "";
                    cipherIndex = 15;
                    continue;
                case 15:
                    strings[stringsIndex] = s;
                    stringsIndex = 17;
                    encoded = "";
                    cipherIndex = 16;
                    continue;
                case 16:
                    strings[stringsIndex] = s;
                    stringsIndex = 18;
                    encoded = "";
                    cipherIndex = 17;
                    continue;
                case 17:
                    strings[stringsIndex] = s;
                    stringsIndex = 19;
                    encoded = "";
                    cipherIndex = 18;
                    continue;
                case 18:
                    strings[stringsIndex] = s;
                    stringsIndex = 20;
                    encoded = "";
                    cipherIndex = 19;
                    continue;
                case 19:
                    strings[stringsIndex] = s;
                    stringsIndex = 21;
                    encoded = "";
                    cipherIndex = 20;
                    continue;
                case 20:
                    strings[stringsIndex] = s;
                    stringsIndex = 22;
                    encoded = "";
                    cipherIndex = 21;
                    continue;
                case 21:
                    strings[stringsIndex] = s;
                    stringsIndex = 23;
                    encoded = "";
                    cipherIndex = 22;
                    continue;
                case 22:
                    strings[stringsIndex] = s;
                    stringsIndex = 24;
                    encoded = "";
                    cipherIndex = 23;
                    continue;
                case 23:
                    strings[stringsIndex] = s;
                    stringsIndex = 25;
                    encoded = "";
                    cipherIndex = 24;
                    continue;
                case 24:
                    strings[stringsIndex] = s;
                    stringsIndex = 26;
                    encoded = "";
                    cipherIndex = 25;
                    continue;
                case 25:
                    strings[stringsIndex] = s;
                    stringsIndex = 27;
                    encoded = "";
                    cipherIndex = 26;
                    continue;
                case 26:
                    strings[stringsIndex] = s;
                    stringsIndex = 28;
                    encoded = "";
                    cipherIndex = 27;
                    continue;
                case 27:
                    strings[stringsIndex] = s;
                    stringsIndex = 29;
                    encoded = "";
                    cipherIndex = 28;
                    continue;
                case 28:
                    strings[stringsIndex] = s;
                    stringsIndex = 30;
                    encoded = "";
                    cipherIndex = 29;
                    continue;
                case 29:
                    strings[stringsIndex] = s;
                    stringsIndex = 31;
                    encoded = "";
                    cipherIndex = 30;
                    continue;
                case 30:
                    strings[stringsIndex] = s;
                    stringsIndex = 32;
                    encoded = "";
                    cipherIndex = 31;
                    continue;
                case 31:
                    strings[stringsIndex] = s;
                    stringsIndex = 33;
                    encoded = "";
                    cipherIndex = 32;
                    continue;
                case 32:
                    strings[stringsIndex] = s;
                    stringsIndex = 34;
                    encoded = "";
                    cipherIndex = 33;
                    continue;
                case 33:
                    strings[stringsIndex] = s;
                    stringsIndex = 35;
                    encoded = "";
                    cipherIndex = 34;
                    continue;
                case 34:
                    strings[stringsIndex] = s;
                    stringsIndex = 36;
                    encoded = "";
                    cipherIndex = 35;
                    continue;
                case 35:
                    strings[stringsIndex] = s;
                    stringsIndex = 37;
                    encoded = "";
                    cipherIndex = 36;
                    continue;
                case 36:
                    strings[stringsIndex] = s;
                    stringsIndex = 38;
                    encoded = "";
                    cipherIndex = 37;
                    continue;
                case 37:
                    strings[stringsIndex] = s;
                    stringsIndex = 39;
                    encoded = "";
                    cipherIndex = 38;
                    continue;
                case 38:
                    strings[stringsIndex] = s;
                    stringsIndex = 40;
                    encoded = "";
                    cipherIndex = 39;
                    continue;
                case 39:
                    strings[stringsIndex] = s;
                    stringsIndex = 41;
                    encoded = "";
                    cipherIndex = 40;
                    continue;
                case 40:
                    strings[stringsIndex] = s;
                    stringsIndex = 42;
                    encoded = "";
                    cipherIndex = 41;
                    continue;
                case 41:
                    strings[stringsIndex] = s;
                    stringsIndex = 43;
                    encoded = "";
                    cipherIndex = 42;
                    continue;
                case 42:
                    strings[stringsIndex] = s;
                    stringsIndex = 44;
                    encoded = "";
                    cipherIndex = 43;
                    continue;
                case 43:
                    strings[stringsIndex] = s;
                    stringsIndex = 45;
                    encoded = "";
                    cipherIndex = 44;
                    continue;
                case 44:
                    strings[stringsIndex] = s;
                    stringsIndex = 46;
                    encoded = "";
                    cipherIndex = 45;
                    continue;
                case 45:
                    strings[stringsIndex] = s;
                    stringsIndex = 47;
                    encoded = "";
                    cipherIndex = 46;
                    continue;
                case 46:
                    strings[stringsIndex] = s;
                    stringsIndex = 48;
                    encoded = "";
                    cipherIndex = 47;
                    continue;
                case 47:
                    strings[stringsIndex] = s;
                    stringsIndex = 49;
                    encoded = "";
                    cipherIndex = 48;
                    continue;
                case 48:
                    strings[stringsIndex] = s;
                    stringsIndex = 50;
                    encoded = "";
                    cipherIndex = 49;
                    continue;
                case 49:
                    strings[stringsIndex] = s;
                    stringsIndex = 51;
                    encoded = "";
                    cipherIndex = 50;
                    continue;
                case 50:
                    strings[stringsIndex] = s;
                    stringsIndex = 52;
                    encoded = "";
                    cipherIndex = 51;
                    continue;
                case 51:
                    strings[stringsIndex] = s;
                    stringsIndex = 53;
                    encoded = "";
                    cipherIndex = 52;
                    continue;
                case 52:
                    strings[stringsIndex] = s;
                    stringsIndex = 54;
                    encoded = "";
                    cipherIndex = 53;
                    continue;
                case 53:
                    strings[stringsIndex] = s;
                    stringsIndex = 55;
                    encoded = "";
                    cipherIndex = 54;
                    continue;
                case 54:
                    strings[stringsIndex] = s;
                    stringsIndex = 56;
                    encoded = "";
                    cipherIndex = 55;
                    continue;
                case 55:
                    strings[stringsIndex] = s;
                    stringsIndex = 57;
                    encoded = "";
                    cipherIndex = 56;
                    continue;
                case 56:
                    strings[stringsIndex] = s;
                    stringsIndex = 58;
                    encoded = "";
                    cipherIndex = 57;
                    continue;
                case 57:
                    strings[stringsIndex] = s;
                    stringsIndex = 59;
                    encoded = "";
                    cipherIndex = 58;
                    continue;
                case 58:
                    strings[stringsIndex] = s;
                    stringsIndex = 60;
                    encoded = "";
                    cipherIndex = 59;
                    continue;
                case 59:
                    strings[stringsIndex] = s;
                    stringsIndex = 61;
                    encoded = "";
                    cipherIndex = 60;
                    continue;
                case 60:
                    strings[stringsIndex] = s;
                    stringsIndex = 62;
                    encoded = "";
                    cipherIndex = 61;
                    continue;
                case 61:
                    strings[stringsIndex] = s;
                    stringsIndex = 63;
                    encoded = "";
                    cipherIndex = 62;
                    continue;
                case 62:
                    strings[stringsIndex] = s;
                    stringsIndex = 64;
                    encoded = "";
                    cipherIndex = 63;
                    continue;
                case 63:
                    strings[stringsIndex] = s;
                    stringsIndex = 65;
                    encoded = "";
                    cipherIndex = 64;
                    continue;
                case 64:
                    strings[stringsIndex] = s;
                    stringsIndex = 66;
                    encoded = "";
                    cipherIndex = 65;
                    continue;
                case 65:
                    strings[stringsIndex] = s;
                    stringsIndex = 67;
                    encoded = "";
                    cipherIndex = 66;
                    continue;
                case 66:
                    strings[stringsIndex] = s;
                    stringsIndex = 68;
                    encoded = "";
                    cipherIndex = 67;
                    continue;
                case 67:
                    strings[stringsIndex] = s;
                    stringsIndex = 69;
                    encoded = "";
                    cipherIndex = 68;
                    continue;
                case 68:
                    strings[stringsIndex] = s;
                    stringsIndex = 70;
                    encoded = "";
                    cipherIndex = 69;
                    continue;
                case 69:
                    strings[stringsIndex] = s;
                    stringsIndex = 71;
                    encoded = "";
                    cipherIndex = 70;
                    continue;
                case 70:
                    strings[stringsIndex] = s;
                    stringsIndex = 72;
                    encoded = "";
                    cipherIndex = 71;
                    continue;
                case 71:
                    strings[stringsIndex] = s;
                    stringsIndex = 73;
                    encoded = "";
                    cipherIndex = 72;
                    continue;
                case 72:
                    strings[stringsIndex] = s;
                    stringsIndex = 74;
                    encoded = "";
                    cipherIndex = 73;
                    continue;
                case 73:
                    strings[stringsIndex] = s;
                    stringsIndex = 75;
                    encoded = "";
                    cipherIndex = 74;
                    continue;
                case 74:
                    strings[stringsIndex] = s;
                    stringsIndex = 76;
                    encoded = "";
                    cipherIndex = 75;
                    continue;
                case 75:
                    strings[stringsIndex] = s;
                    stringsIndex = 77;
                    encoded = "";
                    cipherIndex = 76;
                    continue;
                case 76:
                    strings[stringsIndex] = s;
                    stringsIndex = 78;
                    encoded = "";
                    cipherIndex = 77;
                    continue;
                case 77:
                    strings[stringsIndex] = s;
                    stringsIndex = 79;
                    encoded = "";
                    cipherIndex = 78;
                    continue;
                case 78:
                    strings[stringsIndex] = s;
                    stringsIndex = 80;
                    encoded = "";
                    cipherIndex = 79;
                    continue;
                case 79:
                    strings[stringsIndex] = s;
                    stringsIndex = 81;
                    encoded = "";
                    cipherIndex = 80;
                    continue;
                case 80:
                    strings[stringsIndex] = s;
                    stringsIndex = 82;
                    encoded = "";
                    cipherIndex = 81;
                    continue;
                case 81:
                    strings[stringsIndex] = s;
                    stringsIndex = 83;
                    encoded = "";
                    cipherIndex = 82;
                    continue;
                case 82:
                    strings[stringsIndex] = s;
                    stringsIndex = 84;
                    encoded = "";
                    cipherIndex = 83;
                    continue;
                case 83:
                    strings[stringsIndex] = s;
                    stringsIndex = 85;
                    encoded = "";
                    cipherIndex = 84;
                    continue;
                case 84:
                    strings[stringsIndex] = s;
                    stringsIndex = 86;
                    encoded = "";
                    cipherIndex = 85;
                    continue;
                case 85:
                    strings[stringsIndex] = s;
                    stringsIndex = 87;
                    encoded = "";
                    cipherIndex = 86;
                    continue;
                case 86:
                    strings[stringsIndex] = s;
                    stringsIndex = 88;
                    encoded = "";
                    cipherIndex = 87;
                    continue;
                case 87:
                    strings[stringsIndex] = s;
                    stringsIndex = 89;
                    encoded = "";
                    cipherIndex = 88;
                    continue;
                case 88:
                    strings[stringsIndex] = s;
                    stringsIndex = 90;
                    encoded = "";
                    cipherIndex = 89;
                    continue;
                case 89:
                    strings[stringsIndex] = s;
                    stringsIndex = 91;
                    encoded = "";
                    cipherIndex = 90;
                    continue;
                // The last slot is filled here and the decode loop ends.
                case 90:
                    strings[stringsIndex] = s;
                    break decode;
                // Runs once, on the first pass, and sets up slot 1 next.
                default:
                    strings[stringsIndex] = s;
                    stringsIndex = 1;
                    encoded = "";
                    cipherIndex = 0;
            }


        }
        // The table is published only after all 92 slots are written.
        STRINGS = strings;
    }
}
