package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import java.util.List;

/**
 * Receives the HW units of the BTS.
 */
public interface HwDeviceRequest {

	void onUnits(List<HwUnitEntry> units);

	void onError(int code);
}
