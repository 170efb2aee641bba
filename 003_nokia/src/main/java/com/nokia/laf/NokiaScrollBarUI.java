package com.nokia.laf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.RoundRectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

import com.nokia.laf.combobox.ComboBoxPopup;
import com.nokia.laf.scrollbar.ScrollBarButton;
import com.nokia.laf.util.LafUtil;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.util.ComponentProperties;

public class NokiaScrollBarUI extends BasicScrollBarUI implements PropertyChangeListener
{
    /**
     *  Base color of the scroll bar track, shared by all instances.
     */
    private static Color baseColor;

    /**
     *  Width of this {@code ScrollBar}.
     */
    private int scrollBarWidth;
    private JButton decreaseButton;
    private JButton increaseButton;

    /**
     * Defines if the thumb is being hovered.
     */
    protected boolean thumbHovered = false;

    /**
     * Defines the thumb hover state of the previous paint.
     * This needs to be tracked since we need to know if the thumb is hovered we can
     * choose the thumb rectangle for later calculation for a repaint clip.
     */
    protected boolean thumbHoverPrevious = false;

    /**
     * Defines if the thumb is currently pressed
     */
    protected boolean thumbPressed = false;

    protected static final int ARC_SIZE = 5;

    /**
     * Corner arc of the rounded track and thumb shapes.
     */
    protected static final int cornerArc;

    private static final String[] strings;

    public static ComponentUI createUI(final JComponent c) {
        return new NokiaScrollBarUI();
    }

    @Override
    protected void installDefaults() {
        scrollBarWidth = UIManager.getInt(strings[13]);
        if (scrollBarWidth <= 0) {
            scrollBarWidth = 17;
        }
        super.installDefaults();

        // Ensure we have a suitable value for scrollbar unit increment.
        if (!Boolean.TRUE.equals(scrollbar.getClientProperty(strings[16]) )) {
            int unitIncrement = UIManager.getInt(strings[14]);
            if (unitIncrement > 0) {
                scrollbar.removePropertyChangeListener(this);
                scrollbar.setUnitIncrement(unitIncrement);
                scrollbar.addPropertyChangeListener(this);
            }
        }

        scrollbar.putClientProperty(strings[15], Boolean.TRUE );
        scrollbar.setOpaque(false);
    }

    @Override
    protected void uninstallDefaults() {
        super.uninstallDefaults();
        if (scrollbar != null) {
            scrollbar.removePropertyChangeListener( this );
        }
    }

    @Override
    public void update(final Graphics graphics, final JComponent component) {
        if (scrollbar.isOpaque() && !ComponentProperties.isFlagSet( component, strings[19] )) {
            PaintUtils.paintBackground(component, graphics);
        }
        final Color oldColor = graphics.getColor();
        graphics.setColor(component.getBackground());
        if (isVertical()) {
            PaintUtils.paintVerticalArea(component, graphics, strings[18], 1, scrollBarWidth - 1, component.getWidth() - 1, component.getHeight() - 2 * scrollBarWidth + 1);
            if(!NokiaLookAndFeel.enabled)
            {
                graphics.setColor(oldColor);
                paint(graphics, component);
                return;
            }
        }
        PaintUtils.paintHorizontalArea(component, graphics, strings[17], scrollBarWidth - 1, 1, component.getWidth() - 2 * scrollBarWidth + 1, component.getHeight() - 2);
        graphics.setColor(oldColor);
        paint(graphics, component);
    }

    @Override
    protected void configureScrollBarColors() {
        super.configureScrollBarColors();
        if (baseColor == null) {
            baseColor = UIManager.getColor( strings[12] );
        }
    }

    @Override
    protected JButton createDecreaseButton(final int orientation) {
        decreaseButton = new ScrollBarButton(orientation, this.scrollBarWidth);
        return decreaseButton;
    }

    @Override
    protected JButton createIncreaseButton(final int orientation) {
        increaseButton = new ScrollBarButton(orientation, this.scrollBarWidth);
        return increaseButton;
    }

    @Override
    public void paint(final Graphics graphics, final JComponent component) {
        //enable anti-aliasing
        ((Graphics2D) graphics).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        super.paint(graphics, component);
        //disable anti-aliasing
        ((Graphics2D) graphics).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    /**
     * The method paints the scroll bar track.
     */
    @Override
    protected void paintTrack(final Graphics g, final JComponent c, final Rectangle trackBounds) {
        g.translate(trackBounds.x, trackBounds.y);

        //Resolve the colors used for the track
        final Color trackColor = getTrackColor(c);
        final Color trackFillColor = getTrackFillColor(c);

        if (isVertical()) {
            paintVerticalTrack(g, c, trackBounds, trackColor, trackFillColor);
            if (NokiaLookAndFeel.enabled)
                paintHorizontalTrack(g, c, trackBounds, trackColor, trackFillColor);
        } else {
            paintHorizontalTrack(g, c, trackBounds, trackColor, trackFillColor);
        }
        g.translate(-trackBounds.x, -trackBounds.y);
    }

    private Color getTrackColor(final JComponent c) {
        return c.isEnabled() ? baseColor : baseColor;
    }

    private Color getTrackFillColor(final JComponent c) {
        if (c.getParent() instanceof JScrollPane) {
            final JScrollPane jsp = (JScrollPane) c.getParent();
            if (jsp.getViewport().getView() instanceof JTable) {
                return LafUtil.getTableTrackColor( jsp );
            }
        }
        if( ComponentProperties.isFlagSet( c, strings[4] )
            && c.getParent() != null
            && c.getParent().getParent() instanceof ComboBoxPopup
            && LafUtil.isFocused( ( (ComboBoxPopup) c.getParent().getParent() ).getComboBox() ) )
        {
            return NokiaLookAndFeel.getCurrentTheme().getFocusColor();
        }
        return getTrackColor(c);
    }

    private void paintHorizontalTrack(final Graphics g, final JComponent c, final Rectangle trackBounds, final Color trackColor, final Color trackFillColor) {
        g.setColor(trackColor);

        final int innerTrackWidth = getInnerThickness(trackBounds);

        // paint top line
        g.drawLine(0, 0, trackBounds.width, 0);
        g.setColor(trackFillColor);

        g.drawLine(0, trackBounds.height - 1, trackBounds.width, trackBounds.height - 1);
        g.setColor(UIManager.getColor(strings[3]));

        final RoundRectangle2D.Double roundTrack = new RoundRectangle2D.Double(0, 5, trackBounds.width, innerTrackWidth, cornerArc, cornerArc);
        PaintUtils.fillHorizontalShape(c, g, strings[2], roundTrack);
    }

    private void paintVerticalTrack(final Graphics g, final JComponent c, final Rectangle trackBounds, final Color trackColor, final Color trackFillColor) {
        g.setColor(trackColor);

        final int innerTrackWidth = getInnerThickness(trackBounds);

        // paint left line
        g.drawLine(0, 0, 0, trackBounds.height);
        g.setColor(trackFillColor);

        g.drawLine(trackBounds.width - 1, 0, trackBounds.width - 1, trackBounds.height);
        g.setColor(UIManager.getColor(strings[0]));

        final RoundRectangle2D.Double roundTrack = new RoundRectangle2D.Double(5, 0, innerTrackWidth, trackBounds.height, cornerArc, cornerArc);
        PaintUtils.paintShape(c, g, strings[1], roundTrack);
    }

    private int getInnerThickness(final Rectangle trackBounds) {
        return isVertical() ? trackBounds.width - 10 : trackBounds.height - 10;
    }

    @Override
    protected void paintThumb(final Graphics g, final JComponent c, final Rectangle thumbBounds) {
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.translate(thumbBounds.x, thumbBounds.y);

        Color thumbGradientColors[] = this.thumbHovered ? (Color[]) UIManager.get(strings[9]) : (Color[]) UIManager.get(strings[8]);

        if (thumbPressed) {
            thumbGradientColors = (Color[]) UIManager.get(strings[11]);
        }

        final int innerThumbWidth = getInnerThickness(thumbBounds);

        if (isVertical()) {
            PaintUtils.fillGradient(c, g, thumbGradientColors, new RoundRectangle2D.Double(5, 0, innerThumbWidth, thumbBounds.height, cornerArc, cornerArc));

            // paint line
            if (thumbHovered) {
                g.translate(-thumbBounds.x, -thumbBounds.y);
                return;
            }
            g.setColor(UIManager.getColor(strings[10]));
            g.drawLine(5, 3, 5, thumbBounds.height - 4);
            if(!NokiaLookAndFeel.enabled)
            {
                g.translate(-thumbBounds.x, -thumbBounds.y);
                return;
            }
        }
        PaintUtils.paintHorizontalGradient(c, g, thumbGradientColors, new RoundRectangle2D.Double(0, 5, thumbBounds.width, innerThumbWidth, cornerArc, cornerArc));
        if (!thumbHovered) {
            g.setColor(UIManager.getColor(strings[7]));
            g.drawLine(3, 5, thumbBounds.width - 4, 5);
        }
        g.translate(-thumbBounds.x, -thumbBounds.y);
    }

    private boolean isVertical() {
        if (scrollbar.getOrientation() == JScrollBar.VERTICAL) {
            return true;
        }
        return false;
    }

    @Override
    protected TrackListener createTrackListener() {
        return new ThumbTrackListener();
    }

    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        if (strings[5].equals(event.getPropertyName()) ) {
            if (scrollbar != null) {
                scrollbar.putClientProperty(strings[6], Boolean.TRUE );
            }
        }
    }

    @Override
    protected void scrollByUnit(final int direction) {
        super.scrollByUnit(direction);
        scrollbar.repaint(); // Force paint of thumb
    }

    @Override
    protected void layoutVScrollbar(final JScrollBar sb) {
        Dimension sbSize = sb.getSize();
        Insets sbInsets = sb.getInsets();

        /*
         * Width and left edge of the buttows and thumb.
         */
        int itemW = sbSize.width - (sbInsets.left + sbInsets.right);
        int itemX = sbInsets.left;

        /*
         * Nominal locations of the buttons, assuming their preferred
         * sizes are OK.
         */
        int decrButtonH = decrButton.getPreferredSize().height;
        int decrButtonY = sbInsets.top;

        int incrButtonH = incrButton.getPreferredSize().height;
        int incrButtonY = sbSize.height - (sbInsets.bottom + incrButtonH);

        /*
         * The thumb must fit within the S.B. track with at least one
         * pixel above and below.  Compensate for sub-pixel rounding
         * by using floats.
         */
        float trackLen = sbSize.height - (sbInsets.top + sbInsets.bottom + incrButtonH + decrButtonH);
        float
                min = sb.getMinimum(),
                extent = sb.getVisibleAmount(),
                range = sb.getMaximum() - min,
                value = sb.getValue();

        int thumbH = (range <= 0) ? getMaximumThumbSize().height
                : (int) (trackLen * (extent / range));

        thumbH = Math.min( Math.max( thumbH, getMinimumThumbSize().height ),
                getMaximumThumbSize().height );

        /*
         * Compute the thumb's location in proportion to the value
         * within the track; at the maximum value the thumb sits
         * directly above the increase button.
         */
        int thumbY = (incrButtonY - thumbH);

        if (sb.getValue() < sb.getMaximum() - sb.getVisibleAmount()) {
            thumbY = (int) (.5f + ((trackLen - thumbH) * ((value - min) / (range - extent))))
                    + (decrButtonY + decrButtonH);
        }

        /*
         * Update the nominal (layout manager high water mark) and
         * actual button locations, make sure that they're sensible wrt
         * the available space.
         */
        if ((sbSize.height - (sbInsets.top + sbInsets.bottom)) < (decrButtonH + incrButtonH)) {
            decrButtonH = (sbSize.height - (sbInsets.top + sbInsets.bottom)) / 2;
            incrButtonH = decrButtonH;
            incrButtonY = sbSize.height - (sbInsets.bottom + incrButtonH);
        }

        decrButton.setBounds(itemX, decrButtonY, itemW, decrButtonH);
        incrButton.setBounds(itemX, incrButtonY, itemW, incrButtonH);

        /*
         * Update the track.
         */
        trackRect.setBounds(itemX, decrButtonY + decrButtonH,
                    itemW, (incrButtonY) - (decrButtonY + decrButtonH));


        /*
         * If the thumb's too big then set thumb bounds in order to
         * hide it, make it invisible (by setting the bounds to 0, 0).
         */
        if (thumbH >= ((int) trackLen)) {
            setThumbBounds(0, 0, 0, 0);
            if(!NokiaLookAndFeel.enabled)
                return;
        }

        /*
         * If the thumb is at the top or the bottom of the track,
         * make sure we compensate for  any sub-pixel rounding.
         */
        if ((thumbY + thumbH) > (incrButtonY - 1)) {
            thumbY = incrButtonY - 1 - thumbH;
        }

        if (thumbY < (decrButtonY + decrButtonH + 1)) {
            thumbY = decrButtonY + decrButtonH + 1;
        }

        setThumbBounds(itemX, thumbY, itemW, thumbH);
    }

    @Override
    protected void layoutHScrollbar(final JScrollBar sb) {
        final boolean isSeriesS40 = NokiaLookAndFeel.enabled;
        super.layoutHScrollbar(sb);

        final Dimension sbSize = sb.getSize();
        final Insets sbInsets = sb.getInsets();

        /*
         * Height and top edge of the buttons and thumb.
         */
        final int itemH = sbSize.height - (sbInsets.top + sbInsets.bottom);
        final int itemY = sbInsets.top;

        final boolean ltr = sb.getComponentOrientation().isLeftToRight();

        /*
         * Nominal locations of the buttons, assuming their preferred
         * sizes are OK.
         */
        int leftButtonW = (ltr ? decrButton : incrButton).getPreferredSize().width;
        final int leftButtonX = sbInsets.left;

        int rightButtonW = (ltr ? incrButton : decrButton).getPreferredSize().width;
        int rightButtonX = sbSize.width - (sbInsets.right + rightButtonW);

        /*
         * The thumb must fit within the S.B. track with at least one
         * pixel to the left and right.  Compensate for sub-pixel
         * rounding by using floats.
         */
        final float trackLen = sbSize.width - (sbInsets.left + sbInsets.right + rightButtonW + leftButtonW);
        final float min = sb.getMinimum();
        final float max = sb.getMaximum();
        final float extent = sb.getVisibleAmount();
        final float range = max - min;
        final float value = sb.getValue();

        int thumbW = (range <= 0) ? getMaximumThumbSize().width
                : (int) (trackLen * (extent / range));

        thumbW = Math.min( Math.max( thumbW, getMinimumThumbSize().width ),
                getMaximumThumbSize().width );

        /*
         * Compute the thumb's location in proportion to the value
         * within the track, taking the component orientation into
         * account.
         */
        int thumbX = (ltr ? rightButtonX - thumbW : leftButtonX + leftButtonW);
        if (sb.getValue() < max - sb.getVisibleAmount()) {
            thumbX = (int) (.5f + ((trackLen - thumbW) *
                            ((ltr ? (isSeriesS40 ? (max - extent - value) : (value - min)) : (max - extent - value))
                                    / (range - extent))))
                    + (leftButtonX + leftButtonW);
        }

        /*
         * Update the nominal (layout manager high water mark) and
         * actual button locations, make sure that they're sensible wrt
         * the available space.
         */
        if ((sbSize.width - (sbInsets.left + sbInsets.right)) < (leftButtonW + rightButtonW)) {
            leftButtonW = (sbSize.width - (sbInsets.left + sbInsets.right)) / 2;
            rightButtonW = leftButtonW;
            rightButtonX = sbSize.width - (sbInsets.right + rightButtonW);
        }

        (ltr ? decrButton : incrButton)
                .setBounds(leftButtonX, itemY, leftButtonW, itemH);

        (ltr ? incrButton : decrButton)
                .setBounds(rightButtonX, itemY, rightButtonW, itemH);


        /*
         * Update the track.
         */
        trackRect.setBounds(leftButtonX + leftButtonW, itemY,
                rightButtonX - (leftButtonX + leftButtonW),
                itemH);

        /*
         * If the thumb's too big then set thumb bounds in order to
         * hide it, make it invisible (by setting the bounds to 0, 0).
         */
        if (thumbW >= ((int) trackLen)) {
            setThumbBounds(0, 0, 0, 0);
            if(!isSeriesS40)
                return;
        }

        /*
         * If the thumb is at the top or the bottom of the track,
         * make sure we compensate for  any sub-pixel rounding.
         */
        if ((thumbX + thumbW) > (rightButtonX - 1)) {
            thumbX = rightButtonX - 1 - thumbW;
        }

        if (thumbX < (leftButtonX + leftButtonW + 1)) {
            thumbX = leftButtonX + leftButtonW + 1;
        }

        setThumbBounds(thumbX, itemY, thumbW, itemH);
    }

    protected class ThumbTrackListener extends TrackListener
    {
        @Override
        public void mousePressed(final MouseEvent e) {
            super.mousePressed(e);
            if (!scrollbar.isEnabled()) {
                return;
            }
            thumbPressed = thumbRect.contains(currentMouseX, currentMouseY);
            scrollbar.repaint(thumbRect);
        }

        @Override
        public void mouseReleased(final MouseEvent e) {
            super.mouseReleased(e);
            thumbPressed = false;
            scrollbar.repaint(thumbRect);
        }

        @Override
        public void mouseEntered(final MouseEvent e) {
            thumbHovered = false;
            thumbHoverPrevious = false;
            if (getThumbBounds().contains(e.getX(), e.getY())) {
                thumbHovered = true;
            }
        }

        @Override
        public void mouseExited(final MouseEvent e) {
            thumbHovered = false;
            if (thumbHovered != thumbHoverPrevious) {
                scrollbar.repaint(thumbRect);
                thumbHoverPrevious = thumbHovered;
            }
        }

        @Override
        public void mouseDragged(final MouseEvent e) {
            if (getThumbBounds().contains(e.getX(), e.getY())) {
                thumbHovered = true;
            }
            super.mouseDragged(e);
            if (scrollbar.getOrientation() == SwingConstants.HORIZONTAL) {
                scrollbar.repaint();
            }
        }

        @Override
        public void mouseMoved(final MouseEvent e) {
            if (getThumbBounds().contains(e.getX(), e.getY())) {
                // mouse was moved over the thumb
                thumbHovered = true;
                if (thumbHovered == thumbHoverPrevious) {
                    return;
                }
                scrollbar.repaint(thumbRect);
                thumbHoverPrevious = thumbHovered;
                if(!NokiaLookAndFeel.enabled)
                    return;
            }
            // previously painted as hovered so repaint to paint as not hovered
            thumbHovered = false;
            if (thumbHovered != thumbHoverPrevious) {
                scrollbar.repaint(thumbRect);
                thumbHoverPrevious = thumbHovered;
            }
        }
    }

    static
    {
        String encoded[] = {
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", ""
        };
        String decoded[] = new String[20];
        // Decode the string table with a repeating five-value XOR key
        for (int i = 0; i < encoded.length; i++)
        {
            char ac[] = encoded[i].toCharArray();
            for (int k = 0; k < ac.length; k++)
            {
                int k1;
                switch(k % 5)
                {
                case 0:
                    k1 = 123;
                    break;

                case 1:
                    k1 = 91;
                    break;

                case 2:
                    k1 = 52;
                    break;

                case 3:
                    k1 = 8;
                    break;

                default:
                    k1 = 15;
                    break;
                }
                ac[k] = (char)(ac[k] ^ k1);
            }
            decoded[i] = new String(ac).intern();
        }
        strings = decoded;
        cornerArc = Palette.getArcSize();
    }
}
