/*
 * One link between two SFP modules, with its key, a deleted flag, its two ends and its parameter
 * values, current and previous, kept in separate maps.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser;

import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;

/**
 * A link between two SFP modules: its key, its two ends and its parameters, each with its value before the last
 * update.
 */
public class SfpRecord implements DataBaseRecord {

	private String key;
	/**
	 * When set, SfpEventBuilder gives the record a single removed line and skips its ends.
	 */
	private boolean deleted = false;
	/**
	 * Each end starts as a fresh unnamed handler. MandatoryFieldFiller swaps it for the parsed
	 * module of the same name, when there is one.
	 */
	private SfpKeyHandler firstKeyHandler = new SfpKeyHandler();
	private SfpKeyHandler secondKeyHandler = new SfpKeyHandler();
	/**
	 * These are EnumMaps over RecordParameter, so each holds at most one value, for
	 * LINK_CABLE_DELAY.
	 */
	private final Map<RecordParameter, String> values = new EnumMap<>(RecordParameter.class);
	private final Map<RecordParameter, String> previousValues = new EnumMap<>(RecordParameter.class);

	@Override
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	@Override
	public SfpKeyHandler getFirstKeyHandler() {
		return firstKeyHandler;
	}

	public void setFirstKeyHandler(SfpKeyHandler firstKeyHandler) {
		this.firstKeyHandler = firstKeyHandler;
	}

	@Override
	public SfpKeyHandler getSecondKeyHandler() {
		return secondKeyHandler;
	}

	public void setSecondKeyHandler(SfpKeyHandler secondKeyHandler) {
		this.secondKeyHandler = secondKeyHandler;
	}

	/**
	 * This is empty when the parameter was never set or was set to null.
	 */
	public Optional<String> getValue(RecordParameter parameter) {
		return Optional.ofNullable(values.get(parameter));
	}

	public void setValue(RecordParameter parameter, String value) {
		values.put(parameter, value);
	}

	public Optional<String> getPreviousValue(RecordParameter parameter) {
		return Optional.ofNullable(previousValues.get(parameter));
	}

	public void setPreviousValue(RecordParameter parameter, String value) {
		previousValues.put(parameter, value);
	}
}
