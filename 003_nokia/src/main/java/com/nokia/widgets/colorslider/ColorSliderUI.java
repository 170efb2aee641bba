/*
 * Paints a ColorSlider through Swing's basic slider UI. The track becomes a thin strip in which
 * each pixel column shows colorAt of its fraction along the track, and the thumb is an oval filled
 * with the slider's current colour. Both paint methods cast the slider to ColorSlider, so this UI
 * fits only that class.
 */
package com.nokia.widgets.colorslider;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSliderUI;

/**
 * The look of a colour slider: its track shows the colours along it, and the thumb is filled with the chosen
 * colour.
 */
public class ColorSliderUI extends BasicSliderUI {

	public ColorSliderUI(JSlider slider) {
		super(slider);
	}

	public static ComponentUI createUI(JComponent c) {
		return new ColorSliderUI((JSlider) c);
	}

	@Override
	public void paintTrack(Graphics g) {
		ColorSlider colorSlider = (ColorSlider) slider;
		Rectangle track = trackRect;
		// Centres the strip vertically: it starts 4 pixels above the track's middle and reaches 8
		// pixels further down.
		int y = track.y + track.height / 2 - 4;
		for (int i = 0; i < track.width; i++) {
			// The fraction runs from 0 at the first column to 1 at the last (width 101: column 50
			// gives 0.5); Math.max keeps a one-pixel track from dividing by zero.
			g.setColor(colorSlider.colorAt(i / (float) Math.max(1, track.width - 1)));
			g.drawLine(track.x + i, y, track.x + i, y + 8);
		}
		g.setColor(Color.GRAY);
		g.drawRect(track.x, y, track.width - 1, 8);
	}

	@Override
	public void paintThumb(Graphics g) {
		Color color = ((ColorSlider) slider).getColor();
		Rectangle thumb = thumbRect;
		// Before any colour is set, the thumb takes the slider's background.
		g.setColor(color != null ? color : slider.getBackground());
		g.fillOval(thumb.x, thumb.y + 1, thumb.width - 1, thumb.height - 2);
		g.setColor(Color.DARK_GRAY);
		g.drawOval(thumb.x, thumb.y + 1, thumb.width - 1, thumb.height - 2);
	}
}
