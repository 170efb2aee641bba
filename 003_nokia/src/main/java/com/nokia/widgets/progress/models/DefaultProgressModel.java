package com.nokia.widgets.progress.models;

import java.util.HashMap;
import java.util.Map;

/**
 * The progress of a run shown on a bar from its minimum to its maximum (0 to 100 unless set), with a message;
 * setting one of these tells the observers. How it is shown is set by named boolean properties:
 * "statusLayout", "indeterminate", "stringPainted", "primaryInfoVisible", "secondaryInfoVisible",
 * "primaryInfoInStatusLayout", "extraComponent" and "track" (the bar's track style).
 */
public class DefaultProgressModel extends ProgressModel {

	private final Map<String, Boolean> properties = new HashMap<String, Boolean>();

	private int minimum, maximum = 100, value;

	private String message = "";

	public void setProperty(String name, boolean value) {
		properties.put(name, Boolean.valueOf(value));
	}

	private boolean is(String name) {
		return Boolean.TRUE.equals(properties.get(name));
	}

	public int getMinimum() {
		return minimum;
	}

	public void setMinimum(int minimum) {
		this.minimum = minimum;
		fireStateChanged();
	}

	public int getMaximum() {
		return maximum;
	}

	public void setMaximum(int maximum) {
		this.maximum = maximum;
		fireStateChanged();
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
		fireStateChanged();
	}

	/** The text shown with the bar. */
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
		fireStateChanged();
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
