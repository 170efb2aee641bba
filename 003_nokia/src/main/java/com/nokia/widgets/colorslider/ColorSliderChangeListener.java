package com.nokia.widgets.colorslider;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps a colour slider's colour in step with its value.
 */
class ColorSliderChangeListener implements ChangeListener {

	private final ColorSlider slider;

	ColorSliderChangeListener(ColorSlider slider) {
		this.slider = slider;
	}

	public void stateChanged(ChangeEvent e) {
		slider.color = slider.colorAt((slider.getValue() - slider.getMinimum())
			/ (float) Math.max(1, slider.getMaximum() - slider.getMinimum()));
	}
}
