package com.nokia.em.bts.coreasset.scenario.cabinettests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancels a cabinet test whose time is over.
 */
class CabinetTestTimeout implements ActionListener {

	private final CabinetTestTask task;

	CabinetTestTimeout(CabinetTestTask task) {
		this.task = task;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		task.scenario.stop();
	}
}
