/*
 * One SFP module that keeps its current and previous parameter values in two separate maps, so
 * SfpEventBuilder can compare them. It also keeps its field groups by type, at most one for each
 * FieldType.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;

/**
 * One SFP module: its name, its parameters, each with its value before the last update, and its field groups by type.
 */
public class SfpKeyHandler implements KeyHandler {

	private String name;
	private final Map<KeyParameter, String> parameters = new EnumMap<>(KeyParameter.class);
	/**
	 * This map is filled only through setPreviousParameter, never copied from the current values.
	 */
	private final Map<KeyParameter, String> previousParameters = new EnumMap<>(KeyParameter.class);
	private final Map<FieldType, SfpField> fields = new EnumMap<>(FieldType.class);

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Forgets the module's parameters and fields: its section was deleted.
	 */
	public void markDeleted() {
		// The name is kept, so the module can still be matched by name.
		parameters.clear();
		previousParameters.clear();
		fields.clear();
	}

	public SfpField getField(FieldType type) {
		return fields.get(type);
	}

	/**
	 * A second group of the same type replaces the first.
	 */
	public void setField(FieldType type, SfpField field) {
		fields.put(type, field);
	}

	public void removeField(FieldType type) {
		fields.remove(type);
	}

	public Collection<SfpField> getFields() {
		// This is a live view in FieldType declaration order.
		return fields.values();
	}

	public Optional<String> getParameter(KeyParameter parameter) {
		return Optional.ofNullable(parameters.get(parameter));
	}

	public void setParameter(KeyParameter parameter, String value) {
		parameters.put(parameter, value);
	}

	public Optional<String> getPreviousParameter(KeyParameter parameter) {
		return Optional.ofNullable(previousParameters.get(parameter));
	}

	public void setPreviousParameter(KeyParameter parameter, String value) {
		previousParameters.put(parameter, value);
	}
}
