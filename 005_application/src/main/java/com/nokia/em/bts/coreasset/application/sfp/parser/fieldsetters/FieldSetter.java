package com.nokia.em.bts.coreasset.application.sfp.parser.fieldsetters;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.application.sfp.parser.FieldType;
import com.nokia.em.bts.coreasset.application.sfp.parser.GroupElementEntry;
import com.nokia.em.bts.coreasset.application.sfp.parser.KeyParameter;
import com.nokia.em.bts.coreasset.application.sfp.parser.RecordParameter;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpGroup;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpKeyHandler;
import com.nokia.em.bts.coreasset.application.sfp.parser.SfpRecord;

/**
 * Sets a field of the SFP data by the name the XML gives it. Names are matched without case, underscores or dashes; a
 * parameter's value before the last update is named with the prefix "previous". Unknown names are logged and skipped.
 */
public final class FieldSetter {

	private static final String PREVIOUS = "previous";

	private static final Logger logger = Logger.getLogger(FieldSetter.class);

	private FieldSetter() {
	}

	/**
	 * Sets the key or a parameter of a record.
	 */
	public static void setField(SfpRecord record, String field, String value) {
		String name = normalize(field);
		RecordParameter parameter = find(RecordParameter.values(), name.replaceFirst("^" + PREVIOUS, ""));
		if ("key".equals(name)) {
			record.setKey(value);
		} else if (parameter == null) {
			skip(field);
		} else if (name.startsWith(PREVIOUS)) {
			record.setPreviousValue(parameter, value);
		} else {
			record.setValue(parameter, value);
		}
	}

	/**
	 * Sets the name or a parameter of a module.
	 */
	public static void setField(SfpKeyHandler handler, String field, String value) {
		String name = normalize(field);
		KeyParameter parameter = find(KeyParameter.values(), name.replaceFirst("^" + PREVIOUS, ""));
		if ("name".equals(name)) {
			handler.setName(value);
		} else if (parameter == null) {
			skip(field);
		} else if (name.startsWith(PREVIOUS)) {
			handler.setPreviousParameter(parameter, value);
		} else {
			handler.setParameter(parameter, value);
		}
	}

	/**
	 * Sets the name, label, type or a range bound ("firstRangeUpper" ... "fourthRangeLower") of a field group.
	 */
	public static void setField(SfpGroup group, String field, String value) {
		switch (normalize(field)) {
		case "name": group.setName(value); break;
		case "label": group.setLabel(value); break;
		case "type": group.setType(FieldType.valueOf(value.toUpperCase())); break;
		case "firstrangeupper": group.setFirstRangeUpper(value); break;
		case "firstrangelower": group.setFirstRangeLower(value); break;
		case "secondrangeupper": group.setSecondRangeUpper(value); break;
		case "secondrangelower": group.setSecondRangeLower(value); break;
		case "thirdrangeupper": group.setThirdRangeUpper(value); break;
		case "thirdrangelower": group.setThirdRangeLower(value); break;
		case "fourthrangeupper": group.setFourthRangeUpper(value); break;
		case "fourthrangelower": group.setFourthRangeLower(value); break;
		default: skip(field);
		}
	}

	/**
	 * Sets a value of a group element.
	 */
	public static void setField(GroupElementEntry entry, String field, String value) {
		entry.setValue(field, value);
	}

	private static String normalize(String field) {
		return field == null ? "" : field.replaceAll("[_-]", "").toLowerCase();
	}

	private static <T extends Enum<T>> T find(T[] constants, String name) {
		for (T constant : constants) {
			if (normalize(constant.name()).equals(name)) {
				return constant;
			}
		}
		return null;
	}

	private static void skip(String field) {
		logger.debug("unknown SFP field skipped: " + field);
	}
}
