/*
 * Paints and lays out a Swing scroll bar with a rounded, gradient-filled track and thumb, built on
 * BasicScrollBarUI. installDefaults reads the arrow-button size, unit increment and track colour
 * through UIManager. layoutVScrollbar and layoutHScrollbar place the buttons, track and thumb.
 * update fills the span between the buttons and then calls paint, which wraps the base painting
 * (and with it paintTrack and paintThumb) in antialiasing. The nested track listener keeps hover
 * and press flags that paintThumb reads to pick thumb colours, and
 * NokiaLookAndFeel.compatibilityMode switches several paint and layout paths.
 */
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
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

import com.nokia.laf.combobox.ComboPopup2;
import com.nokia.laf.scrollbar.ScrollBarButton;
import com.nokia.laf.util.ColorUtil;
import com.nokia.laf.util.GradientPainter;
import com.nokia.widgets.util.ClientProperties;

public class RoundedScrollBarUI extends BasicScrollBarUI implements
		PropertyChangeListener {

	/**
	 * Static, so every instance shares one track colour; configureScrollBarColors loads it from
	 * UIManager only while it is still null.
	 */
	private static Color trackColor;
	/**
	 * Written by ThumbTrackListener and read by paintThumb; wasThumbHovered holds the last painted
	 * hover state, so a repaint is requested only when hover actually changes.
	 */
	protected boolean thumbHovered = false;
	protected boolean wasThumbHovered = false;
	protected boolean thumbPressed = false;
	protected static final int cornerRadius = 5;
	/**
	 * Arc width and height for every rounded rectangle drawn here, taken once from LafConstants
	 * when the class loads.
	 */
	protected static final int arcSize = LafConstants.getArcSize();

	/**
	 * Side length passed to each ScrollBarButton and used by update to skip the button areas; it
	 * falls back to 17 when UIManager yields zero or less.
	 */
	private int buttonSize;

	public static ComponentUI createUI(JComponent c) {
		return new RoundedScrollBarUI();
	}

	@Override
	protected void installDefaults() {
		// Read before super.installDefaults, because the base installUI creates the arrow buttons
		// only after installDefaults returns, and those buttons need buttonSize.
		buttonSize = UIManager.getInt(keys[5]);
		if (buttonSize <= 0)
			buttonSize = 17;
		super.installDefaults();

		// A true value in the keys[4] client property keeps the bar's own unit increment;
		// otherwise a positive UIManager value replaces it.
		if (!Boolean.TRUE.equals(scrollbar.getClientProperty(keys[4]))) {
			int inc = UIManager.getInt(keys[3]);
			if (inc > 0) {
				// The listener is detached around setUnitIncrement so this change never reaches
				// propertyChange. It is then attached again, and it is attached only in this
				// branch; removing it first also prevents a second registration if defaults are
				// installed again.
				scrollbar.removePropertyChangeListener(this);
				scrollbar.setUnitIncrement(inc);
				scrollbar.addPropertyChangeListener(this);
			}
		}

		scrollbar.putClientProperty(keys[2], Boolean.TRUE);
		// The bar is made non-opaque, so the background gradient in update runs only if something
		// sets it opaque again later.
		scrollbar.setOpaque(false);
	}

	@Override
	protected void uninstallDefaults() {
		super.uninstallDefaults();

		if (scrollbar != null)
			scrollbar.removePropertyChangeListener(this);
	}

	@Override
	public void update(Graphics g, JComponent c) {

		// The keys[8] client property suppresses the full background paint even on an opaque bar.
		if (scrollbar.isOpaque() && !ClientProperties.hasProperty(c, keys[8])) {
			GradientPainter.paintBackground(c, g);
		}

		Color c1 = g.getColor();
		g.setColor(c.getBackground());
		// The fill starts one pixel inside the decrease button and spans length minus both buttons
		// plus one. For a 200-pixel bar with buttonSize 17, it covers y = 16 with height 167.
		if (isVertical()) {
			GradientPainter.fillVertical(c, g, keys[9], 1,
					buttonSize - 1, c.getWidth() - 1, c.getHeight()
							- (2 * buttonSize) + 1);
			// In compatibility mode 0 a vertical bar stops after its vertical fill; in any other
			// mode control also runs the horizontal fill below.
			if (NokiaLookAndFeel.compatibilityMode == 0) {
				g.setColor(c1);
				paint(g, c);
				return;
			}
		}
		GradientPainter.fillHorizontal(c, g, keys[7], buttonSize - 1, 1,
				c.getWidth() - (2 * buttonSize) + 1, c.getHeight() - 2);

		g.setColor(c1);
		paint(g, c);

	}

	@Override
	protected void configureScrollBarColors() {
		super.configureScrollBarColors();

		if (trackColor == null)
			trackColor = UIManager.getColor(keys[6]);
	}

	private JButton lastDecreaseButton;
	private JButton lastIncreaseButton;

	@Override
	protected JButton createDecreaseButton(int orientation) {
		lastDecreaseButton = new ScrollBarButton(orientation, buttonSize);
		return lastDecreaseButton;
	}

	@Override
	protected JButton createIncreaseButton(int orientation) {
		lastIncreaseButton = new ScrollBarButton(orientation, buttonSize);
		return lastIncreaseButton;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @param g
	 *            the graphics area to write on.
	 * @param c
	 *            the component to be drawn.
	 */
	@Override
	public void paint(Graphics g, JComponent c) {

		// Turn on anti-aliasing for the rounded corners.
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		// The base paint calls paintTrack and paintThumb, so antialiasing is on for both,
		// including the rounded thumb, and is switched off again once they return.
		super.paint(g, c);

		// Turn anti-aliasing back off after painting.
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_OFF);
	}

	/**
	 * Paints the track's edge lines and its rounded background.
	 */
	@Override
	protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {

		// Translating to the track origin lets the helpers draw in track-local coordinates; the
		// matching translate at the end restores the caller's origin.
		g.translate(trackBounds.x, trackBounds.y);

		// mainColor draws the leading edge line (left or top) and origColor draws the trailing one
		// (right or bottom).
		Color mainColor = getTrackColor(c);
		Color origColor = resolveTrackColor(c);

		if (isVertical()) {
			paintVerticalTrack(g, c, trackBounds, mainColor, origColor);
			// With a nonzero compatibility mode a vertical track is also painted with the
			// horizontal routine, over the same translated area.
			if (NokiaLookAndFeel.compatibilityMode != 0) {
				paintHorizontalTrack(g, c, trackBounds, mainColor, origColor);
			}
		} else {
			paintHorizontalTrack(g, c, trackBounds, mainColor, origColor);
		}
		g.translate(-trackBounds.x, -trackBounds.y);
	}

	private Color getTrackColor(JComponent c) {
		return c.isEnabled() ? RoundedScrollBarUI.trackColor
				: RoundedScrollBarUI.trackColor;
	}

	/**
	 * Resolves the trailing-edge colour in priority order. A bar inside a JScrollPane whose view
	 * is a JTable takes the scroll pane colour from ColorUtil. A bar marked with keys[17] inside a
	 * ComboPopup2 whose combo box is focused takes the theme focus colour. Anything else takes the
	 * shared track colour.
	 */
	private Color resolveTrackColor(JComponent c) {
		if (c.getParent() instanceof JScrollPane) {
			JScrollPane jsp = (JScrollPane) c.getParent();
			if (jsp.getViewport().getView() instanceof JTable) {
				return ColorUtil.getScrollPaneColor(jsp);
			}
		}

		if (ClientProperties.hasProperty(c, keys[17])
				&& c.getParent() != null
				&& c.getParent().getParent() instanceof ComboPopup2) {

			// Two getParent calls reach the popup, because the bar's direct parent sits inside the
			// ComboPopup2.
			final ComboPopup2 popup = (ComboPopup2) c.getParent().getParent();

			if (ColorUtil.isFocused(popup.getComboBox())) {
				return NokiaLookAndFeel.getCurrentTheme().getFocusColor();
			}
		}

		return getTrackColor(c);
	}

	private void paintHorizontalTrack(Graphics g, JComponent c,
			Rectangle trackBounds, Color mainColor, Color origColor) {
		g.setColor(mainColor);

		// For a horizontal bar this is track height minus 2 * cornerRadius; a 17-pixel track
		// leaves a 7-pixel band, which the shape below places at y = 5.
		final int h = getInnerLength(trackBounds);

		g.drawLine(0, 0, trackBounds.width, 0);

		g.setColor(origColor);
		g.drawLine(0, trackBounds.height - 1, trackBounds.width,
				trackBounds.height - 1);

		g.setColor(UIManager.getColor(keys[1]));

		RoundRectangle2D.Double bgShapeP = new RoundRectangle2D.Double(0, 5,
				trackBounds.width, h, arcSize, arcSize);

		// The colour set just before is left on the Graphics for GradientPainter; the gradient
		// keyed by keys[0] fills the rounded band between the two edge lines.
		GradientPainter.fillHorizontalShape(c, g, keys[0], bgShapeP);
	}

	private void paintVerticalTrack(Graphics g, JComponent c,
			Rectangle trackBounds, Color mainColor, Color origColor) {

		g.setColor(mainColor);

		final int w = getInnerLength(trackBounds);

		g.drawLine(0, 0, 0, trackBounds.height);
		g.setColor(origColor);
		g.drawLine(trackBounds.width - 1, 0, trackBounds.width - 1,
				trackBounds.height);

		g.setColor(UIManager.getColor(keys[11]));

		// The rounded fill is inset by cornerRadius on both sides, so a 17-pixel wide track gets a
		// 7-pixel column starting at x = 5 and running the full track height.
		RoundRectangle2D.Double bgShapeP = new RoundRectangle2D.Double(cornerRadius, 0, w,
				trackBounds.height, arcSize, arcSize);
		GradientPainter.fillVerticalShape(c, g, keys[10], bgShapeP);
	}

	/**
	 * Gives the size across the bar's axis (width when vertical, height when horizontal) minus
	 * both corner radii. It can turn negative for bars narrower than 10 pixels.
	 */
	private int getInnerLength(Rectangle r) {
		return isVertical() ? r.width - (cornerRadius * 2) : r.height
				- (cornerRadius * 2);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {

		// Turn on anti-aliasing for the rounded corners.
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		g.translate(thumbBounds.x, thumbBounds.y);
		// Pressed colours take precedence over hovered ones, which take precedence over the normal
		// set. Each is read from UIManager as a Color array for the gradient painter.
		Color[] thumbColors = thumbHovered ? (Color[]) UIManager.get(keys[16])
				: (Color[]) UIManager.get(keys[12]);

		if (thumbPressed)
			thumbColors = (Color[]) UIManager.get(keys[15]);

		int h = getInnerLength(thumbBounds);

		if (isVertical()) {
			GradientPainter.paintVerticalGradient(c, g, thumbColors,
					new RoundRectangle2D.Double(cornerRadius, 0,
							thumbBounds.width - (cornerRadius * 2),
							thumbBounds.height, arcSize, arcSize));

			// A hovered vertical thumb gets only its gradient; the highlight line below is drawn
			// only when it is not hovered.
			if (thumbHovered) {
				g.translate(-thumbBounds.x, -thumbBounds.y);
				return;
			}

			g.setColor(UIManager.getColor(keys[13]));

			g.drawLine(cornerRadius, 3, cornerRadius, thumbBounds.height - 4);

			// In mode 0 the vertical thumb is complete here. In other modes control falls through
			// and the horizontal gradient and line are drawn over the same thumb as well.
			if (NokiaLookAndFeel.compatibilityMode == 0) {
				g.translate(-thumbBounds.x, -thumbBounds.y);
				return;
			}
		}

		// h is the thumb height minus both corner radii, so the horizontal shape is a band inset
		// by cornerRadius from top and bottom.
		GradientPainter.paintHorizontalGradient(c, g, thumbColors,
				new RoundRectangle2D.Double(0, cornerRadius, thumbBounds.width,
						h, arcSize, arcSize));

		if (!thumbHovered) {
			g.setColor(UIManager.getColor(keys[14]));
			g.drawLine(3, cornerRadius, thumbBounds.width - 4, cornerRadius);
		}
		g.translate(-thumbBounds.x, -thumbBounds.y);
	}

	private boolean isVertical() {
		return scrollbar.getOrientation() == JScrollBar.VERTICAL ? true : false;
	}

	@Override
	protected BasicScrollBarUI.TrackListener createTrackListener() {
		return new ThumbTrackListener();
	}

	/**
	 * Extends the base track listener so mouse activity updates thumbHovered and thumbPressed and
	 * repaints the thumb area when they change.
	 */
	protected class ThumbTrackListener extends BasicScrollBarUI.TrackListener {
		@Override
		public void mousePressed(MouseEvent e) {
			super.mousePressed(e);

			if (!scrollbar.isEnabled()) {
				return;
			}

			// A press counts as pressed only when it lands inside the thumb; presses on the track
			// still scroll through super but leave the thumb in its normal colours.
			thumbPressed = thumbRect.contains(currentMouseX, currentMouseY);
			scrollbar.repaint(thumbRect);

		}

		@Override
		public void mouseReleased(MouseEvent e) {
			super.mouseReleased(e);
			thumbPressed = false;
			scrollbar.repaint(thumbRect);
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			// Hover is recomputed on entry without a repaint; wasThumbHovered is reset, so the
			// next mouseMoved over the thumb will trigger one.
			thumbHovered = false;
			wasThumbHovered = false;

			if (getThumbBounds().contains(e.getX(), e.getY()) == true) {
				thumbHovered = true;
			}
		}

		@Override
		public void mouseExited(MouseEvent e) {
			thumbHovered = false;
			if (thumbHovered != wasThumbHovered) {
				scrollbar.repaint(thumbRect);
				wasThumbHovered = thumbHovered;
			}
		}

		@Override
		public void mouseDragged(MouseEvent e) {

			// Hover is only set while dragging, never cleared; mouseExited or a later mouseMoved
			// clears it.
			if (getThumbBounds().contains(e.getX(), e.getY())) {
				thumbHovered = true;
			}

			super.mouseDragged(e);

			// A horizontal bar is repainted in full after each drag step, while a vertical bar
			// relies on the base listener's repaints.
			if (scrollbar.getOrientation() == JScrollBar.HORIZONTAL) {
				// Repaint the whole horizontal scroll bar while dragging.
				scrollbar.repaint();
			}

		}

		@Override
		public void mouseMoved(MouseEvent e) {
			// Returns early while hover is unchanged. In a nonzero compatibility mode, control
			// falls past the inner return and clears the hover state again right after setting it.
			if (getThumbBounds().contains(e.getX(), e.getY()) == true) {
				thumbHovered = true;
				if (thumbHovered == wasThumbHovered)
					return;
				scrollbar.repaint(thumbRect);
				wasThumbHovered = thumbHovered;

				if (NokiaLookAndFeel.compatibilityMode == 0)
					return;
			}

			thumbHovered = false;
			if (thumbHovered != wasThumbHovered) {
				scrollbar.repaint(thumbRect);
				wasThumbHovered = thumbHovered;
			}
		}
	}

	/**
	 * Marks the scroll bar with a client property when the watched property
	 * changes.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		// Reacts only after installDefaults has attached the listener, and only for the property
		// named by keys[18].
		if (keys[18].equals(e.getPropertyName())
				&& scrollbar != null) {
			scrollbar.putClientProperty(keys[19],
					Boolean.TRUE);
		}
	}

	@Override
	protected void scrollByUnit(int direction) {
		// The whole bar is repainted after each unit step, not only the thumb region.
		super.scrollByUnit(direction);
		scrollbar.repaint();
	}

	// ------------------- scroll bar layout
	// ----------------------------------------------

	@Override
	protected void layoutVScrollbar(JScrollBar sb) {
		Dimension sbSize = sb.getSize();
		Insets sbInsets = sb.getInsets();

		/* Width and position of the scroll bar items. */
		int itemW = sbSize.width - (sbInsets.left + sbInsets.right);
		int itemX = sbInsets.left;

		int decrButtonH = decrButton.getPreferredSize().height;
		int itemY = sbInsets.top;

		int incrButtonH = incrButton.getPreferredSize().height;
		int incrButtonY = sbSize.height - (sbInsets.bottom + incrButtonH);

		final int sbInsetsH = sbInsets.top + sbInsets.bottom;
		final int sbButtonH = decrButtonH + incrButtonH;

		// Track length is the bar height less insets and both preferred button heights, kept as a
		// float for the proportional maths.
		final float trackH = sbSize.height - (sbInsetsH + sbButtonH);

		/*
		 * The thumb must fit within the track
		 */
		float min = sb.getMinimum();
		float extent = sb.getVisibleAmount();
		float range = sb.getMaximum() - min;
		float value = sb.getValue();

		// Thumb length is proportional to extent/range and then clamped to the minimum and maximum
		// thumb sizes. Example: trackH 166, range 100, extent 20 gives 33.
		int thumbH = (range <= 0) ? getMaximumThumbSize().height
				: (int) (trackH * (extent / range));
		thumbH = Math.max(thumbH, getMinimumThumbSize().height);
		thumbH = Math.min(thumbH, getMaximumThumbSize().height);

		// At the largest value the thumb sits flush against the increase button; below it, the
		// proportional position is used. Example: value 40, min 0, thumbRange 133 gives 0.5 + 133
		// * 40/80 = 67, then plus 17 gives 84.
		int thumbY = incrButtonY - thumbH;

		if (sb.getValue() < (sb.getMaximum() - sb.getVisibleAmount())) {
			float thumbRange = trackH - thumbH;
			thumbY = (int) (0.5f + (thumbRange * ((value - min) / (range - extent))));
			thumbY += itemY + decrButtonH;
		}

		/* If the buttons don't fit, allocate half of the available space to
		   each of them. */
		int sbAvailButtonH = (sbSize.height - sbInsetsH);
		// When the bar is shorter than both buttons, each button gets half the space between
		// insets, and the increase button moves so it still ends at the bottom inset.
		if (sbAvailButtonH < sbButtonH) {
			decrButtonH = incrButtonH = sbAvailButtonH / 2;
			incrButtonY = sbSize.height - (sbInsets.bottom + incrButtonH);
		}

		decrButton.setBounds(itemX, itemY, itemW, decrButtonH);
		incrButton.setBounds(itemX, incrButtonY, itemW, incrButtonH);

		/* Update the track. */
		int trackY = itemY + decrButtonH;
		trackRect.setBounds(itemX, trackY, itemW, incrButtonY - trackY);

		/* If the thumb doesn't fit in the track, shrink it to zero size.
		   Otherwise ensure that it fits. */
		if (thumbH >= (int) trackH) {
			setThumbBounds(0, 0, 0, 0);
			if (NokiaLookAndFeel.compatibilityMode == 0) {
				return;
			}
		}

		// The thumb is then clamped to keep a one-pixel gap from each button: the bottom is
		// checked first, then the top.
		if ((thumbY + thumbH) > incrButtonY - 1) {
			thumbY = incrButtonY - 1 - thumbH;
		}

		if (thumbY < (itemY + decrButtonH) + 1) {
			thumbY = itemY + decrButtonH + 1;
		}

		setThumbBounds(itemX, thumbY, itemW, thumbH);

	}

	@Override
	protected void layoutHScrollbar(JScrollBar sb) {

		int compMode = NokiaLookAndFeel.compatibilityMode;
		// The base layout runs first, and every bound it set is then overwritten below with this
		// class's own button, track and thumb positions.
		super.layoutHScrollbar(sb);

		Dimension sbSize = sb.getSize();
		Insets sbInsets = sb.getInsets();

		// itemW is the bar's height inside its insets, used as the cross-axis size of the buttons,
		// track and thumb.
		int itemW = sbSize.height - (sbInsets.top + sbInsets.bottom);
		int itemY = sbInsets.top;

		boolean ltr = sb.getComponentOrientation().isLeftToRight();
		// In right-to-left orientation the increase button is on the left, so button roles are
		// mapped to screen sides before any position is computed.
		JButton leftButton = ltr ? decrButton : incrButton;
		JButton rightButton = ltr ? incrButton : decrButton;
		int leftButtonW = leftButton.getPreferredSize().width;
		int rightButtonW = rightButton.getPreferredSize().width;
		int leftButtonX = sbInsets.left;
		int rightButtonX = sbSize.width - (sbInsets.right + rightButtonW);

		final int sbInsetsW = sbInsets.left + sbInsets.right;
		final int sbButtonW = leftButtonW + rightButtonW;
		final float trackW = sbSize.width - (sbInsetsW + sbButtonW);

		/*
		 * The thumb must fit within the track
		 */
		float min = sb.getMinimum();
		float max = sb.getMaximum();
		float extent = sb.getVisibleAmount();

		float range = max - min;
		float value = sb.getValue();

		int thumbW = (range <= 0) ? getMaximumThumbSize().width
				: (int) (trackW * (extent / range));
		thumbW = Math.max(thumbW, getMinimumThumbSize().width);
		thumbW = Math.min(thumbW, getMaximumThumbSize().width);

		int thumbX = ltr ? rightButtonX - thumbW : leftButtonX + leftButtonW;

		if (sb.getValue() < (max - sb.getVisibleAmount())) {
			float thumbRange = trackW - thumbW;
			if (ltr) {
				// Left-to-right in mode 0 places the thumb by (value - min); right-to-left, or any
				// other mode, mirrors it with (max - extent - value). Example with trackW 166,
				// thumbW 33, range 100, extent 20, value 20: 33 + 17 = 50 unmirrored, or 100 + 17
				// = 117 mirrored.
				thumbX = (int) (0.5f + (thumbRange * ((value - min) / (range - extent))));

				if (compMode != 0) {
					thumbX = (int) (0.5f + (thumbRange * ((max - extent - value) / (range - extent))));
				}
			} else {
				thumbX = (int) (0.5f + (thumbRange * ((max - extent - value) / (range - extent))));
			}
			thumbX += leftButtonX + leftButtonW;
		}

		/* If the buttons don't fit, allocate half of the available space to
		 *  each of them. */
		int sbAvailButtonW = (sbSize.width - sbInsetsW);
		// When the bar is narrower than both buttons, each gets half the inner width, and the
		// right button is moved so it still ends at the right inset.
		if (sbAvailButtonW < sbButtonW) {
			rightButtonW = leftButtonW = sbAvailButtonW / 2;
			rightButtonX = sbSize.width - (sbInsets.right + rightButtonW);
		}

		leftButton.setBounds(leftButtonX, sbInsets.top, leftButtonW, itemW);
		rightButton.setBounds(rightButtonX, sbInsets.top, rightButtonW, itemW);

		/* Update the track. */
		int trackX = leftButtonX + leftButtonW;
		trackRect.setBounds(trackX, itemY, rightButtonX - trackX, itemW);

		/* If the thumb doesn't fit in the track, shrink it to zero size.
		Otherwise ensure that it fits. */
		if (thumbW >= (int) trackW) {
			setThumbBounds(0, 0, 0, 0);
			if (compMode == 0) {
				return;
			}
		}

		if ((thumbX + thumbW) > rightButtonX - 1) {
			thumbX = rightButtonX - 1 - thumbW;
		}

		if (thumbX < (leftButtonX + leftButtonW) + 1) {
			thumbX = leftButtonX + leftButtonW + 1;
		}

		setThumbBounds(thumbX, itemY, thumbW, itemW);
	}

	/**
	 * Holds every UIManager and client-property key used above, indexed by fixed position; the
	 * order of entries in the initializer below must match those indices.
	 */
	private final static String[] keys;
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "" };
		keys = new String[encoded.length];
		// Each key is stored XOR-masked character by character.
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				// Each character is XORed with one value from a repeating five-value cycle chosen
				// by its position modulo 5.
				switch (j % 5) {
				case 0:
					mask = 48;
					break;
				case 1:
					mask = 114;
					break;
				case 2:
					mask = 16;
					break;
				case 3:
					mask = 95;
					break;
				default:
					mask = 23;
					break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			// Interning gives the same String instance as any equal interned literal, such as a
			// property name compared elsewhere.
			keys[n] = new String(chars).intern();
		}
	}

}
