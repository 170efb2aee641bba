/*
 * Swing label delegate, built on the Metal label look, that paints text split into several lines
 * as horizontal rows or as vertical columns of single characters, and sizes the label to match.
 * Both paint and getPreferredSize split the text with LafUtil, pick the widest line and pass it
 * through layoutLabel to LafUtil.layoutCompoundLabel to place icon and text. Paint then draws the
 * icon and each line or character itself, with optional per-line realignment, clipping, a
 * foreground-colored range and a highlight painter. Each delegate owns its scratch rectangles, its
 * matcher and a HighlightHandler, so one delegate serves one label; installDefaults must run
 * before installUI attaches the handler, and uninstallDefaults detaches it. Alignment, direction,
 * filler and separator defaults are static and shared by every label that lacks its own client
 * property.
 */
package com.nokia.laf;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalLabelUI;
import javax.swing.text.View;

import com.nokia.laf.util.LafUtil;
import com.nokia.widgets.ClientKeys;
import com.nokia.widgets.labels.highlight.HighlightPainter;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.IconHelper;
import com.nokia.widgets.util.PlatformUtil;

public class StyledLabelUI extends MetalLabelUI {

    /**
     * Class-wide fallbacks read when a label has no client property of its own. The setters below
     * change them for all labels at once. Alignment and direction are compared with equals, so
     * they must not be null when such a label is painted or measured.
     */
    private static String defaultAlignment;
    private static String defaultDirection;
    private static String defaultFiller;
    private static String defaultSeparator;

    /**
     * Scratch layout results for getPreferredSize, kept apart from the paint rectangles so a size
     * query does not overwrite the layout that paint is working with.
     */
    private Rectangle prefIconBounds = new Rectangle();
    private Rectangle prefTextBounds = new Rectangle();
    private Rectangle prefViewBounds = new Rectangle();

    /**
     * Reused by getPreferredSize to fetch the insets without allocating a new Insets each call.
     */
    private Insets insetsScratch = new Insets(0,0,0,0);

    /**
     * Layout results of paint: the area inside the insets and where the icon and text block were
     * placed within it. They are reset on every paint.
     */
    private final Rectangle iconBounds = new Rectangle();
    private final Rectangle textBounds = new Rectangle();
    private final Rectangle viewBounds = new Rectangle();
    private Insets viewInsets = new Insets(0,0,0,0);

    /**
     * Per-line layout results, used when each line or column is realigned on its own.
     */
    private final Rectangle highlightIconBounds = new Rectangle();
    private final Rectangle highlightTextBounds = new Rectangle();

    protected final static StyledLabelUI instance;
    private HighlightHandler highlighter;

    /**
     * The pattern comes from the UIManager once per delegate. The matcher is reset against each
     * line in paint and holds state, so it belongs to this one delegate.
     */
    private Pattern pattern;
    protected Matcher matcher;

    public static ComponentUI createUI(JComponent c) {
        // one delegate a label: each label keeps its own highlight handler
        return new StyledLabelUI();
    }

    protected StyledLabelUI() {
        super();
    }

    /**
     * Besides the Metal defaults, loads the pattern for range painting and creates the highlight
     * handler, each only if absent, so a repeated install keeps the existing ones.
     */
    @Override
    public void installDefaults(JLabel c) {
        super.installDefaults(c);

        if ( pattern == null)
        {
            // The UIManager value must be a Pattern; a missing entry makes the matcher call below
            // throw a NullPointerException.
            pattern  = (Pattern) UIManager.get(strings[19]);
            matcher = pattern.matcher("");
        }

        if( highlighter == null)
            highlighter = new HighlightHandler();
    }

    /**
     * The Basic label delegate calls installDefaults from installUI, so by the time super returns
     * the handler exists and can be attached to the component.
     */
    @Override
    public void installUI(JComponent c) {
        super.installUI(c);

        if( highlighter != null)
            highlighter.attach(c);
    }

    /**
     * Removes the highlight painter that the handler put on the label and drops the handler, so a
     * later installDefaults creates a fresh one.
     */
    @Override
    public void uninstallDefaults(JLabel c)
    {
        super.uninstallDefaults(c);

        if( highlighter != null)
            highlighter.detach();
        highlighter = null;
    }

    /**
     * For a group of appearance properties the label is repainted, and unless
     * NokiaLookAndFeel.enabled is set, handling ends there and the Metal handler is skipped.
     * Otherwise the event also reaches the Metal handler. After that, one property re-attaches the
     * highlighter and another sets a boolean client property telling whether the new value has
     * non-empty text.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        boolean b = NokiaLookAndFeel.enabled;

        String prop = evt.getPropertyName();
        if (prop.equals(strings[23]) ||
                prop.equals(strings[29]) ||
                prop.equals(strings[21]) ||
                prop.equals(strings[25]) ||
                prop.equals(strings[28])) {
            ((JLabel) evt.getSource()).repaint();
            if( !b) return;
        }
        super.propertyChange(evt);

        if ( evt.getSource() instanceof JComponent) {
            JComponent comp = (JComponent) evt.getSource();

            if ( prop.equals(strings[26])) {
                if ( highlighter != null )
                    highlighter.attach(comp );
            }

            if ( prop.equals(strings[27])) {
                // has_text is true only for a non-null value whose toString is non-empty: "abc"
                // gives true, while "" and null give false. A label whose flag property is
                // Boolean.TRUE keeps its current value.
                Object nullable = evt.getNewValue();
                Object clientFlag = comp.getClientProperty(strings[22]);

                if ( !Boolean.TRUE.equals(clientFlag)) {
                    final boolean has_text = ( nullable != null && !nullable.toString().isEmpty());
                    comp.putClientProperty( strings[24], has_text);
                }
            }
        }

    }

    /**
     * Opaque labels get their background painted first. With the table-background property set,
     * only LafUtil.paintBackground runs. Otherwise the label is filled with its background color
     * and LafUtil.paintBackground runs on top. Non-opaque labels skip the fill, and both paths end
     * in paint.
     */
    @Override
    public void update(Graphics g, JComponent c) {

        // use a client property to enable a (painted)
        // background for label components
        if (c.isOpaque()) {
            boolean useTableBackground = ComponentProperties.getBoolean(c, strings[15], false);
            if (useTableBackground) {
                LafUtil.paintBackground(g, c);
                paint(g, c);
                return;
            }
            g.setColor(c.getBackground());
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
        }
        LafUtil.paintBackground(g, c);

        paint(g, c);
    }

    /**
     * Draws in order: the highlight background, then the layout of icon and text block from the
     * widest line, the icon, each line (horizontal) or each column of characters (vertical), and
     * finally an optional outline. Returns early when there is neither icon nor text.
     */
    @Override
    public void paint(Graphics g, JComponent c) {
        // NokiaLookAndFeel.enabled decides, at several break points below, whether drawing
        // continues after a step has succeeded.
        boolean b = NokiaLookAndFeel.enabled;

        NokiaLookAndFeel.applyRenderingHints(g);

        JLabel label = (JLabel) c;
        HighlightPainter highlightPainter = (HighlightPainter) label.getClientProperty(strings[8]);

        FontMetrics fontMetrics = g.getFontMetrics();
        // okBounds stays null without a painter. It is computed once and used for both the
        // background and the per-line foreground painting.
        Rectangle okBounds = null;
        if (highlightPainter != null) {
            okBounds = new Rectangle();
            // calculate okay bounds for background painting
            LafUtil.computeLayout(label, fontMetrics, new Rectangle(), new Rectangle(), okBounds, false);
            highlightPainter.paintBackground(g, label, okBounds);
        }

        final String text = label.getText();
        final boolean enabled = label.isEnabled();
        Icon icon = enabled? label.getIcon() : label.getDisabledIcon();

        if ((icon == null) && (text == null)) return;

        int fontHeight = fontMetrics.getHeight();
        int baselineHeight = fontMetrics.getAscent();

        // calculate label size regarding multi-line text
        int numberOfLines = 0;
        int longestString = 0;
        String[] splitted = null;
        // A null text is treated as one null line, so the layout below still places the icon.
        if (text == null) {
            numberOfLines = 1;
            splitted = new String[1];
            splitted[0] = null;
        } else {
            int currW = 0;
            splitted = LafUtil.splitLines(text);
            numberOfLines = splitted.length;
            // The widest line by pixel width drives the layout width. With lines "ab" and "abcd"
            // in a fixed-width font, index 1 wins; ties keep the earlier line because only a
            // strictly larger width replaces it.
            for ( int i = 0; i < numberOfLines; ++i) {
                int textWidth = SwingUtilities.computeStringWidth(fontMetrics, splitted[i]);
                // search for the longest string available
                if (textWidth > currW) {
                    currW = textWidth;
                    longestString = i;
                }
            }
        }

        boolean is_horizontal_string = isDirectionDefault(label);
        final boolean is_vertical =  isVerticalText(label);
        final boolean is_default_alignment = isAlignmentDefault(label);

        // handle the left/right insets for the label
        viewInsets = c.getInsets(viewInsets);

        viewBounds.x = viewInsets.left;
        viewBounds.y = viewInsets.top;
        viewBounds.width = c.getWidth() - (viewInsets.left + viewInsets.right);
        viewBounds.height = c.getHeight() - (viewInsets.top + viewInsets.bottom);

        // The output rectangles are zeroed because the layout calls below write their results into
        // them.
        iconBounds.x = iconBounds.y = iconBounds.width = iconBounds.height = 0;
        textBounds.x = textBounds.y = textBounds.width = textBounds.height = 0;

        // For vertical text the block is as wide as the stacked filler-and-separator string and as
        // tall as the longest line's character count times the font height; for example, 5
        // characters at 14 px give 70 px.
        if (is_vertical) {
            String horizontal_string = buildStackedText(label, numberOfLines);
            // vertical text is never clipped
            is_horizontal_string = false;

            layoutLabel(label, fontMetrics, horizontal_string, icon, viewBounds,
                    iconBounds, textBounds,
                    splitted[longestString].length() * fontHeight,
                    false);
            // With NokiaLookAndFeel.enabled set, the layout is redone from the widest line with
            // the horizontal-text height, and its bounds overwrite the stacked ones.
            if ( b ) {
                layoutLabel(label, fontMetrics, splitted[longestString], icon, viewBounds,
                        iconBounds, textBounds,
                        fontHeight * numberOfLines,
                        is_horizontal_string);
            }
        } else {
            // simply use the piece with the longest width
            layoutLabel(label, fontMetrics, splitted[longestString], icon, viewBounds,
                    iconBounds, textBounds, fontHeight * numberOfLines,
                    is_horizontal_string);
        }
        // Paint the icon by itself
        if (icon != null && icon.getIconHeight() > 0 && icon.getIconWidth() > 0) {

            // An outlined icon takes precedence over a platform icon. The platform icon is only
            // used when its property is set and PlatformUtil.isSupported() is true, and icons with
            // a zero width or height are not painted at all.
            if ( ComponentProperties.isSet(label, strings[7])) {
                icon = IconHelper.createOutlinedIcon(label, icon);
            } else {
                if ( ComponentProperties.isSet(label, strings[13]) && PlatformUtil.isSupported()) {
                    icon = IconHelper.createPlatformIcon(label, icon);
                }
            }
            icon.paintIcon(c, g, iconBounds.x, iconBounds.y);
        }

        // Paint the text with an optional color
        textPainting:
        if (text != null) {

            // The displayed mnemonic is set to 0 after the first successful draw, so its underline
            // appears at most once across all lines or characters.
            int displayedMnemonic = label.getDisplayedMnemonic();
            int displayedMnemonicIndex =  label.getDisplayedMnemonicIndex();
            // textY starts at the baseline, which is the top of the text bounds plus the font
            // ascent.
            int textX = textBounds.x;
            int textY = textBounds.y + baselineHeight;
            int textWidth = textBounds.width;

            // draw an optional view
            View view = (View) c.getClientProperty(strings[10]);
            // A View stored on the label paints into the text bounds. Without
            // NokiaLookAndFeel.enabled, the label's own text drawing is then skipped.
            if (view != null) {
                view.paint(g, textBounds);
                if ( !b ) break textPainting;
            }

            // Each line becomes a column. Columns advance to the right by the separator width plus
            // the filler width, and characters step down by the font height.
            if ( is_vertical ) {
                String separator = getSeparatorText(label);
                String filler = getFillerText(label);

                int separatorWidth = fontMetrics.stringWidth(separator);
                int fillerWidth = fontMetrics.stringWidth(filler);

                // Example: a separator 4 px wide and a filler 10 px wide put the columns 14 px
                // apart.
                int cellWidth = separatorWidth + fillerWidth;

                char chars[] = new char[1];
                for ( int i = 0; i < numberOfLines; ++i) {
                    int length = splitted[i].length();
                    // With the default alignment, each column is laid out on its own, with the
                    // separator as text and its own character count as height, so a shorter column
                    // gets its own vertical position.
                    if (is_default_alignment ) {
                        highlightIconBounds.x = highlightIconBounds.y = highlightIconBounds.width = highlightIconBounds.height = 0;
                        highlightTextBounds.x = highlightTextBounds.y = highlightTextBounds.width = highlightTextBounds.height = 0;
                        layoutLabel(label, fontMetrics, separator, icon, viewBounds,
                                highlightIconBounds, highlightTextBounds,
                                length * fontHeight, is_horizontal_string);
                        // use modified y value
                        textY = highlightTextBounds.y + baselineHeight;
                    }
                    // each column starts at the same y position
                    int charY = textY;
                    for ( int j = 0; j < length; ++j) {
                        chars[0] = splitted[i].charAt(j);
                        String oneChar = new String(chars);

                        // center the char on the horizontal axis
                        int stringWidth = fontMetrics.stringWidth(oneChar);
                        // Centers the character in the filler width: a 10 px filler and a 6 px
                        // character give an offset of 2. A character wider than the filler gets a
                        // negative offset.
                        int charOffset = ( fillerWidth - stringWidth) / 2;
                        // draw each char by itself
                        drawing: {
                            // An enabled label draws the character with drawText, and if that
                            // reports no drawing, the disabled pass is skipped too. After a
                            // successful draw, drawing stops unless NokiaLookAndFeel.enabled is
                            // set, in which case the disabled pass runs as well.
                            if ( enabled ) {
                                if ( !drawText(label, g, oneChar, textX + charOffset , charY, displayedMnemonic, displayedMnemonicIndex) ) break drawing;
                                displayedMnemonic = 0;
                                if ( !b ) break drawing;
                            }
                            if ( drawDisabledText(label, g, oneChar, textX + charOffset , charY, displayedMnemonic, displayedMnemonicIndex) ) {
                                displayedMnemonic = 0;
                            }
                        }
                        charY += fontHeight;
                    }

                    // next position
                    textX += cellWidth;
                }
            } else {
                // horizontal: simply paint all the lines beneath each other
                for ( int i = 0; i < numberOfLines; ++i ) {
                    String clipped = splitted[i];

                    // the alignment applies for each line
                    if (is_default_alignment ) {
                        highlightIconBounds.x = highlightIconBounds.y = highlightIconBounds.width = highlightIconBounds.height = 0;
                        highlightTextBounds.x = highlightTextBounds.y = highlightTextBounds.width = highlightTextBounds.height = 0;
                        clipped = layoutLabel(label, fontMetrics, clipped, icon, viewBounds,
                                highlightIconBounds, highlightTextBounds,
                                fontHeight * numberOfLines, is_horizontal_string);
                        // use modified x-value
                        textX = highlightTextBounds.x;
                    } else if (is_horizontal_string ) {
                        // Otherwise, a line is clipped only when the direction is the default and
                        // the line is wider than the whole text block, using an integer client
                        // property passed to LafUtil.clipString.
                        int oneLineWidth = SwingUtilities.computeStringWidth(fontMetrics, clipped);
                        if (oneLineWidth > textWidth) {
                            clipped = LafUtil.clipString(clipped, fontMetrics, textWidth, ComponentProperties.getInteger(label, strings[9]).intValue());
                        }
                    }

                    drawing: {
                        if ( enabled ) {
                            // In fake HTML mode, part of the line is drawn in the foreground
                            // color. The range comes from an int[] client property, or else from
                            // the first match of the UIManager pattern.
                            if (ClientKeys.FAKE_HTML.equals(label.getClientProperty(strings[12]))) {
                                int start = 0;
                                int end = 0;
                                // label specific property
                                int intRange[] = (int[]) label.getClientProperty(strings[11]);
                                if (intRange != null && intRange.length > 0) {
                                    // corrections of user input
                                    start = Math.max(intRange[0], 0);
                                    start = Math.min(start, clipped.length());
                                    if (intRange.length == 1) {
                                        end = clipped.length();
                                    } else {
                                        end = Math.min(intRange[1], clipped.length());
                                    }
                                } else {
                                    // otherwise use the pattern from the UIManager
                                    matcher.reset(splitted[i]);
                                    if (matcher.find()) {
                                        start = matcher.start();
                                        end = Math.min(matcher.end(), clipped.length());
                                    }
                                }

                                // draw the fake HTML instead
                                if ( !drawTextRange(label, g, clipped, textX, textY, displayedMnemonic, displayedMnemonicIndex, start, end) ) break drawing;
                                displayedMnemonic = 0;
                                if ( !b ) break drawing;
                            }
                            // draw everything at once
                            if ( !drawText(label, g, clipped, textX, textY, displayedMnemonic, displayedMnemonicIndex) ) break drawing;
                            displayedMnemonic = 0;
                            if ( !b ) break drawing;
                        }
                        // disabled paint
                        if ( drawDisabledText(label, g, clipped, textX, textY, displayedMnemonic, displayedMnemonicIndex) ) {
                            displayedMnemonic = 0;
                        }
                    }
                    // The highlight foreground is painted once after each line, with the same
                    // okBounds every time.
                    if (highlightPainter != null)
                        highlightPainter.paintForeground( g, label, okBounds);

                    // next line
                    textY += fontHeight;
                }
            }
        }
        // An outline around icon and text is painted last, over everything else.
        if ( ComponentProperties.isSet( label, strings[14])) {
            LafUtil.paintOutline(g, c, text, icon,
                    label.getHorizontalTextPosition(),
                    viewBounds, iconBounds,
                    label.getIconTextGap());
        }
    }

    /**
     * Measures with the same layout as paint but in an unbounded view, so nothing is clipped, and
     * returns the union of the icon and text bounds plus the insets.
     */
    @Override
    public Dimension getPreferredSize(final JComponent jcomponent) {
        JLabel label = (JLabel) jcomponent;
        String string = label.getText();
        int horizontal = 0;
        int vertical = 0;
        Icon icon = label.getIcon();
        FontMetrics fontMetrics = null;
        String longestString = "";

        // handle the left/right insets for the label
        Insets insets = label.getInsets(insetsScratch);
        Font font = label.getFont();

        horizontal =+ insets.left + insets.right;
        vertical += insets.top + insets.bottom;

        // Without an icon, and with no text or no font, the size is just the insets.
        if ((icon == null) && ((string == null) || (font == null))) {
            return new Dimension(horizontal, vertical);
        } else if ( (string == null) || (icon != null) && (font == null) ) {
            return new Dimension(horizontal + icon.getIconWidth(), vertical + icon.getIconHeight());
        } else {
            fontMetrics = label.getFontMetrics(label.getFont());

            int fontHeight = fontMetrics.getHeight();
            int numberOfLines = 0;
            int currW = 0;
            String[] splitted = LafUtil.splitLines(string);

            numberOfLines = splitted.length;

            final boolean is_horizontal_string = isDirectionDefault(label);
            final boolean is_vertical =  isVerticalText(label);

            for ( int i = 0; i < numberOfLines; ++i) {
                int currentW = fontMetrics.stringWidth(splitted[i]);
                // search for the longest string available
                if (currentW > currW) {
                    currW = currentW;
                    longestString = splitted[i];
                }
            }

            prefIconBounds.x = prefIconBounds.y = prefIconBounds.width = prefIconBounds.height = 0;
            prefTextBounds.x = prefTextBounds.y = prefTextBounds.width = prefTextBounds.height = 0;
            prefViewBounds.x = horizontal;
            prefViewBounds.y = vertical;
            // never try to clip
            prefViewBounds.width = prefViewBounds.height = Short.MAX_VALUE;

            // Vertical text is measured from the stacked filler string, the same way as paint's
            // first vertical layout.
            if ( is_vertical ) {
                String horizontal_string = buildStackedText(label, numberOfLines);
                layoutLabel(label, fontMetrics, horizontal_string, icon, prefViewBounds,
                        prefIconBounds, prefTextBounds, longestString.length() * fontHeight, false);
            } else {
                layoutLabel(label, fontMetrics, longestString, icon, prefViewBounds,
                        prefIconBounds, prefTextBounds, numberOfLines * fontHeight, is_horizontal_string);
            }

            // do not call getMinX or others but use the bounds directly
            final int minX = Math.min(prefIconBounds.x, prefTextBounds.x);
            // Example: an icon at x 0 with width 16 and text at x 20 with width 50 give minX 0 and
            // maxX 70, a width of 70 before the insets are added.
            final int maxX = Math.max(prefIconBounds.x + prefIconBounds.width, prefTextBounds.x + prefTextBounds.width);

            final int minY = Math.min(prefIconBounds.y, prefTextBounds.y);
            final int maxY = Math.max(prefIconBounds.y + prefIconBounds.height, prefTextBounds.y + prefTextBounds.height);

            Dimension componentSize = new Dimension(maxX - minX, maxY - minY);
            componentSize.width +=  horizontal;
            componentSize.height += vertical;

            return componentSize;
        }
    }
    /**
     * Modify the default alignment.
     */
    public static void setDefaultAlignment( String string) {
        // Takes effect for every label without its own alignment property, including installed
        // ones, on their next paint or size query.
        defaultAlignment = string;
    }
    /**
     * Modify the default direction.
     */
    public static void setDefaultDirection( String string) {
        defaultDirection = string;
    }
    /**
     * Modify the default separator string (which is a space character).
     */
    public static void setDefaultSeparator( String string) {
        defaultSeparator = string;
    }
    /**
     * Modify the default filler string (which is empty).
     */
    public static void setDefaultFiller( String string) {
        defaultFiller = string;
    }

    /**
     * True when the label's own property equals one resource value or, when the label lacks it,
     * when the shared default equals another. Both comparisons are case-sensitive.
     */
    protected boolean isAlignmentDefault(JLabel label) {
        String alignment = (String) label.getClientProperty(strings[2]);

        return alignment != null?
                alignment.equals(strings[3]) : defaultAlignment.equals(strings[1]);
    }

    /**
     * Same scheme as the alignment check: the label's own direction property first, then the
     * shared default.
     */
    protected boolean isDirectionDefault( JLabel label) {
        String direction =  (String) label.getClientProperty(strings[4]);

        return direction != null?
                direction.equals( strings[6]) : defaultDirection.equals( strings[5]);
    }

    /**
     * Vertical only when the label's property matches; unlike alignment and direction, there is no
     * shared default, so a missing property means horizontal.
     */
    protected boolean isVerticalText(JLabel label) {
        String uses = (String) label.getClientProperty(strings[17]);

        return uses != null? uses.equals(strings[16]) : false;
    }

    protected String getSeparatorText(JLabel label) {
        String separator = (String ) label.getClientProperty( strings[18]);

        // The label's own separator wins. The static default is used only when the property is
        // absent.
        return separator != null? separator : defaultSeparator;
    }

    protected String getFillerText(JLabel label) {
        String filler = (String ) label.getClientProperty( strings[0]);

        return filler != null ? filler : defaultFiller;
    }

    /**
     * Perform proper layout wrt to the label text and icon.
     * By default the layout is delegated to the LafUtil.
     *
     * @param label the components properties are used
     * @param fontMetrics font related measures
     * @param clippedText a (clipped) text which could be empty
     * @param icon an optional icon
     * @param view the maximum okay area available
     * @param iconRect the modified layout result for the icon within the view
     * @param textRect the modified layout result for the text within the view
     * @param textHeight the height the text needs
     * @param useClipping a flag which may enable or disable text clipping
     * @return the laid out text
     */
    protected String layoutLabel(JLabel label, FontMetrics fontMetrics, String clippedText,
            Icon icon, Rectangle view, Rectangle iconRect, Rectangle textRect, int textHeight,
            boolean useClipping) {

        // Returns the possibly clipped text and overwrites iconRect and textRect. Callers that
        // ignore the return value keep drawing their own unclipped string.
        clippedText = LafUtil.layoutCompoundLabel(label, fontMetrics, clippedText, icon,
                label.getVerticalAlignment(), label.getHorizontalAlignment(),
                label.getVerticalTextPosition(), label.getHorizontalTextPosition(),
                view, iconRect, textRect,
                label.getIconTextGap(), textHeight, useClipping);
        return clippedText;
    }

    /**
     * Default paint calls to the LafUtil.
     *
     * @return a flag indicating that a direct writing has be done.
     */
    protected boolean drawText(JLabel label, Graphics g, String text, int textX, int textY, int offset_x, int offset_y) {
        // LafUtil.drawString's boolean is passed on, and callers stop their drawing sequence when
        // it is false. At every call site, offset_x and offset_y receive the displayed mnemonic
        // and its index.
        return LafUtil.drawString(label, g, text, textX, textY, offset_x, offset_y);
    }

    /**
     * Faked HTML rendering: always draw in the components foreground color.
     *
     * @return a flag indicating that a direct writing has be done.
     */
    protected boolean drawTextRange(JLabel label, Graphics g, String text, int textX, int textY, int offset_x, int offset_y, int start, int end) {
        g.setColor(label.getForeground());
        // An empty or inverted range, such as start 5 and end 5, falls back to drawing the whole
        // text through drawText.
        if (start < end) {
            return LafUtil.drawStringRange(g, text, textX, textY, offset_y, start, end);
        } else {
            return drawText(label, g, text, textX, textY, offset_x, offset_y);
        }
    }

    /**
     * Disabled painting uses a color from the UIManager.
     *
     * @return a flag indicating that a direct writing has be done.
     */
    protected boolean drawDisabledText(JLabel label, Graphics g, String text, int textX, int textY, int offset_x, int offset_y) {
        g.setColor(UIManager.getColor(strings[20]));
        // Only offset_x, the mnemonic, is passed on; the mnemonic index is replaced by -1.
        return LafUtil.drawMnemonicString(g, text, offset_x, textX, textY, -1);
    }

    /**
     * Build the stacked text used to lay out a vertical label:
     * one filler per line, joined by separators.
     */
    protected String buildStackedText(JLabel label, int numberOfLines) {
        // Example: 3 lines, filler "ab" and separator "-" give a buffer of 8 characters, with
        // fillers at 0, 3 and 6 and separators at 2 and 5, giving "ab-ab-ab". A single line gives
        // just the filler.
        final char[] separatorChars = getSeparatorText(label).toCharArray();
        final int separatorLength   = separatorChars.length;
        final char[] fillerChars            = getFillerText(label).toCharArray();
        final int filledLength    = fillerChars.length;

        // There is one filler per line and one separator between neighbours, so there are
        // numberOfLines - 1 separators.
        char []buffer = new char[numberOfLines * filledLength + (numberOfLines - 1) * separatorLength];

        for ( int i = 0; i < numberOfLines; ++i) {
            // copy the left filler character
            System.arraycopy(fillerChars, 0, buffer, i * (separatorLength + filledLength), filledLength);

            // Without this check, the last separator would be written past the end of the buffer.
            if ( i != numberOfLines - 1) {
                // insert the separator, except at the end
                System.arraycopy(separatorChars, 0, buffer, i * (separatorLength + filledLength) + filledLength, separatorLength);
            }
        }

        return new String(buffer);
    }

    // Resource strings
    private static final String[] strings;
    static {
        // The class reads these thirty strings by position. Reordering them changes which client
        // property or UIManager key each use reads.
        strings = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode("")
        };
        defaultAlignment = decode("");
        defaultDirection = decode("");
        defaultFiller = "";
        defaultSeparator = " ";
        instance = new StyledLabelUI();
    }

    /**
     * Reverses the XOR obfuscation of the resource strings.
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys chosen by its index modulo 5; for example,
        // index 7 uses the key for remainder 2. The result is interned, so equal strings share one
        // instance.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 93;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 65;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Gives the label it is attached to a highlight painter, through which highlighted ranges are painted.
     */
    private static class HighlightHandler {

        /**
         * The label this handler last attached to. attach detaches the previous one first, so each
         * handler is bound to at most one label.
         */
        private JComponent component;

        void attach(JComponent c) {
            detach();
            component = c;
            // An existing painter on the label is kept rather than replaced.
            if (c.getClientProperty(HighlightPainter.KEY) == null) {
                c.putClientProperty(HighlightPainter.KEY, new HighlightPainter());
            }
        }

        void detach() {
            if (component != null) {
                // Clearing the client property removes the painter whether or not this handler
                // created it.
                component.putClientProperty(HighlightPainter.KEY, null);
                component = null;
            }
        }
    }
}
