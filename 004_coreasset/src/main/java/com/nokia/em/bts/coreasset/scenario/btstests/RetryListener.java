package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Asks the BTS again for the result of a BTS test when its delay is over.
 */
class RetryListener implements ActionListener {

	private final BtsTestScenario owner;

	RetryListener(BtsTestScenario owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.retry();
	}
}
