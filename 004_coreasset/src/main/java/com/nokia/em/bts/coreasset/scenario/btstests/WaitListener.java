package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Asks the BTS again for the result of a BTS test when no reply came in time.
 */
class WaitListener implements ActionListener {

	private final BtsTestScenario owner;

	WaitListener(BtsTestScenario owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.retry();
	}
}
