package com.nokia.widgets.progress.models;

import java.util.HashMap;
import java.util.Map;

/**
 * The progress of a run shown on a bar from 0 to 100. How it is shown is set by named boolean properties:
 * "statusLayout", "indeterminate", "stringPainted", "primaryInfoVisible", "secondaryInfoVisible",
 * "primaryInfoInStatusLayout", "extraComponent" and "track" (the bar's track style).
 */
public class DefaultProgressModel extends ProgressModel {

	private final Map<String, Boolean> properties = new HashMap<String, Boolean>();

	public void setProperty(String name, boolean value) {
		properties.put(name, Boolean.valueOf(value));
	}

	private boolean is(String name) {
		return Boolean.TRUE.equals(properties.get(name));
	}

	public int getMinimum() {
		return 0;
	}

	public int getMaximum() {
		return 100;
	}

	public int getValue() {
		return 0;
	}

	/** The text shown with the bar. */
	public String getMessage() {
		return "";
	}

	public boolean isIndeterminate() {
		return is("indeterminate");
	}

	public boolean isStringPainted() {
		return is("stringPainted");
	}

	public boolean isStatusLayout() {
		return is("statusLayout");
	}

	public boolean isPrimaryInfoInStatusLayout() {
		return is("primaryInfoInStatusLayout");
	}

	public boolean isPrimaryInfoVisible() {
		return is("primaryInfoVisible");
	}

	public boolean isSecondaryInfoVisible() {
		return is("secondaryInfoVisible");
	}

	public boolean hasExtraComponent() {
		return is("extraComponent");
	}

	public Object getTrackProperty() {
		return Boolean.valueOf(is("track"));
	}
}
