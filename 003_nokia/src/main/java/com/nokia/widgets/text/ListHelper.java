package com.nokia.widgets.text;

import java.util.Arrays;

/**
 * Keeps the lines of a text area in alphabetical order; the area calls update when it sorts automatically.
 */
class ListHelper {

	private final PromptTextArea area;

	ListHelper(PromptTextArea area) {
		this.area = area;
	}

	/** Sorts the lines of the text, ignoring case, when they are out of order. */
	void update() {
		String[] lines = area.getText().split("\n");
		String[] sorted = lines.clone();
		Arrays.sort(sorted, String.CASE_INSENSITIVE_ORDER);
		if (!Arrays.equals(lines, sorted)) {
			area.setText(String.join("\n", sorted));
		}
	}
}
