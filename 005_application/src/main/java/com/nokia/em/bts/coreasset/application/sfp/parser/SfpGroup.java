/*
 * Keeps one threshold group of an SFP module: a name, a label, the quantity type and exactly four
 * ranges, each with a string upper and lower bound. FieldSetter fills it field by field from XML
 * names, and MandatoryFieldFiller attaches it to modules that lack a group of its type.
 */
package com.nokia.em.bts.coreasset.application.sfp.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * A field group of an SFP module: the thresholds of one quantity in four ranges, each with an upper and a lower bound,
 * a label and its elements.
 */
public class SfpGroup implements SfpField {

	/**
	 * One range of the group; a bound not given is null.
	 */
	public static class Range {
		/**
		 * These are set only through the outer class's setters, which the enclosing class can
		 * reach although the fields are private.
		 */
		private String upper;
		private String lower;

		public String getUpper() {
			return upper;
		}

		public String getLower() {
			return lower;
		}
	}

	private String name;
	private String label;
	/**
	 * A group whose type is never set stays EMPTY.
	 */
	private FieldType type = FieldType.EMPTY;
	/**
	 * All four ranges exist from construction, so the range getters never return null; index 0 to
	 * 3 means first to fourth.
	 */
	private final Range[] ranges = { new Range(), new Range(), new Range(), new Range() };
	private final List<GroupElement> elements = new ArrayList<>();

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public FieldType getType() {
		return type;
	}

	public void setType(FieldType type) {
		this.type = type;
	}

	public void addElement(GroupElement element) {
		elements.add(element);
	}

	public void clearElements() {
		elements.clear();
	}

	/**
	 * This is the live list, so changes made by callers change the group itself.
	 */
	public List<GroupElement> getElements() {
		return elements;
	}

	public Range getFirstRange() {
		return ranges[0];
	}

	public Range getSecondRange() {
		return ranges[1];
	}

	public Range getThirdRange() {
		return ranges[2];
	}

	public Range getFourthRange() {
		return ranges[3];
	}

	/**
	 * The has methods only test for null, so a bound set to an empty string still counts as given.
	 */
	public boolean hasFirstRangeUpper() {
		return ranges[0].upper != null;
	}

	public boolean hasFirstRangeLower() {
		return ranges[0].lower != null;
	}

	public boolean hasSecondRangeUpper() {
		return ranges[1].upper != null;
	}

	public boolean hasSecondRangeLower() {
		return ranges[1].lower != null;
	}

	public boolean hasThirdRangeUpper() {
		return ranges[2].upper != null;
	}

	public boolean hasThirdRangeLower() {
		return ranges[2].lower != null;
	}

	public boolean hasFourthRangeUpper() {
		return ranges[3].upper != null;
	}

	public boolean hasFourthRangeLower() {
		return ranges[3].lower != null;
	}

	public void setFirstRangeUpper(String value) {
		ranges[0].upper = value;
	}

	public void setFirstRangeLower(String value) {
		ranges[0].lower = value;
	}

	public void setSecondRangeUpper(String value) {
		ranges[1].upper = value;
	}

	public void setSecondRangeLower(String value) {
		ranges[1].lower = value;
	}

	public void setThirdRangeUpper(String value) {
		ranges[2].upper = value;
	}

	public void setThirdRangeLower(String value) {
		ranges[2].lower = value;
	}

	public void setFourthRangeUpper(String value) {
		ranges[3].upper = value;
	}

	public void setFourthRangeLower(String value) {
		ranges[3].lower = value;
	}
}
