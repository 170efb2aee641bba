/*
 * Copies one snapshot of a ProgressTrackView's model into its widgets and is meant to run on the
 * event thread. The status layout goes through the view's refresh and then updates the label text.
 * Otherwise the bar is set up as indeterminate or ranged. Finally the enabled state follows the
 * model and the view repaints.
 */
package com.nokia.widgets.progress.views;

class UpdateTask implements Runnable {
	
	final ProgressTrackView view;
	private static final String[] keys;
	
	static {
		String[] str = new String[2];
		str[0] = decode("");
		str[1] = decode("");
		keys = str;
	}

	// XORs every character with a key that repeats every five characters
	private static String decode(final String encoded) {
		char[] v = encoded.toCharArray();
		for (int i = 0; i < v.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 41;
					break;
				case 1:
					mask = 51;
					break;
				case 2:
					mask = 81;
					break;
				case 3:
					mask = 27;
					break;
				default:
					mask = 115;
					break;
			}
			v[i] = (char) (v[i] ^ mask);
		}
		return new String(v).intern();
	}

	UpdateTask(final ProgressTrackView v) {
		
		super();
		view = v;
	}
	@Override
	public void run() {
		
		if (view.model.isStatusLayout()) {
			view.refresh();
			
			if (view.statusLabel != null && view.model != null) {
				view.statusLabel.setText(view.model.getMessage());
			}
		} else if (view.model.isIndeterminate()) {
			// In the indeterminate branch, only state 0 animates; states 2 and 3 show the minimum
			// and others the maximum.
			view.progressBar.setIndeterminate(view.model.getState() == 0);
			view.progressBar.setStringPainted(view.model.isStringPainted());
			view.progressBar.setString(view.model.getMessage());
			
			view.progressBar.putClientProperty(keys[0], view.model.getTrackProperty());
			if (view.model.getState() == 2 || view.model.getState() == 3) {
				view.progressBar.setValue(view.progressBar.getMinimum());
				
			} else {
				view.progressBar.setValue(view.progressBar.getMaximum());
			}
		} else {			
			view.progressBar.putClientProperty(keys[1], view.model.getTrackProperty());
			final int min = view.model.getMinimum();
        	final int max = view.model.getMaximum();
            final int value = view.model.getValue();
			view.progressBar.setMinimum(min);
			view.progressBar.setMaximum(max);
			view.progressBar.setValue(value);
			view.progressBar.setStringPainted(view.model.isStringPainted());
			if (view.model.isStringPainted()) {	
				String message = view.model.getMessage();				
				if (message == null || message.length() == 0) {
						// Falls back to a percentage of the maximum that ignores the minimum:
						// value 45, max 180 gives 0.25 × 100, so "25". With max 0 the float
						// division gives NaN or infinity, which the cast turns into 0 or
						// Integer.MAX_VALUE.
						message = ((int) ((value / (float) max) * 100)) + ""; 
				}
				view.progressBar.setString(message);
			}
		}
		if (view.model != null) {
			// Disables in state 2; setEnabled skips the work when nothing changes.
			view.setEnabled(view.model.getState() != 2);
		}
		view.repaint();
	}
}
