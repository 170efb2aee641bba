package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * A HW unit of the BTS: its position and the id of its core.
 */
public class HwUnitEntry {

	private final int position;
	private final float coreId;

	public HwUnitEntry(int position, float coreId) {
		this.position = position;
		this.coreId = coreId;
	}
}
