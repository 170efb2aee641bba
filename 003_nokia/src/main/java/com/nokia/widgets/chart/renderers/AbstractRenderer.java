/*
 * Base chart renderer that holds the chart context, a map of screen points per series and an
 * on/off flag, and draws horizontal-axis labels, series points and dashed reference lines.
 * initialize must run before any draw method, because it stores the context, creates the helper
 * and the empty point map, and reads the enabled flag. Subclasses fill pointsBySeries, and
 * drawSeries then draws each entry with the point renderer and point style taken from context
 * properties. Property keys and label format patterns come from a private static string table that
 * is filled when the class loads.
 */
package com.nokia.widgets.chart.renderers;

import com.nokia.widgets.chart.PointRenderer;
import com.nokia.widgets.chart.Renderer;
import com.nokia.widgets.chart.ChartContext;
import com.nokia.widgets.chart.CoordinateMapper;
import com.nokia.widgets.chart.Axis;
import com.nokia.widgets.chart.PointStyle;
import com.nokia.widgets.chart.data.DataPoint;
import com.nokia.widgets.chart.data.DataSeries;
import com.nokia.widgets.chart.impl.axis.Label;
import com.nokia.widgets.util.PlatformUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.text.InternationalFormatter;

/**
 * Base Renderer class. Provides value formatter capability.
 */
public abstract class AbstractRenderer implements Renderer {

    /**
     * Set by initialize, and read by every draw method for properties and axes, so drawing before
     * initialize dereferences null.
     */
    protected ChartContext context;

    /**
     * Created empty in initialize. drawSeries draws only the series that have an entry here,
     * pairing the i-th screen point with the series' i-th data point.
     */
    protected Map<DataSeries, List<Point>> pointsBySeries;

    /**
     * Spacing value returned by getGap; protected so subclasses can change the default of 5.
     */
    protected int gap = 5;

    /**
     * Dashed stroke shared by all instances, built once at class load and applied only while
     * reference lines are drawn.
     */
    private static Stroke dashStroke;

    /**
     * Reused for every reference line so drawing does not allocate a new shape per line.
     */
    private Line2D.Double line = new Line2D.Double();
    private boolean enabled;
    protected RendererHelper helper;

    /**
     * @see com.nokia.widgets.chart.Renderer#initialize(ChartContext)
     */
    @Override
    public void initialize(ChartContext context) {
        this.context = context;
        helper = new RendererHelper(this.context);
        pointsBySeries = new HashMap<DataSeries, List<Point>>();

        // The cast unboxes the property value, so a missing or null property throws
        // NullPointerException here.
        enabled = (Boolean) this.context.getProperty(strings[4]);
    }

    protected boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Draw a label for each label of the horizontal axis.
     * @param mapper coordinate mapper
     */
    protected void drawLabels(CoordinateMapper mapper) {
        if (!isEnabled()) {
            return;
        }
        // The axis fetched with index 2 is the one whose labels are drawn.
        Axis horizontalAxis = context.getAxis(2);
        if (horizontalAxis.getLabels() != null) {
            Boolean showValueLabel = (Boolean) context
                    .getProperty(strings[0]);
            // Unboxing again, so this property must be present whenever labels exist.
            if (showValueLabel) {
                for (int i = 0; i < horizontalAxis.getLabels().size(); i++) {
                    Label label = (Label) horizontalAxis.getLabels().get(i);
                    
                    // The default text from the context is replaced by the label data's name when
                    // both the data and its name are non-null.
                    String labelText = (String) context.getProperty(strings[1]);
                    if (label.getData() != null && label.getData().getName() != null) {
                        labelText = label.getData().getName().toString();
                    }
                    labelText = formatLabel(horizontalAxis, label, labelText);
                    mapper.drawLabel(label.getStart(), label.getEnd(), labelText);
                }
            }
        }
    }

    /**
     * Builds the text from pattern strings[6] with the label text and the formatter's renderings
     * of start and end, or falls back to strings[7] with the raw start and end values when the
     * axis has no formatter or formatting throws.
     */
    private String formatLabel(Axis horizontalAxis, Label label, String labelText) {
        InternationalFormatter xFormatter = horizontalAxis.getFormatter();
        
        if (xFormatter != null) {
            try {
                return String.format(strings[6], labelText,
                        xFormatter.valueToString(label.getStart()), xFormatter.valueToString(
                                label.getEnd()));
            } catch(ParseException ex) {
                // could not format
            }
        }
        return String.format(strings[7], labelText, label.getStart(), label.getEnd());
    }

    /**
     * Draw series points.
     * @param series the series list
     * @param graphics the graphics to draw on
     */
    protected void drawSeries(List<DataSeries> series, Graphics2D graphics) {
        // The keys of a HashMap come back in no defined order, so the draw order of series is not
        // fixed.
        Boolean showPoints = (Boolean) context
                .getProperty(strings[5]);
        if (showPoints) {
            for (Iterator<DataSeries> iterator = pointsBySeries.keySet().iterator(); iterator
                    .hasNext();) {
                DataSeries currentSeries = iterator.next();
                List<Point> points = pointsBySeries.get(currentSeries);
                drawSeriesPoints(currentSeries, points, graphics);
            }
        }
    }

    protected void drawSeriesPoints(DataSeries dataSeries, List<Point> points,
            Graphics2D graphics) {
        // A formatter set on the series overrides the default point style taken from the context.
        PointStyle pointStyle = (dataSeries.getFormatter() != null) ? dataSeries
                .getFormatter() : (PointStyle) context
                .getProperty(strings[3]);
        PointRenderer pointRenderer = (PointRenderer) context
                .getProperty(strings[2]);
        // The caller's colour is saved and restored so that each series colour does not leak into
        // later drawing.
        Color color = graphics.getColor();
        graphics.setColor(dataSeries.getColor());
        for (int i = 0; i < points.size(); i++) {
            Point point = points.get(i);
            // This assumes the series has at least as many data points as there are screen points,
            // or get(i) throws.
            DataPoint dataPoint = (DataPoint) dataSeries.getPoints().get(i);
            pointRenderer.drawPoint(dataPoint, graphics, (int) point.getX(), (int) point
                    .getY(), pointStyle);
        }
        graphics.setColor(color);
    }

    public int getGap() {
        return gap;
    }

    @Override
    public void prepare(List<DataSeries> series) {
    }

    @Override
    public void drawReferenceLines(List<DataSeries> series, Graphics2D grx,
            CoordinateMapper mapper) {
        for (int i = 0; i < series.size(); i++) {
            DataSeries s = series.get(i);
            // Only series with a reference value get a line. The line colour is the highlight
            // colour when set, otherwise the series colour.
            if (s.getValues() != null) {
                grx.setColor(s.getHighlightColor() != null ? s
                        .getHighlightColor() : s.getColor());
                if (s.getValues() instanceof Object[]) {
                    // An array value ends the whole method, so no later series gets a line either.
                    return;
                } else {
                    // Visible series map through the primary Y scale, and hidden ones through the
                    // alternate scale.
                    double coor = s.isVisible() ? mapper.valueToY(
                            s.getValues()) : mapper.valueToAlternateY(
                            s.getValues());
                    // A line that would land on the bottom edge (y + height) is skipped, using a
                    // tolerance compare instead of == on doubles.
                    if (!PlatformUtil.nearlyEqual(coor, mapper.getBounds().y + mapper
                            .getBounds().height)) {

                        // The stroke is swapped only for this draw and then restored for the
                        // caller.
                        Stroke defaultStroke = grx.getStroke();
                        grx.setStroke(dashStroke);
                        line.setLine(mapper.getBounds().x, coor, mapper.getBounds().x
                                + mapper.getBounds().width, coor);
                        grx.draw(line);
                        grx.setStroke(defaultStroke);
                    }
                }
            }
        }
    }

    /**
     * Eight-entry table used as property keys (0 to 5) and format patterns (6 and 7).
     */
    private static final String[] strings;

    static {

		String s[] = new String[8];

		int sc = 0;
		String es = "";
		int pos = -1;

		decode:
		while (true) {
			char[] chars = es.toCharArray();
			int N = 0;
			boolean next = chars.length == 0;
			int end = chars.length;
			while (true) {
				if (next) {
						String str = new String(chars).intern();
					// Each finished string is interned and stored in the next slot: the first pass
					// (pos -1) fills slot 0, and each later case fills slots 1 through 7 in order,
					// with case 6 storing slot 7 and leaving the loop.
					switch (pos) {
					case 0:
						s[sc] = str;
						sc = 2;
						es = "";
						pos += 1;
						break;
					case 1:
						s[sc] = str;
						sc = 3;
						es = "";
						pos += 1;
						break;
					case 2:
						s[sc] = str;
						sc = 4;
						es = "";
						pos += 1;
						break;
					case 3:
						s[sc] = str;
						sc = 5;
						es = "";
						pos += 1;
						break;
					case 4:
						s[sc] = str;
						sc = 6;
						es = "";
						pos += 1;
						break;
					case 5:
						s[sc] = str;
						sc = 7;
						es = "";
						pos += 1;
						break;
					case 6:
						s[sc] = str;
						break decode;
					default:
						s[sc] = str;
						sc = 1;
						es = "";
						pos += 1;
						break;
					}
					break;
				}
				int val;
				switch (N % 5) {
				case 0:
					val = 0x19;
					break;
				case 1:
					val = 0x69;
					break;
				case 2:
					val = 0x30;
					break;
				case 3:
					val = 0x6f;
					break;
				default:
					val = 0x70;
					break;
				}
				chars[N] = (char) (chars[N] ^ val);
				N++;
				next = !(N < end);
			}
		} // while
		strings = s;

        // One-pixel line with five-unit dashes and five-unit gaps, starting at dash phase 0.
        dashStroke = new BasicStroke(1f, BasicStroke.CAP_BUTT,
                 BasicStroke.JOIN_MITER, 1f, new float[]{5f},  0f);
    }
    public static int mode;
}
