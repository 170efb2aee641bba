package com.nokia.widgets.text.status;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The status tracker of a spinner: its value is the spinner's value, refreshed on every change.
 */
public class StatusMessage extends StatusTracker implements ChangeListener {

	private final JSpinner spinner;

	public StatusMessage(JSpinner spinner) {
		super(spinner);
		this.spinner = spinner;
		attach();
	}

	@Override
	protected void attach() {
		super.attach();
		spinner.addChangeListener(this);
	}

	@Override
	protected void detach() {
		super.detach();
		spinner.removeChangeListener(this);
	}

	public void stateChanged(ChangeEvent e) {
		refreshStatus();
	}

	@Override
	public Object readValue() {
		return spinner.getValue();
	}
}
