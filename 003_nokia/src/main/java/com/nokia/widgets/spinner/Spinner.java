/*
 * A JSpinner with its two constructors: without a model it keeps JSpinner's default number model.
 */
package com.nokia.widgets.spinner;

import javax.swing.JSpinner;
import javax.swing.SpinnerModel;

/**
 * The widgets' spinner.
 */
public class Spinner extends JSpinner {

	private static final long serialVersionUID = 1L;

	public Spinner() {
	}

	public Spinner(SpinnerModel model) {
		super(model);
	}
}
