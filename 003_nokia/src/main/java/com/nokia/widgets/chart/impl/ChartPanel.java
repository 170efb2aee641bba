/*
 * Lays out a chart as a Swing panel: title, legend, axis labels, an optional colour caption and
 * zoom buttons are placed around a PlotArea in a GridBagLayout and kept in step with the chart's
 * data. Data arrives either as graph models or as a DataSet turned into one GraphModel per series,
 * and both paths end in setGraphs, which initialises each series renderer with this panel,
 * collects the renderers and rebuilds the internal DataSet before refreshing the legend. All
 * settings live in one property map that initDefaults fills before buildLayout reads it. Property,
 * axis, title and data events end in refreshIfEnabled, which rebuilds the whole layout. A drag
 * across the plot area cuts every series down to the selected x range and pushes the earlier state
 * on a stack that undoZoom pops; a right click, when two properties allow it, offers CSV export,
 * clipboard copy and image saving.
 */
package com.nokia.widgets.chart.impl;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafUtil;
import com.nokia.widgets.chart.Axis;
import com.nokia.widgets.chart.AxisFactory;
import com.nokia.widgets.chart.ChartConstants;
import com.nokia.widgets.chart.ChartContext;
import com.nokia.widgets.chart.ChartOptions;
import com.nokia.widgets.chart.Renderer;
import com.nokia.widgets.chart.data.DataChangeListener;
import com.nokia.widgets.chart.data.DataPoint;
import com.nokia.widgets.chart.data.DataSeries;
import com.nokia.widgets.chart.data.DataSet;
import com.nokia.widgets.chart.data.TimeDataSeries;
import com.nokia.widgets.labels.CaptionLabel;
import com.nokia.widgets.util.IconHelper;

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
 * This class builds all widgets and renderers contained within a chart.
 * 
 */
public class ChartPanel
    extends JPanel
    implements ChartContext, ChartOptions, PropertyChangeListener, DataChangeListener, ClipboardOwner, MouseListener,
    MouseMotionListener {

    /**
     * Either a String, which addTitle replaces with a JLabel on the first build so later rebuilds
     * reuse that label, or a Component added as is; any other type is kept but never shown.
     */
    private Object title;
   
    /**
     * Axis models for the positions used by setAxis and getAxis: 2 is the x axis, 0 the left and 1
     * the right y axis. Any of them may be null.
     */
    private AxisModel xAxisModel;
    private AxisModel yLeftAxisModel;
    private AxisModel yRightAxisModel;
    /**
     * Graphs shown in the legend and plot, in insertion order. getGraphModels hands out this live
     * list, and setGraphs clears and refills it rather than replacing it.
     */
    private List<GraphModel> graphModels = new ArrayList<GraphModel>();

    /**
     * Holds legendPanel; buildLayout puts it in the grid cell picked by the legend placement
     * property, and updateLegend hides it when there is nothing to list.
     */
    private JPanel bottomPanel;
    private JPanel legendPanel;
    private Border emptyBorder = BorderFactory.createEmptyBorder();

    /**
     * Created anew by every buildLayout, so nearly every public method depends on the constructor
     * having run buildLayout first.
     */
    private PlotArea plotArea;

    /**
     * Created by the add*Label methods during each build; updateAxes reads their text back as the
     * label of the axes it builds.
     */
    private JLabel xAxisLabel;
    private AxisLabel yLeftAxisLabel;
    private AxisLabel yRightAxisLabel;

    /**
     * Property map keyed by keyTable entries. getProperties returns this very map, so writes made
     * through it skip the change check and rebuild that setProperty performs.
     */
    private Map properties = new HashMap();
    /**
     * While false, refreshIfEnabled does nothing, so setProperty, setAxis, setTitle and
     * axisChanged only record their change until it is switched back on.
     */
    private boolean automaticRepaint = true;
   
    private Renderer customRenderer;
    
    /**
     * Legend items made by the last layoutLegend; propertyChange calls refresh on each of them.
     */
    private List legendItems = new ArrayList();

    /**
     * setGraphs always replaces this with a fresh DataSet built from the graph models, and the
     * setDataSet overloads then overwrite it with the caller's set, so listening, copy, export and
     * zoom all work on that set.
     */
    private DataSet dataSet;
    /**
     * Renderer given to the four-argument setDataSet; seriesAdded and seriesChanged reuse it for
     * series that bring no renderer of their own.
     */
    private Renderer renderer;
    /**
     * Series renderers collected by setGraphs; being a Set, a renderer shared by several graphs
     * appears once and so receives each forwarded mouse event once.
     */
    private Set<Renderer> renderers;
    private boolean autoScale = true;
    /**
     * Swatch in the colour caption; rebuilt by every buildLayout.
     */
    private ColorBox colorSwatch;

    /**
     * Built on the first right click that is allowed and reused for every later one.
     */
    private JPopupMenu contextMenu;

    /**
     * True from the first drag event until zoomToSelection runs; dragStart holds that first drag
     * point in plot-area coordinates.
     */
    private boolean selecting;
    private Point dragStart;
    /**
     * Each zoom pushes the data set and x-axis labels and ranges in force before it. Whether it is
     * empty also decides if buildLayout adds zoom buttons and how the legend is anchored for one
     * placement.
     */
    private Stack<HistoryEntry> zoomHistory = new Stack<HistoryEntry>();

    private JPanel zoomButtons;
    
    /**
     * Constructs a new chart panel with the specified title, x and y axis models, and properties.
     * 
     * @param title the chart's title, which can be a string or a component.
     * @param xAxisModel the x axis model.
     * @param yLeftAxisModel the left y axis model.
     * @param yRightAxisModel the right y axis model.
     * @param properties additional chart properties or {@code null} if you want to use the defaults.
     */
    public ChartPanel(Object title, AxisModel xAxisModel, AxisModel yLeftAxisModel, AxisModel yRightAxisModel,
                      Map properties) {
        // GridBagLayout is needed because every child is placed with explicit grid cells; the
        // second argument makes the panel double-buffered.
        super(new GridBagLayout(), true);
        this.title = title;
        this.xAxisModel = xAxisModel;
        this.yLeftAxisModel = yLeftAxisModel;
        this.yRightAxisModel = yRightAxisModel;
        renderers = new HashSet<Renderer>();
        // Defaults are stored first so that caller properties merged next override them, and both
        // must be in the map before buildLayout reads it.
        initDefaults();
        if (properties != null) {
            setChartProperties(properties);
        }
        // Creates the plot area, legend and labels that the listener setup below and most other
        // methods rely on.
        buildLayout();
        // Registering with each non-null axis lets axisChanged rebuild the layout; clearGraphs
        // removes these registrations.
        if (this.xAxisModel != null) {
            this.xAxisModel.addListener(this);
        }
        if (this.yLeftAxisModel != null) {
            this.yLeftAxisModel.addListener(this);
        }
        if (this.yRightAxisModel != null) {
            this.yRightAxisModel.addListener(this);
        }
        // Only click and release handling is attached to the panel itself; buildLayout attaches
        // motion handling to the plot area.
        addMouseListener(this);
    }

    /**
     * Constructs a new chart panel with the specified title and axis models, using the default properties.
     * 
     * @param title the chart's title, which can be a string or a component.
     * @param xAxisModel the x axis model.
     * @param yLeftAxisModel the left y axis model.
     * @param yRightAxisModel the right y axis model.
     */
    public ChartPanel(Object title, AxisModel xAxisModel, AxisModel yLeftAxisModel, AxisModel yRightAxisModel) {
        // A null property map makes the main constructor keep only the defaults.
        this(title, xAxisModel, yLeftAxisModel, yRightAxisModel, null);

    }

    /**
     * Clears the graphs and lets the plot area reload its data.
     */
    public void reload() {
        // clearGraphs drops graphs, legend items, listeners and the data set and resets the plot
        // area before it reloads.
        clearGraphs();
        plotArea.refreshData();
    }

    /**
     * Replaces the chart's x and left y axes with axes built from the data set's current values.
     * 
     * @param dataSet the data set
     */
    public void updateAxes(DataSet dataSet) {
        // Only the first point of the first series decides the axis types, so all series are
        // treated as having its types; an empty set, or an empty first series, leaves both axes as
        // they are.
        if (dataSet.getSeries().size() > 0 && dataSet.getSeries().get(0).getPointCount() > 0) {
            DataPoint point = dataSet.getSeries().get(0).getPoints().get(0);
            if (point != null) {
                // The point's value picks the left y axis (position 0): Double or Float give a
                // decimal axis, Date a date axis, Long an integer axis, and every other type,
                // Integer included, a category axis. The current label text is carried over.
                if (point.getValue() instanceof Double || point.getValue() instanceof Float) {

                    // Each setAxis call ends in refreshIfEnabled, so with automatic repaint on the
                    // layout is rebuilt once for the y axis and again for the x axis.
                    setAxis(AxisFactory.createDecimal(0, yLeftAxisLabel.getText(),
                                                      dataSet.getYValues()));
                } else if (point.getValue() instanceof Date) {
                    setAxis(AxisFactory.createDate(0, yLeftAxisLabel.getText(),
                                                   dataSet.getYValues()));
                } else if (point.getValue() instanceof Long) {
                    setAxis(AxisFactory.createInteger(0, yLeftAxisLabel.getText(),
                                                      dataSet.getYValues()));

                } else {

                    setAxis(AxisFactory.createCategory(0, yLeftAxisLabel.getText(),
                                                       dataSet.getYValues()));
                }
                // The point's key picks the x axis (position 2) by the same type rules, built from
                // the x values of the whole data set.
                if (point.getKey() instanceof Double || point.getKey() instanceof Float) {
                    setAxis(AxisFactory.createDecimal(2, xAxisLabel.getText(),
                                                      dataSet.getXValues()));
                }

                else if (point.getKey() instanceof Date) {
                    setAxis(AxisFactory.createDate(2, xAxisLabel.getText(),
                                                   dataSet.getXValues()));
                } else if (point.getKey() instanceof Long) {
                    setAxis(AxisFactory.createInteger(2, xAxisLabel.getText(),
                                                      dataSet.getXValues()));

                } else {
                    setAxis(AxisFactory.createCategory(2, xAxisLabel.getText(),
                                                       dataSet.getXValues()));
                }
            }
        }
    }

    /**
     * Sets the data to be used by the chart.
     * 
     * @param graphs the data
     */
    public void setGraphModels(List<GraphModel> graphs) {
        // Detaching first means the old set's events no longer reach this panel; the shared
        // renderer is cleared so series changed later do not inherit it.
        if (dataSet != null) {
            dataSet.removeListener(this);
            dataSet = null;
            renderer = null;
        }
        setGraphs(graphs);
    }

    /**
     * Sets the data set to be used by the chart.
     * 
     * @param dataSet the data set (never <b>null</b>)
     * @param autoScale passed on to each graph model
     * @param renderer a renderer that will be used by the data series contained in the data set.
     * @param listen <b>true</b> to listen for changes of the data set
     */

    public void setDataSet(DataSet dataSet, boolean autoScale, com.nokia.widgets.chart.Renderer renderer,
                           boolean listen) {
        // Only the old listener is removed here; the field itself is overwritten after setGraphs.
        if (this.dataSet != null) {
            this.dataSet.removeListener(this);
        }
        // One GraphModel per series, all sharing the given renderer and autoScale flag.
        Iterator iterator = dataSet.getSeries().iterator();
        List list = new ArrayList();
        while (iterator.hasNext()) {
            DataSeries series = (DataSeries) iterator.next();
            list.add(new GraphModel(series, autoScale, renderer));
        }
        // setGraphs builds its own DataSet, so the caller's set is assigned afterwards to become
        // the one that listening, export and zoom use.
        setGraphs(list);
        this.dataSet = dataSet;
        this.renderer = renderer;
        this.autoScale = autoScale;

        // With listen false, later additions or changes to the set are not reflected in the chart.
        if (listen) {
            this.dataSet.addListener(this);
        }
    }

    /**
     * Sets the data set to be used by the chart. Only time data series are shown, each with its own renderer.
     * 
     * @param dataSet the data set (never <b>null</b>)
     * @param autoScale passed on to each graph model
     * @param listen <b>true</b> to listen for changes of the data set
     */
    public void setDataSet(DataSet dataSet, boolean autoScale, boolean listen) {
        if (this.dataSet != null) {
            this.dataSet.removeListener(this);
        }
        Iterator iterator = dataSet.getSeries().iterator();
        List list = new ArrayList();
        while (iterator.hasNext()) {
            Object series = iterator.next();
            // Series that are not TimeDataSeries get no graph, so they appear in neither legend
            // nor plot, yet they remain in the data set that copyData and exportCsv read.
            if (series instanceof TimeDataSeries) {
                TimeDataSeries timeDataSeries = (TimeDataSeries) series;

                list.add(new GraphModel(timeDataSeries, autoScale, timeDataSeries.getRenderer()));
            }
        }

        // Unlike the other overload, the shared renderer field is left as it was, so seriesAdded
        // later still uses the renderer from an earlier four-argument call.
        setGraphs(list);
        this.dataSet = dataSet;
        this.autoScale = autoScale;

        if (listen) {
            this.dataSet.addListener(this);
        }
    }

    /**
     * Adds a new graph model to the plot area.
     * 
     * @param graph the new graph model
     */

    public void addGraphModel(GraphModel graph) {
        // The series renderer is initialised with this panel as its context before the graph is
        // listed; it is not added to renderers, so mouse motion is not forwarded to it.
        graph.getSeries().initialize(this);
        graphModels.add(graph);
        updateLegend();
        plotArea.repaint();
        // When no data set exists (after clearGraphs) the graph is shown but belongs to no set.
        if (dataSet != null) {
            dataSet.addSeries(graph.getDataSeries());
        }
    }

    /**
     * Removes a graph from the plot area.
     * 
     * @param name the name of the graph to be removed
     */

    public void removeGraphModel(String name) {
        // Removes only the first graph whose title equals name; breaking right after the list
        // removal stops the iterator from advancing over the list it has just changed. Without a
        // match the list stays as is, but the legend is still rebuilt.
        Iterator iterator = graphModels.iterator();
        while (iterator.hasNext()) {
            GraphModel graphModel = (GraphModel) iterator.next();
            if (graphModel.getTitle().equals(name)) {
                graphModels.remove(graphModel);
                break;
            }
        }
        updateLegend();
        plotArea.repaint();
    }

    /**
     * Sets the x axis model.
     * 
     * @param model the new x axis model.
     */
    public void setXAxisModel(AxisModel model) {
        // Updates label text and plot area in place without rebuilding the layout, unlike setAxis;
        // axis listener registrations are not moved to the new model. A null model empties the
        // label.
        xAxisModel = model;
        if (xAxisModel != null) {
            xAxisLabel.setText(xAxisModel.getLabel());

        } else {
            xAxisLabel.setText("");
        }
        plotArea.setXAxisModel(xAxisModel);
    }

    /**
     * Sets the y left axis model.
     * 
     * @param model the new y axis model.
     */
    public void setYLeftAxisModel(AxisModel model) {
        // Same in-place update as setXAxisModel, for the left y axis.
        yLeftAxisModel = model;
        if (yLeftAxisModel != null) {
            yLeftAxisLabel.setText(yLeftAxisModel.getLabel());
        } else {
            yLeftAxisLabel.setText("");
        }
        plotArea.setYLeftAxisModel(yLeftAxisModel);
    }

    /**
     * Sets the y right axis model.
     * 
     * @param model the new y right axis model.
     */
    public void setYRightAxisModel(AxisModel model) {
        // Same in-place update as setXAxisModel, for the right y axis.
        yRightAxisModel = model;
        if (yRightAxisModel != null) {
            yRightAxisLabel.setText(yRightAxisModel.getLabel());

        } else {
            yRightAxisLabel.setText("");
        }
        plotArea.setYRightAxisModel(yRightAxisModel);
    }

    /**
     * Sets an application-specific custom renderer. This may be null, if no such renderer is required.
     * 
     * @param renderer the renderer
     */
    public void setCustomRenderer(Renderer renderer) {
        // Only stored here; getCustomRenderer hands it back.
        customRenderer = renderer;
    }

    /**
     * Returns the custom renderer, or {@code null} if no custom renderer is set.
     * 
     * @return the renderer
     */
    public Renderer getCustomRenderer() {
        return customRenderer;
    }

    /**
     * Returns the list of graph models.
     * 
     * @return the graph models
     */
    public List<GraphModel> getGraphModels() {
        return graphModels;
    }

    /**
     * Sets the chart's properties.
     * 
     * @param map the new properties to apply
     */
    public void setChartProperties(Map map) {
        // Merges into the existing map, so keys absent from map keep their default or earlier
        // value. Nothing is rebuilt, so after construction the new values take effect at the next
        // refreshIfEnabled.
        properties.putAll(map);
    }

    /**
     * Returns the chart property stored under the given key.
     * 
     * @param name the name of the property
     * @return the chart property
     */
    public Object getProperty(Object name) {
        return properties.get(name);
    }

    /**
     * Enables/disables the plot area's graph painting. When disabled, no graph-specific painting is performed.
     * 
     * @param enable <b>true</b> if paints graphs, <b>false</b> otherwise.
     */
    public void setGraphPaintingEnabled(boolean enable) {
        // Disabling relies on the next regular repaint; enabling repaints at once so graphs
        // reappear immediately.
        plotArea.setGraphPaintingEnabled(enable);
        if (enable) {
            plotArea.repaint();
        }
    }

    /**
     * Retrieves the accessibility context associated with the plot area.
     * 
     * @return the accessibility context, or {@code null} if there is no plot area
     */
    public AccessibleContext getPlotAccessibility() {
        return plotArea == null ? null : plotArea.getAccessibleContext();
    }

    /**
     * Enables/disables editing in the legend items.
     * 
     * @param enable <b>true</b> to enable editing, <b>false</b> to disable editing.
     */
    public void setEditingEnabled(boolean enable) {
        // Only LegendItem children are touched; any other component in legendPanel is skipped.
        for (int i = 0; i < legendPanel.getComponents().length; i++) {
            Component component = legendPanel.getComponents()[i];
            if (component instanceof LegendItem) {
                ((LegendItem) component).setEditingEnabled(enable);
            }

        }

    }

    /**
     * Repaints the plot area.
     */
    public void repaintPlot() {
        plotArea.repaint();
    }

    /**
     * If automatic repainting is enabled, rebuilds the layout and repaints the chart.
     */
    public void refreshIfEnabled() {
        // Removes every child, plot area and labels included, and builds new ones, so references
        // held to the old children no longer point at what is shown.
        if (automaticRepaint) {
            removeAll();
            buildLayout();
            updateLegend();
            plotArea.repaint();
            repaint();
        }
    }

    /**
     * Refreshes the legend.
     */
    protected void updateLegend() {
        // The legend is hidden when there are no graphs or when the Boolean property at
        // keyTable[61] is false; that property must hold a Boolean, since it is cast and unboxed.
        if (graphModels.isEmpty()
            || !((Boolean) properties.get(keyTable[61])).booleanValue()) {
            bottomPanel.setBorder(null);
            legendPanel.setVisible(false);
            bottomPanel.setVisible(false);
            return;
        }

        // Old items are disposed before removal; every child is cast to LegendItem, so legendPanel
        // must contain nothing else.
        for (int i = 0; i < legendPanel.getComponentCount(); i++) {
            LegendItem item = (LegendItem) legendPanel.getComponent(i);
            item.dispose();
        }

        legendPanel.removeAll();
        layoutLegend();

        // The empty border is set only when the property at keyTable[60] is true; otherwise the
        // border left by an earlier call stays.
        if (((Boolean) properties.get(keyTable[60])).booleanValue()) {
            bottomPanel.setBorder(emptyBorder);
        }

        legendPanel.setVisible(true);
        bottomPanel.setVisible(true);
        // Revalidation is needed because children were replaced; repaint alone would not lay them
        // out.
        bottomPanel.revalidate();
        bottomPanel.repaint();
    }

    /**
     * Replaces the graph models and rebuilds the data set from them.
     * 
     * @param graphs the graphs
     */
    protected void setGraphs(List<GraphModel> graphs) {
        // graphModels is cleared before graphs is copied in, so graphs must not be the list
        // returned by getGraphModels, or the chart would end up empty.
        graphModels.clear();
        renderers.clear();
        graphModels.addAll(graphs);

        dataSet = new DataSet();

        // For each graph the renderer is initialised with this panel, collected for mouse
        // forwarding, and its series added to the fresh data set, keeping graph and series order
        // the same.
        for (int i = 0; i < graphModels.size(); i++) {
            graphModels.get(i).getSeries().initialize(this);
            renderers.add(graphModels.get(i).getSeries());
            dataSet.addSeries(graphModels.get(i).getDataSeries());
        }

        updateLegend();
        plotArea.repaint();
    }

    /**
     * Sets our default properties.
     */
    private void initDefaults() {
        // Seeds the property map with a default for each key listed below, keyed by keyTable
        // entries; caller properties and setProperty override these later.
        properties.put(keyTable[48], ChartConstants.DEFAULT_AXIS_FONT);
        properties.put(keyTable[29], ChartConstants.DEFAULT_AXIS_COLOR);
        properties.put(keyTable[1], ChartConstants.DEFAULT_AXIS_FONT_COLOR);
        properties.put(keyTable[20], ChartConstants.DEFAULT_AXIS_LABEL_COLOR);
        properties.put(keyTable[14], ChartConstants.DEFAULT_AXIS_LABEL_FONT);
        properties.put(keyTable[39], ChartConstants.DEFAULT_AXIS_LABEL_FONT_COLOR);
        properties.put(keyTable[22], ChartConstants.DEFAULT_AXIS);
        properties.put(keyTable[12], ChartConstants.DEFAULT_AXIS_BACKGROUND);
        properties.put(keyTable[0], ChartConstants.DEFAULT_BAR_COLOR);
        properties.put(keyTable[15], Boolean.TRUE);
        properties.put(keyTable[30], ChartConstants.DEFAULT_BAR_WIDTH);
        properties.put(keyTable[11], ChartConstants.DEFAULT_PLOT_GRID_COLOR);
        properties.put(keyTable[24], ChartConstants.DEFAULT_PLOT_GRID);
        properties.put(keyTable[45], ChartConstants.DEFAULT_PLOT_MARKER_COLOR);
        properties.put(keyTable[51], ChartConstants.DEFAULT_PLOT_MARKER_FONT);
        properties.put(keyTable[28], false);
        properties.put(keyTable[33], false);
        properties.put(keyTable[32], ChartConstants.DEFAULT_XAXIS_LABELS_SHOWN);
        properties.put(keyTable[31], ChartConstants.DEFAULT_YAXIS_LABELS_SHOWN);
        properties.put(keyTable[42], ChartConstants.DEFAULT_XAXIS_LABELS_COLOR);
        properties.put(keyTable[50], ChartConstants.DEFAULT_YAXIS_LABELS_COLOR);
        properties.put(keyTable[8], ChartConstants.DEFAULT_XAXIS_TICKS_SHOWN);
        properties.put(keyTable[18], ChartConstants.DEFAULT_YAXIS_TICKS_SHOWN);
        properties.put(keyTable[16], ChartConstants.DEFAULT_XAXIS_TICKS_COLOR);
        properties.put(keyTable[9], ChartConstants.DEFAULT_YAXIS_TICKS_COLOR);
        properties.put(keyTable[13], ChartConstants.DEFAULT_MARKER_SHOWN);
        properties.put(keyTable[36], ChartConstants.DEFAULT_LABEL_FONT);
        properties.put(keyTable[19], 1);
        properties.put(keyTable[3], ChartConstants.DEFAULT_XAXIS_TICKS_INTERVAL);
        properties.put(keyTable[7], ChartConstants.DEFAULT_YAXIS_TICKS_INTERVAL);
        properties.put(keyTable[46], ChartConstants.DEFAULT_XAXIS_TICKS_COUNT);
        properties.put(keyTable[49], ChartConstants.DEFAULT_YAXIS_TICKS_COUNT);
        properties.put(keyTable[37], ChartConstants.DEFAULT_PLOT_MARKER_WIDTH);
        properties.put(keyTable[25], ChartConstants.DEFAULT_BACKGROUND);
        properties.put(keyTable[10], ChartConstants.DEFAULT_PLOT_AREA_BACKGROUND);
        properties.put(keyTable[4], ChartConstants.DEFAULT_AXIS_LABEL);
        // A few defaults are themselves keyTable entries rather than ChartConstants values.
        properties.put(keyTable[5], keyTable[38]);
        properties.put(keyTable[2], ChartConstants.DEFAULT_LEGEND_FONT);
        properties.put(keyTable[23], ChartConstants.DEFAULT_LEGEND_FONT_COLOR);
        properties.put(keyTable[26], keyTable[21]);
        properties.put(keyTable[6], true);
        properties.put(keyTable[40], true);
        properties.put(keyTable[43], ChartConstants.DEFAULT_TITLE_FONT);
        properties.put(keyTable[34], ChartConstants.DEFAULT_REGION_DIVIDER);
        // Each panel gets its own Insets instance, so the four 12-pixel margins are not shared
        // between panels.
        properties.put(keyTable[17], new Insets(12, 12, 12, 12));
        properties.put(keyTable[35], Color.WHITE);
        properties.put(keyTable[44], keyTable[47]);
        properties.put(keyTable[27], true);
        properties.put(keyTable[41], false);
    }

    /**
     * Builds the component tree on an empty panel. Grid columns shift by xOffset and rows by
     * yOffset when the legend takes the left column or the top row. Creation order matters:
     * addTitle checks bottomPanel's visibility and applyFonts needs all three axis labels.
     */
    private void buildLayout() {
        // Background and insets come from properties; insets must be non-null because its fields
        // feed the constraints below.
        Color backgroundColor = (Color) getProperty((Object) keyTable[77]);
        Insets insets = (Insets) getProperty((Object) keyTable[80]);

        JPanel colorPanel = new JPanel();
        colorPanel.setOpaque(false);
        colorPanel.setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.insets = new Insets(0, 10, 0, 10);
        gc.anchor = GridBagConstraints.WEST;

        // The swatch colour and caption text are read from properties on each build.
        colorSwatch = new ColorBox(25, 25, (Color) getProperty((Object) keyTable[71]));

        CaptionLabel caption = new CaptionLabel((String) getProperty((Object) keyTable[73]));
        colorSwatch.setMinimumSize(new Dimension(20, 20));
        colorPanel.setBackground(Color.WHITE);

        colorPanel.add(colorSwatch, gc);
        gc.gridx++;
        gc.weightx = 0.9;
        gc.fill = GridBagConstraints.HORIZONTAL;
        colorPanel.add(caption, gc);

        bottomPanel = new JPanel(new GridBagLayout());
        bottomPanel.setBackground(backgroundColor);

        legendPanel = new LegendPanel(this, new GridBagLayout());
        legendPanel.setBackground(backgroundColor);

        // A missing or non-true value at keyTable[83] gives the narrower 2-pixel padding.
        if (Boolean.TRUE.equals(getProperty(keyTable[83]))) {
            legendPanel.setBorder(BorderFactory.createEmptyBorder(6, 12, 4, 12));
        } else {
            legendPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        }
        bottomPanel.add(legendPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));

        // Placement is matched with compareTo against four keyTable entries, so it must be
        // non-null. Worked case for the entry at keyTable[72]: the legend takes column 0, row 2,
        // and xOffset 1 moves the left label to column 1, the plot to column 2 and the right label
        // to column 3.
        String legendPlacement = (String) getProperty((Object) keyTable[78]);
        int xOffset = 0;
        int yOffset = 0;
        if (keyTable[82].compareTo(legendPlacement) == 0) {

            // Legend right of the right axis label at column 3, row 2; no offsets are needed
            // because nothing else uses that column.
            add(bottomPanel, new GridBagConstraints(3, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 0, 0, insets.right), 0, 0));

        } else if (keyTable[72].compareTo(legendPlacement) == 0) {
            add(bottomPanel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                    new Insets(0, insets.left, 0, 0), 0, 0));
            xOffset = 1;

        } else if (keyTable[76].compareTo(legendPlacement) == 0) {
            // Legend in row 1 above the plot; yOffset 1 moves the plot to row 3 and the x label to
            // row 4.
            add(bottomPanel, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.SOUTH, GridBagConstraints.NONE,
                                                    new Insets(0, 0, 0, 0), 0, 0));
            yOffset = 1;

        } else if (keyTable[81].compareTo(legendPlacement) == 0) {
            // In this placement the legend shares column 1, row 2 with any zoom buttons, so it is
            // anchored south once zoom history exists and east otherwise.
            int anchor = zoomHistory.isEmpty() ? GridBagConstraints.EAST : GridBagConstraints.SOUTH;
            add(bottomPanel, new GridBagConstraints(1, 2, 1, 1, 0, 0, anchor, GridBagConstraints.NONE,
                new Insets(0, 0, 0, insets.right), 0, 0));

            yOffset = 1;
        } else {
            // Any unmatched placement puts the legend at column 1, row 4, below the x label in row
            // 3.
            add(bottomPanel, new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.NONE,
                                                    new Insets(0, 0, insets.bottom, 0), 0, 0));
        }
        setBackground(backgroundColor);

        // The title sits in row 0 with a gridwidth of 0 (REMAINDER), so it spans the rest of the
        // row.
        addTitle(insets, xOffset, yOffset);
        // The colour caption appears only when two Boolean properties are true and the x axis has
        // at least one label; xAxisModel must then be non-null. The
        // Boolean.valueOf(...).booleanValue() wrapping yields the same boolean it is given.
        if (Boolean.valueOf(((Boolean) getProperty((Object) keyTable[75])).booleanValue())
            .booleanValue() && Boolean.valueOf(((Boolean) getProperty((Object) keyTable[84])).booleanValue())
                .booleanValue() && xAxisModel.getLabels() != null && xAxisModel.getLabels().size() > 0) {

            Color markerColor = (Color) getProperty((Object) keyTable[74]);

            // The color field is set directly because the nested class is visible here; it spans
            // the rest of row 1 + yOffset.
            colorSwatch.color = markerColor;
            add(colorPanel, new GridBagConstraints(0 + xOffset, 1 + yOffset, 0, 1, 0, 0, GridBagConstraints.CENTER,
                                                   GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        }
        // Zoom buttons need the property at keyTable[79] to be true and non-empty history, so they
        // first appear when the rebuild after the first zoom runs.
        if (((Boolean) getProperty((Object) keyTable[79]))) {
            if (!zoomHistory.isEmpty()) {
                zoomButtons = createZoomButtons();
                add(zoomButtons, new GridBagConstraints(1 + xOffset, 1 + yOffset, 1, 1, 0, 0, GridBagConstraints.LINE_END,
                                                        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            }

        }
        // The new plot area is built with whatever axis models are current, which is how setAxis
        // changes reach the drawing.
        plotArea = new PlotArea(this, xAxisModel, yLeftAxisModel, yRightAxisModel);

        // The plot is the only cell with weights 1,1, so it absorbs all extra space.
        add(plotArea, new GridBagConstraints(1 + xOffset, 2 + yOffset, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
                                             GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // Listening on the plot area gives mouseDragged points in plot-area coordinates, which
        // findSelectionRange compares with plotArea.toPixel.
        plotArea.addMouseMotionListener(this);

        // Labels are created after the plot so they fill the cells around it, and before
        // applyFonts, which styles them.
        addYLeftLabel(insets, xOffset, yOffset);
        addYRightLabel(insets, xOffset, yOffset);
        addXAxisLabel(insets, xOffset, yOffset);
        applyFonts();
    }

    protected void addTitle(Insets insets, int xOffset, int yOffset) {
        // During buildLayout bottomPanel has just been created and is visible, so extra is 0
        // there; 12 pixels of space under the title appear only when it is hidden.
        int extra = bottomPanel.isVisible() ? 0 : 12;
        // The String is replaced by a JLabel stored back in title, so later rebuilds take the
        // Component branch and reuse this label; applyFonts afterwards overrides the dark blue
        // foreground with the title colour property.
        if (title instanceof String) {
            title = new JLabel((String) title);
            ((JLabel) title).setForeground(new Color(0, 0, 102));
            add((JLabel) title, new GridBagConstraints(0 + xOffset, 0, 0, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                       GridBagConstraints.HORIZONTAL, new Insets(insets.top, insets.left,
                                                                                           extra, 0), 0, 0));
            return;
        }

        // Titles that are neither String nor Component add nothing.
        if (title instanceof Component) {
            add((Component) title, new GridBagConstraints(0 + xOffset, 0, 0, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                          GridBagConstraints.HORIZONTAL, new Insets(insets.top, insets.left,
                                                                                              extra, 0), 0, 0));
        }

    }

    protected void addXAxisLabel(Insets insets, int xOffset, int yOffset) {
        // The x label shows the model's text only when a model exists and the Boolean property at
        // keyTable[85] is false; otherwise an empty label still occupies row 3 + yOffset.
        if (xAxisModel != null && !(Boolean) getProperty((Object) keyTable[85])) {
            xAxisLabel = new JLabel(xAxisModel.getLabel());
        } else {
            xAxisLabel = new JLabel("");
        }
        add(xAxisLabel, new GridBagConstraints(1 + xOffset, 3 + yOffset, 1, 1, 0, 0, GridBagConstraints.CENTER,
                                               GridBagConstraints.NONE, new Insets(0, 0, insets.bottom, 0), 0, 0));
    }

    protected void addYRightLabel(Insets insets, int xOffset, int yOffset) {
        // Unlike the left label, no property can blank this one; an empty label keeps column 2 +
        // xOffset in place when there is no model.
        if (yRightAxisModel != null) {
            yRightAxisLabel = new AxisLabel(yRightAxisModel.getLabel(), false, this);
        } else {
            yRightAxisLabel = new AxisLabel("", false, this);
        }
        add(yRightAxisLabel, new GridBagConstraints(2 + xOffset, 2 + yOffset, 1, 1, 0, 1, GridBagConstraints.CENTER,
                                                    GridBagConstraints.NONE, new Insets(0, 0, 0, insets.right), 0, 0));
    }

    protected void addYLeftLabel(Insets insets, int xOffset, int yOffset) {
        // The left label shows text only when a model exists and the Boolean property at
        // keyTable[66] is false; weighty 1 lets its cell grow with the plot's row.
        if (yLeftAxisModel != null && !(Boolean) getProperty((Object) keyTable[66])) {
            yLeftAxisLabel = new AxisLabel(yLeftAxisModel.getLabel(), false, this);
        } else {
            yLeftAxisLabel = new AxisLabel("", false, this);
        }
        add(yLeftAxisLabel, new GridBagConstraints(0 + xOffset, 2 + yOffset, 1, 1, 0, 1, GridBagConstraints.CENTER,
                                                   GridBagConstraints.NONE, new Insets(0, insets.left, 0, 0), 0, 0));
    }

    /**
     * Applies the current fonts and colors to the title and the axis labels.
     */
    private void applyFonts() {

        // The title font grows by the look-and-feel font size delta, and deriveFont with a float
        // changes only the size. Worked: size 12 with a delta of 2 gives 14.
        if (title instanceof Component) {
            Font titleFont = (Font) getProperty((Object) keyTable[63]);
            Font boldFont = titleFont.deriveFont((float) (titleFont.getSize() + NokiaLookAndFeel.getFontSizeDelta()));
            ((Component) title).setForeground((Color) getProperty((Object) keyTable[65]));

            ((Component) title).setFont(boldFont);
        }
        // All three axis labels share one font and colour; they must already exist, which is why
        // buildLayout calls this last.
        Font axisLabelfont = (Font) getProperty((Object) keyTable[62]);

        Font boldFont = axisLabelfont.deriveFont((float) (axisLabelfont.getSize() + NokiaLookAndFeel.getFontSizeDelta()));
        Color axisLabelColor = (Color) getProperty((Object) keyTable[64]);

        xAxisLabel.setForeground(axisLabelColor);
        yLeftAxisLabel.setForeground(axisLabelColor);
        yRightAxisLabel.setForeground(axisLabelColor);

        xAxisLabel.setFont(boldFont);
        yLeftAxisLabel.setFont(boldFont);
        yRightAxisLabel.setFont(boldFont);

    }

    /**
     * Fills legendPanel column by column: items run down a column until rows items are placed,
     * then continue at the top of the next column.
     */
    private void layoutLegend() {

        GridBagConstraints gc = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                       GridBagConstraints.NONE, new Insets(0, 0, 0, 8), 0, 0);

        // The property at keyTable[55] only switches on the override; the column count itself is
        // read from keyTable[56], which must then hold an Integer.
        int columns = ChartConstants.DEFAULT_NUMBER_OF_COLUMNS;

        if (properties.get(keyTable[55]) != null) {
            columns = ((Integer) properties.get(keyTable[56]));
        } else {
            // Above 8 graphs the count is size / 4 + 1 unless that exceeds 4, in which case the
            // default stays. Worked: 10 graphs give 3 columns; 20 graphs give 6, so the default is
            // used.
            if (graphModels.size() > 8) {

                columns = ((graphModels.size() / 4) + 1) > 4 ? columns : ((graphModels.size() / 4) + 1);
            }
        }

        List graphs = new ArrayList(graphModels);
        int legendCount = graphs.size();
        // Rows are the ceiling of items over columns. Worked: 10 items in 3 columns gives 10 / 3 =
        // 3 with a remainder, so 4 rows.
        int rows = legendCount % columns == 0 ? legendCount / columns : (legendCount / columns) + 1;

        // A copy is reversed so graphModels keeps its order; the reversal happens when the
        // property at keyTable[54] is false.
        if (!(Boolean) properties.get(keyTable[54])) {
            Collections.reverse(graphs);
        }
        legendItems.clear();
        for (int i = 0; i < graphs.size(); i++) {

            GraphModel graph = (GraphModel) graphs.get(i);
            LegendItem item = new LegendItem(this, graph);
            item.setToolTipText(graph.getCaption());
            legendItems.add((item));
            legendPanel.add(item, gc);

            // The gap for the next item is chosen from the column of the item just placed, before
            // any wrap; the last column gets no right gap.
            gc.gridy++;

            if (gc.gridx == columns - 1) {
                gc.insets = new Insets(0, 0, 0, 0);
            } else {
                gc.insets = new Insets(0, 0, 0, 8);
            }

            // Worked: with 4 rows, items 0 to 3 fill column 0 and item 4 starts column 1 at row 0.
            if (gc.gridy == rows) {
                gc.gridy = 0;
                gc.gridx++;
            }
        }
    }

    @Override
    public void setProperty(String name, Object obj) {
        // Only a real change is stored and triggers a rebuild; an equal value is ignored. A null
        // value is stored when the key was set, since equals(null) is false.
        Object oldObj = properties.get(name);
        if (oldObj == null || !oldObj.equals(obj)) {
            properties.put(name, obj);
            refreshIfEnabled();
        }
    }

    /*
     * ChartContext iface methods
     */

    @Override
    public JPanel getPanel() {
        return this;
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public Map getProperties() {
        // Returns the live map, not a copy.
        return properties;
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public void setAxis(Axis axis) {

        // Position 2 replaces the x model, 0 the left and 1 the right y model; any other position
        // changes nothing but still rebuilds. The axis must be an AxisModel, as it is cast, and
        // the plot area sees it only through that rebuild.
        int index = axis.getPosition();
        if (index == 2) {
            xAxisModel = (AxisModel) axis;
            refreshIfEnabled();
            return;
        }

        if (index == 0) {
            yLeftAxisModel = (AxisModel) axis;
            refreshIfEnabled();
            return;
        }

        if (index == 1) {
            yRightAxisModel = (AxisModel) axis;

        }

        refreshIfEnabled();
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public Object getProperty(String property) {
        // Reads the same map as getProperty(Object); the (Object) casts elsewhere only pick that
        // overload.
        return getProperties().get(property);
    }

    @Override
    public void setAutomaticRepaintEnabled(boolean automatic) {
        // Switching back on after being off rebuilds exactly once, so changes made while off cost
        // a single rebuild; every other combination does nothing more.
        boolean wasAutomatic = automaticRepaint;

        automaticRepaint = automatic;

        if (automatic && !wasAutomatic) {
            refreshIfEnabled();
        }

    }

    /**
     * {@inheritDoc}
     */

    @Override
    public Axis getAxis(int type) {
        // Uses the same position numbers as setAxis; unknown positions give null.
        if (type == 2) {
            return xAxisModel;
        }
        if (type == 0) {
            return yLeftAxisModel;
        }
        if (type == 1) {
            return yRightAxisModel;
        }
        return null;
    }

    /**
     * Saves an image of the chart.
     * 
     * @param filePath the file path and name for the saved image
     */

    @Override
    public void saveImage(final String filePath) {
        // Off the event dispatch thread, painting is handed to SaveImageTask and waited for with
        // invokeAndWait, since Swing components are painted on that thread. Errors on both paths
        // end in empty catch blocks and are not passed to the caller.
        if (!SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(new SaveImageTask(this, filePath));
            } catch (Exception e) {

            }
        } else {
            try {
                // toImage always returns the BufferedImage made by IconHelper, so this cast holds;
                // the format name comes from keyTable[57].
                ImageIO.write((BufferedImage) toImage(), keyTable[57], new File(filePath));
            } catch (IOException e) {

            }
        }

    }

    @Override
    public Image toImage() {
        // A zero width means the panel has not been laid out, so it is sized to its preferred size
        // and laid out before painting; a shown panel keeps its size.
        Dimension dimension = getSize();

        // not laid out yet
        if (dimension.width == 0) {
            dimension = getPreferredSize();
            setSize(dimension);
            doLayout();
        }
        // Opacity is forced on while painting so the background is filled in the image, then the
        // earlier setting is restored.
        boolean opaque = isOpaque();
        setOpaque(true);
        BufferedImage image = IconHelper.createImage(dimension.width, dimension.height);
        Graphics2D g = image.createGraphics();
        g.setClip(new Rectangle(0, 0, dimension.width, dimension.height));
        paint(g);
        g.dispose();
        setOpaque(opaque);
        return image;
    }

    @Override
    public Color getBackground() {
        // When no background has been set, the look-and-feel colour under keyTable[52] is used.
        return super.getBackground() != null ? super.getBackground() : LafUtil.getColor(keyTable[52]);
    }

    /**
     * Clears the chart panel's graphs.
     */

    @Override
    public void clearGraphs() {

        // Empties graphs and legend, detaches from every axis model and the data set, and resets
        // the plot area; the axis models themselves are kept and the legend panel stays visible
        // until updateLegend runs.
        graphModels.clear();

        for (int i = 0; i < legendPanel.getComponentCount(); i++) {
            LegendItem item = (LegendItem) legendPanel.getComponent(i);
            item.dispose();
        }

        legendPanel.removeAll();
        if (xAxisModel != null) {
            xAxisModel.removeListener(this);
        }
        if (yLeftAxisModel != null) {
            yLeftAxisModel.removeListener(this);
        }
        if (yRightAxisModel != null) {
            yRightAxisModel.removeListener(this);
        }
        // The shared renderer and collected renderers are cleared only when a data set was
        // present.
        if (dataSet != null) {
            dataSet.removeListener(this);
            dataSet = null;
            renderer = null;
            renderers.clear();
        }
        plotArea.reset();
    }

    /**
     * Sets the title for the chart panel.
     * 
     * @param title the title of the chart panel. This can be a string or a component.
     */

    @Override
    public void setTitle(Object title) {
        // A rebuild is needed because the title is a grid child placed by addTitle.
        this.title = title;
        refreshIfEnabled();
    }

    /*
     * PropertyChangeListener iface
     */

    @Override
    public void propertyChange(PropertyChangeEvent event) {

        // Only the property named by keyTable[70] has an effect: legend items are refreshed, fonts
        // reapplied, and the plot relaid out before it is repainted.
        if (keyTable[70].equals(event.getPropertyName())) {
            for (int i = 0; i < legendItems.size(); i++) {
                ((LegendItem) legendItems.get(i)).refresh();
            }
            applyFonts();
            plotArea.updateLayout();
            plotArea.repaint();

        }

    }

    /*
     * Axis and data change listener methods
     */

    @Override
    public void axisChanged(Axis axis) {
        // Any change to a watched axis rebuilds the whole layout, subject to automatic repaint.
        refreshIfEnabled();
    }

    @Override
    public void seriesAdded(DataSet dataSet, DataSeries series) {
        // New series use the autoScale flag and shared renderer left by the last setDataSet, then
        // axes are rebuilt from the whole set.
        addGraphModel(new GraphModel(series, autoScale, renderer));
        updateAxes(dataSet);
    }

    @Override
    public void seriesRemoved(DataSet dataSet, DataSeries series) {
        // Removal matches by title, so of several graphs with the same title only the first is
        // removed.
        removeGraphModel(series.getTitle());
        updateAxes(dataSet);
    }

    /**
     * Replaces the graph model of the changed series.
     * 
     * @param dataSet the data set that contains the series
     * @param series the changed series
     */
    @Override
    public void seriesChanged(DataSet dataSet, DataSeries series) {
        // Replaces the first graph whose title matches at the same list index, keeping legend
        // order; a TimeDataSeries brings its own renderer, other series take the shared one. With
        // no match the graphs stay as they are, but legend, axes and plot are still refreshed.
        GraphModel model = null;
        for (int i = 0; i < graphModels.size(); i++) {
            if (graphModels.get(i).getTitle().equals(series.getTitle())) {

                graphModels.remove(i);
                if (series instanceof TimeDataSeries) {
                    model = new GraphModel(series, autoScale, ((TimeDataSeries) series).getRenderer());
                } else {
                    model = new GraphModel(series, autoScale, renderer);
                }
                graphModels.add(i, model);
                break;
            }

        }
        // The new model's renderer is initialised like the others but is not added to renderers.
        if (model != null) {
            model.getSeries().initialize(this);
        }

        updateLegend();
        updateAxes(dataSet);
        plotArea.repaint();
    }

    /**
     * Copies the chart data as tab delimited string to the clipboard.
     */
    @Override
    public void copyData() {
        // Builds tab-separated text: a header of the left axis label and each series title, then
        // one row per point of the first series with that series' key and the value at the same
        // index in every series. Series are aligned by index, not key, so every series needs at
        // least as many points as the first.
        String newline = System.getProperty(keyTable[53]);
        List list = dataSet.getSeries();
        StringBuffer sb = new StringBuffer();
        sb.append(yLeftAxisModel.getLabel() + '\t');
        for (int i = 0; i < list.size(); i++) {
            sb.append(((DataSeries) list.get(i)).getTitle());
            if (i < list.size() - 1) {
                sb.append('\t');
            }
        }
        sb.append(newline);
        // j runs one past the series count because column 0 holds the key. Worked with 2 series: j
        // = 0 writes the key, j = 1 and 2 the two values, and the newline follows j = 2.
        for (int i = 0; i < ((DataSeries) list.get(0)).getPointCount(); i++) {
            for (int j = 0; j <= list.size(); j++) {
                if (j == 0) {
                    sb.append(dataSet.getSeries().get(0).getPoints().get(i).getKey().toString());
                } else {
                    sb.append(dataSet.getSeries().get(j - 1).getPoints().get(i).getValue().toString());
                }
                if (j == list.size()) {
                    sb.append(newline);
                } else {
                    sb.append('\t');
                }
            }
            // the clipboard is updated after every row
            StringSelection data = new StringSelection(sb.toString());
            // Since every row is set again, the final clipboard holds the full text; an empty
            // first series leaves the clipboard untouched.
            try {
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(data, this);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Saves the chart data as comma-separated values to a file chosen by the user.
     * 
     * @param path the directory the file chooser starts in, or {@code null} for the default
     */
    @Override
    public void exportCsv(String path) {
        // Asks for a target file, then writes CSV whose rows are the distinct keys of all series
        // in first-seen order, with one column per series holding that series' value for the key
        // or an empty field.
        File file = null;
        String newline = System.getProperty(keyTable[68]);
        JFileChooser chooser = null;
        if (path == null) {
            chooser = new JFileChooser();
        } else {
            chooser = new JFileChooser(path);
        }

        CsvFileFilter csvFilter = new CsvFileFilter(this);

        chooser.setFileFilter(csvFilter);
        int returnVal = chooser.showSaveDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            file = chooser.getSelectedFile();
            // The extension at keyTable[67] is appended only when the CSV filter is still chosen
            // and the path string contains no dot anywhere, directory names included.
            if (chooser.getFileFilter() == csvFilter) {
                if (chooser.getSelectedFile().toString().lastIndexOf('.') == -1) {
                    file = new File(chooser.getSelectedFile().getPath() + keyTable[67]);
                }
            }

            try {
                // collect the distinct keys of all series
                Vector list = new Vector();

                // Vector.contains compares with equals, so keys equal in value from different
                // series share one row.
                for (int c = 0; c < dataSet.getSeriesCount(); c++) {
                    List series = dataSet.getSeries().get(c).getKeyList();
                    for (int r = 0; r < series.size(); r++) {
                        if (!list.contains(series.get(r))) {
                            list.add(series.get(r));
                        }
                    }
                }
                // data[c][r] holds series c's value for key r and stays null when the series lacks
                // that key. Worked: series A with keys 1, 2 and B with keys 2, 3 give keys [1, 2,
                // 3]; A has no value for 3 and B none for 1.
                Object[][] data = new Object[dataSet.getSeriesCount()][list.size()];
                // mapping elements to their correct place
                for (int c = 0; c < dataSet.getSeriesCount(); c++) {

                    List series = dataSet.getSeries().get(c).getPoints();
                    for (int r = 0; r < list.size(); r++) {
                        // If a series repeats a key, its later point overwrites the earlier one.
                        for (int i = 0; i < series.size(); i++) {
                            if (((DataPoint) series.get(i)).getKey().equals(list.get(r))) {
                                data[c][r] = ((DataPoint) series.get(i)).getValue();
                            }
                        }
                    }
                }
                FileWriter fileWriter = new FileWriter(file);
                List list2 = dataSet.getSeries();
                // writing the header
                fileWriter.write(yLeftAxisModel.getLabel() + ',');
                for (int i = 0; i < list2.size(); i++) {
                    fileWriter.write(((DataSeries) list2.get(i)).getTitle());
                    if (i < list2.size() - 1) {
                        fileWriter.write(',');
                    }
                }
                fileWriter.write(newline);
                // writing data
                for (int r = 0; r < list.size(); r++) {
                    // c runs to the series count inclusive because column 0 is the key. Worked
                    // with the example above: the row for key 1 is "1," plus A's value plus ",",
                    // ending in an empty field for B.
                    for (int c = 0; c <= dataSet.getSeriesCount(); c++) {

                        if (c == 0) {
                            fileWriter.write(list.get(r).toString());
                        } else if (data[c - 1][r] != null) {
                            fileWriter.write(data[c - 1][r].toString());
                        }
                        if (c == dataSet.getSeriesCount()) {
                            fileWriter.write(newline);
                        } else {
                            fileWriter.write(',');
                        }
                    }
                }
                fileWriter.close();
            } catch (IOException e) {
                e.printStackTrace();

            }

        }
    }

    /**
     * Saves the chart data as comma-separated values, starting the file chooser in its default directory.
     */
    @Override
    public void exportCsv() {
        exportCsv(null);
    }

    @Override
    public void lostOwnership(Clipboard clipboard, Transferable contents) {
        // no implementation
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // The menu is offered only when the property at keyTable[91] is present and the one at
        // keyTable[90] is true; a right (BUTTON3) click shows it and any other click hides an open
        // one.
        if (getProperty(keyTable[91]) != null
            && ((Boolean) getProperty(keyTable[90])).booleanValue()) {
            if (e.getButton() == MouseEvent.BUTTON3) {
                // Built once with three items whose texts come from keyTable and reused for every
                // later right click.
                if (contextMenu == null) {
                    contextMenu = new JPopupMenu();

                    JMenuItem exportCsv = new JMenuItem(keyTable[88]);
                    JMenuItem copyData = new JMenuItem(keyTable[89]);

                    exportCsv.addActionListener(new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                            contextMenu.setVisible(false);
                            exportCsv();
                        }
                    });

                    copyData.addActionListener(new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                            contextMenu.setVisible(false);
                            copyData();
                        }
                    });

                    contextMenu.add(exportCsv);
                    contextMenu.add(copyData);
                    JMenuItem exportImage = new JMenuItem(keyTable[87]);

                    exportImage.addActionListener(new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                            contextMenu.setVisible(false);
                            // This chooser has no parent and no file filter; the chosen path is
                            // passed to saveImage unchanged.
                            JFileChooser chooser = new JFileChooser();

                            int returnVal = chooser.showSaveDialog(null);

                            if (returnVal == JFileChooser.APPROVE_OPTION) {
                                String path = chooser.getSelectedFile().getPath();
                                saveImage(path);
                            }
                        }
                    });

                    contextMenu.add(exportImage);
                }

                // JPopupMenu.setLocation takes screen coordinates, so the click offset is added to
                // the component's screen position. Worked: a component at (100, 200) clicked at
                // (5, 7) puts the menu at (105, 207).
                Point p = e.getComponent().getLocationOnScreen();

                p.x += e.getX();
                p.y += e.getY();

                contextMenu.setLocation(p);
                contextMenu.setVisible(true);
                return;
            }

            if (contextMenu != null) {
                contextMenu.setVisible(false);
            }
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        // No implementation
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // The exit is passed on as mouseMoved to the shared renderer and to each collected series
        // renderer that handles motion, then the plot is repainted.
        if (renderer instanceof MouseMotionListener) {
            ((MouseMotionListener) renderer).mouseMoved(e);
        }
        Iterator iterator = renderers.iterator();
        while (iterator.hasNext()) {
            Renderer renderer = (Renderer) iterator.next();
            if (renderer instanceof MouseMotionListener) {
                ((MouseMotionListener) renderer).mouseMoved(e);
            }
        }
        plotArea.repaint();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // No implementation

    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Zooming needs the Boolean property at keyTable[86], a release reported for the plot
        // area, the left button, and a drag already started by mouseDragged.
        if (((Boolean) getProperty(keyTable[86])).booleanValue() && e.getComponent() == plotArea
            && e.getButton() == MouseEvent.BUTTON1 && selecting) {
            zoomToSelection(e);
        }
    }

    /**
     * Finds the selected CATEGORY range to be zoomed. Both values of Span may be null, in which case nothing should be
     * zoomed.
     * 
     * @return a Span object, which has Object values
     */
    private Span findSelectionRange(Object min, Object max, MouseEvent e) {
        // Walks the x values in order: upper is the first key at or right of the release point,
        // lower is the key just before the first key at or right of the drag start. Worked: keys
        // at pixels 10, 20, 30, 40 and a drag from 22 to 33 give lower = key at 20, upper = key at
        // 40.
        Object upper = null; // upper limit
        Object lower = null; // lower limit
        Object previousKey = null;
        // Horizontal dragging
        for (Object key : dataSet.getXValues()) {
            double keyLocation = plotArea.toPixel(key);
            if (keyLocation >= e.getX() && upper == null) {
                upper = key;
            }
            if (keyLocation >= dragStart.x && lower == null) {
                lower = previousKey;
            }
            previousKey = key;
        }
        // A release right of every key falls back to max; a drag starting at or left of the first
        // key leaves lower null and falls back to min.
        if (upper == null) {
            upper = max;
        }
        if (lower == null) {
            lower = min;
        }

        // an empty or reversed range is not zoomed
        if (lower instanceof Comparable && upper instanceof Comparable && ((Comparable) upper).compareTo(lower) <= 0) {
            return new Span(null, null);
        }

        return new Span(lower, upper);
    }

    /**
     * Zooms in the selected range
     */
    private void zoomToSelection(MouseEvent e) {
        // Cleared first so the next drag starts a new selection even when no zoom happens below.
        selecting = false;
        // The ends of the current x axis serve as fallbacks; the axis must have at least one
        // value.
        Object min = xAxisModel.getValues().get(0);
        Object max = xAxisModel.getValues().get(xAxisModel.getValues().size() - 1);
        Span span = findSelectionRange(min, max, e);
        if (!span.isValid()) {

            return;
        }
        // Identity comparison: the span is exactly min and max only when both fallbacks were used,
        // in which case nothing changes.
        if (span.getFirst() == min && span.getSecond() == max) {

            return;
        }

        List<DataSeries> series = dataSet.getSeries();
        List<DataSeries> removeFromOthers = new ArrayList<DataSeries>();
        List<DataSeries> addToCurrent = new ArrayList<DataSeries>();
        // copy data
        for (DataSeries dataSeries : series) {

            // Each series must contain both span keys, because the indices found here bound the
            // subLists below.
            int firstIndex = dataSeries.getKeyList().indexOf(span.getFirst());
            int seondIndex = dataSeries.getKeyList().indexOf(span.getSecond());
            DataSeries currentSerie = null;
            DataSeries otherSerie = null;
            if (dataSeries instanceof TimeDataSeries) {

                TimeDataSeries timeSeries = (TimeDataSeries) dataSeries;
                // Worked: keys [a, b, c, d] with span b to c give indices 1 and 2, and subList(1,
                // 3) keeps [b, c], so both ends are included.
                currentSerie = new TimeDataSeries(timeSeries, timeSeries.getRenderer());
                currentSerie.setColor(timeSeries.getColor());
                currentSerie.setPoints(timeSeries.getKeyList().subList(firstIndex, seondIndex + 1),
                                       timeSeries.getValueList().subList(firstIndex, seondIndex + 1));

                otherSerie = new TimeDataSeries(timeSeries, timeSeries.getRenderer());
                otherSerie.setColor(timeSeries.getColor());
                otherSerie.setPoints(timeSeries.getKeyList(), timeSeries.getValueList());

            } else {
                currentSerie = DataSeries.createColoredFromLists(dataSeries.getTitle(), dataSeries.getColor(),
                                                                 dataSeries.getKeyList().subList(firstIndex,
                                                                                                   seondIndex + 1),
                                                                 dataSeries.getValueList().subList(firstIndex,
                                                                                                 seondIndex + 1));

                otherSerie = DataSeries.createColoredFromLists(dataSeries.getTitle(), dataSeries.getColor(),
                                                               dataSeries.getKeyList(), dataSeries.getValueList());

            }
            // The cut copy is given the full series' values through setValues.
            currentSerie.setValues(dataSeries.getValues());
            addToCurrent.add(currentSerie);
            removeFromOthers.add(otherSerie);

        }
        // cut data range
        List<AxisModel.Annotation> newLabels = filterRanges(span.getFirst(), span.getSecond(), xAxisModel.getLabels());
        List<AxisModel.Annotation> newRanges = filterRanges(span.getFirst(), span.getSecond(), xAxisModel.getRanges());
        // HistoryEntry's second argument is its ranges slot and receives the label list, its third
        // is its markers slot and receives the range list; undoZoom reads them back the same way.
        // Overlays are added after replaceDataSet because its updateAxes hands setAxis an axis
        // built by AxisFactory, replacing xAxisModel.
        HistoryEntry entry = new HistoryEntry(dataSet, xAxisModel.getLabels(), xAxisModel.getRanges());
        // add to history for zoom back
        zoomHistory.push(entry);
        // replace datasets and ranges
        replaceDataSet(addToCurrent);
        // set ranges
        applyOverlays(newLabels, newRanges);
        // The rebuild is what shows the zoom buttons, since history is no longer empty.
        refreshIfEnabled();

    }

    /**
     * Sets new data in place
     * 
     * @param newSeries the series of the new data set
     */
    private void replaceDataSet(List<DataSeries> newSeries) {
        // The first series' kind picks the setDataSet overload: time series keep their own
        // renderers, others take the shared one. Listening follows automaticRepaint, and at least
        // one series is required.
        DataSeries[] data = new DataSeries[newSeries.size()];
        DataSet newSet = new DataSet(newSeries.toArray(data));

        if (newSeries.get(0) instanceof TimeDataSeries) {
            setDataSet(newSet, autoScale, automaticRepaint);
            updateAxes(newSet);
        } else {
            setDataSet(newSet, autoScale, renderer, automaticRepaint);
            updateAxes(newSet);
        }
    }

    /**
     * Adds the given ranges and labels to the x axis.
     * 
     * @param newLabels the labels to add
     * @param newRanges the ranges to add
     */
    private void applyOverlays(List<AxisModel.Annotation> newLabels, List<AxisModel.Annotation> newRanges) {
        // Only Range entries are added as ranges and only Label entries as labels; other
        // annotation types are skipped.
        if (!newRanges.isEmpty()) {
            for (Object object : newRanges) {
                if (object instanceof AxisModel.Range) {
                    AxisModel.Range range = (AxisModel.Range) object;
                    xAxisModel.addRange(range.getStart(), range.getEnd(), range.getText());
                }
            }
        }
        if (!newLabels.isEmpty()) {
            for (Object object : newLabels) {
                if (object instanceof AxisModel.Label) {
                    AxisModel.Label label = (AxisModel.Label) object;
                    xAxisModel.addLabel(label.getFrom(), label.getTo());
                }
            }
        }
    }

    /**
     * full restores the oldest entry (the bottom of the stack) and drops all history; otherwise
     * only the latest zoom is undone. Empty history does nothing.
     */
    void undoZoom(boolean full) {
        // get zoom history
        if (!zoomHistory.isEmpty()) {
            HistoryEntry entry = null;
            if (full) {
                entry = zoomHistory.firstElement();
                zoomHistory.clear();

            } else {
                entry = zoomHistory.pop();
            }

            DataSet newSet = entry.getDataSet();
            // The zoomed set is emptied before switching; the restored set is the object saved in
            // the history entry.
            dataSet.clear();
            // The restored set's first series picks the overload as in replaceDataSet.
            if (newSet.getSeries().get(0) instanceof TimeDataSeries) {

                setDataSet(newSet, autoScale, automaticRepaint);
            } else {
                setDataSet(newSet, autoScale, renderer, automaticRepaint);
            }

            // updateAxes replaces the x axis, so the saved ranges and labels are added to the new
            // one afterwards.
            updateAxes(newSet);
            // restoring the axis ranges and labels

            if (entry.getMarkers() != null) {
                for (AxisModel.Range rangeModel : entry.getMarkers()) {
                    xAxisModel.addRange(rangeModel.getStart(), rangeModel.getEnd(), rangeModel.getText());
                }
            }
            if (entry.getRanges() != null) {
                for (AxisModel.Label labelModel : entry.getRanges()) {
                    xAxisModel.addLabel(labelModel.getFrom(), labelModel.getTo());
                }
            }

            refreshIfEnabled();
        }
    }

    /**
     * Clips the given labels or ranges to the range from min to max.
     * 
     * @return a filtered list
     */
    private List<AxisModel.Annotation> filterRanges(Object min, Object max, List<? extends AxisModel.Annotation> list) {
        // Keeps each annotation that overlaps min to max, clipped to that window; one that shrinks
        // to a single point is dropped. Worked with min 5, max 10: [3, 7] becomes [5, 7], [8, 12]
        // becomes [8, 10], [10, 15] becomes [10, 10] and is dropped, and [11, 12] is left out.
        List<AxisModel.Annotation> newRanges = new ArrayList<AxisModel.Annotation>();
        if (list != null) {

            for (AxisModel.Annotation object : list) {
                Object start = object.getStart();
                Object end = object.getEnd();
                if (((Comparable) end).compareTo(min) >= 0
                    && ((Comparable) start).compareTo(max) <= 0) {
                    Object first = ((Comparable) start).compareTo(min) < 0 ? min : start;
                    Object second = ((Comparable) end).compareTo(max) > 0 ? max : end;
                    if (!first.equals(second)) {
                        // The type of every new entry follows the list's first element, so a mixed
                        // list comes back entirely as that type; starts and ends must be
                        // Comparable.
                        if (list.get(0) instanceof AxisModel.Label) {
                            newRanges.add(new AxisModel.Label(first, second));
                        } else {
                            newRanges.add(new AxisModel.Range(first, second));
                        }
                    }
                }
            }
        }
        return newRanges;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // Only the first drag event of a gesture records the start point; later ones leave it
        // until zoomToSelection clears selecting. The property at keyTable[69] must be true.
        if (((Boolean) getProperty((Object) keyTable[69])).booleanValue() && !selecting) {
            dragStart = e.getPoint();
            selecting = true;
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        // Same forwarding as mouseExited, for every move over the plot area.
        if (renderer instanceof MouseMotionListener) {
            ((MouseMotionListener) renderer).mouseMoved(e);
        }
        Iterator iterator = renderers.iterator();
        while (iterator.hasNext()) {
            Renderer renderer = (Renderer) iterator.next();
            if (renderer instanceof MouseMotionListener) {
                ((MouseMotionListener) renderer).mouseMoved(e);
            }
        }
        plotArea.repaint();

    }

    private JPanel createZoomButtons() {
        // Two buttons in a horizontal box: the one labelled by keyTable[59] runs ZoomBackAction
        // and the one labelled by keyTable[58] runs ZoomResetAction, both given this panel.
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

        JButton zoomBack = new JButton(keyTable[59]);

        zoomBack.addActionListener(new ZoomBackAction(this));
        panel.add(zoomBack);
        JButton zoomFull = new JButton(keyTable[58]);

        zoomFull.addActionListener(new ZoomResetAction(this));
        panel.add(zoomFull);

        return panel;
    }

    /**
     * Pair of range ends; findSelectionRange returns two nulls to mean no zoom.
     */
    private static class Span {

        Object first;
        Object second;

        public Span(Object first, Object second) {
            this.first = first;
            this.second = second;
        }

        public Object getFirst() {
            return first;
        }

        public Object getSecond() {
            return second;
        }

        /**
         * Valid only when both ends are non-null.
         */
        public boolean isValid() {
            return !(first == null || second == null);

        }

    }

    /**
     * A label that paints a square of its colour inside a light grey frame, then draws its own
     * label content on top.
     */
    static class ColorBox
        extends JLabel {
        private Color color;
        private int width;
        private int height;

        /**
         * Preferred size and painted area both come from the given size, not the component's
         * actual size.
         */
        ColorBox(int aWidth, int aHeight, Color aColor) {
            width = aWidth;
            height = aHeight;
            color = aColor;
            setPreferredSize(new Dimension(width, height));
        }

        /**
         * Does not repaint; the new colour shows at the next paint.
         */
        public void setPaintColor(Color aColor) {
            color = aColor;
        }

        @Override
        public void paint(Graphics g) {
            // Worked for 25 by 25: the fill covers 21 by 21 pixels from (2, 2), and the frame runs
            // from 0 to 24 on each side.
            g.setColor(color);
            g.fillRect(2, 2, width - 4, height - 4);

            g.setColor(Color.LIGHT_GRAY);
            g.drawRect(0, 0, width - 1, height - 1);
            super.paint(g);
        }
    }

    /**
     * Snapshot pushed by zoomToSelection and read by undoZoom; it keeps the references it is
     * given.
     */
    private class HistoryEntry {

        private DataSet dataSet;
        private List<AxisModel.Label> ranges;
        private List<AxisModel.Range> markers;

        /**
         * ranges receives the x-axis label list and markers the range list, matching how undoZoom
         * reads them.
         */
        public HistoryEntry(DataSet dataSet, List<AxisModel.Label> ranges, List<AxisModel.Range> markers) {

            super();
            this.dataSet = dataSet;
            this.ranges = ranges;
            this.markers = markers;
        }

        public DataSet getDataSet() {
            return dataSet;
        }

        public List<AxisModel.Label> getRanges() {
            return ranges;
        }

        public List<AxisModel.Range> getMarkers() {
            return markers;
        }

    }

    /**
     * Strings looked up by index throughout the class as property keys, a system property name, an
     * image format name and button and menu texts.
     */
    private static final String[] keyTable;

    /**
     * Decodes the property keys and texts used by this panel.
     */
    static {
        // 92 entries, covering every index up to 91 used above.
        String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", ""
        };
        keyTable = new String[encoded.length];

        // Each character is XORed with one of five constants chosen by its position modulo 5, so
        // the sixth character (index 5) uses the same constant as the first.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int xor;

                switch (i % 5) {

                    case 0:
                        xor = 0x71;
                        break;
                    case 1:
                        xor = 0x7a;
                        break;
                    case 2:
                        xor = 0x4e;
                        break;
                    case 3:
                        xor = 0x4b;
                        break;
                    default:
                        xor = 0x3c;
                        break;

                }
                chars[i] = (char) (chars[i] ^ xor);
            }
            // Interned so that equal decoded strings share one instance.
            keyTable[index] = new String(chars).intern();
        }
    }

}
