package com.nokia.em.bts.coreasset.scenario.hwmanagement;

/**
 * Receives the events of a running HW source scenario of a cell.
 */
public interface HwEventListener {

	void onEvent(int cellId, int event);
}
