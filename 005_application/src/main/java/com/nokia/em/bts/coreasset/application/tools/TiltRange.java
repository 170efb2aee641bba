package com.nokia.em.bts.coreasset.application.tools;

/**
 * The tilt asked for one antenna unit: one angle, or the range between a least and a greatest angle.
 */
public class TiltRange {

	private final String unit;
	private final float minAngle;
	private final float maxAngle;

	public TiltRange(String unit, float angle) {
		this(unit, angle, angle);
	}

	public TiltRange(String unit, Float minAngle, Float maxAngle) {
		this.unit = unit;
		this.minAngle = minAngle;
		this.maxAngle = maxAngle;
	}

	/**
	 * Gets the unit's id or name, as given.
	 */
	public String getUnit() {
		return unit;
	}

	public float getAngle() {
		return minAngle;
	}

	public float getMinAngle() {
		return minAngle;
	}

	public float getMaxAngle() {
		return maxAngle;
	}
}
