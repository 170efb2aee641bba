/*
 * A Spinner that takes only a number model and adds no behaviour of its own.
 */
package com.nokia.widgets.spinner;

import javax.swing.SpinnerNumberModel;

/**
 * A spinner of numbers.
 */
public class NumberSpinner extends Spinner {

	private static final long serialVersionUID = 1L;

	public NumberSpinner(SpinnerNumberModel model) {
		super(model);
	}
}
