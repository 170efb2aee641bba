/*
 * Flashes a text field's background: a Swing timer alternates it with a light red every 120 ms,
 * then leaves it in the colour it had before.
 */
package com.nokia.widgets.text;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Flashes a field's background three times in the error colour, then restores it.
 */
public class PFlasher implements ActionListener {

	private static final Color ERROR = new Color(255, 170, 170);

	private final PTextField field;

	private final Timer timer = new Timer(120, this);

	private Color original;

	private int step;

	public PFlasher(PTextField field) {
		this.field = field;
	}

	public void flash() {
		// A flash is ignored while one is running, or original would capture the error colour.
		if (timer.isRunning()) {
			return;
		}
		original = field.getBackground();
		step = 0;
		timer.start();
	}

	public void actionPerformed(ActionEvent e) {
		step++;
		field.setBackground(step % 2 == 1 ? ERROR : original);
		// Odd steps show red and even steps the original colour, so step 6 ends on the original.
		if (step >= 6) {
			timer.stop();
		}
	}
}
