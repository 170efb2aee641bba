package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ends the wait for a stopped BTS scenario test when the BTS has not confirmed the stop in time.
 */
class WaitTimeoutListener implements ActionListener {

	private final BtsScenarioTest owner;

	WaitTimeoutListener(BtsScenarioTest owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.signalCompletion();
	}
}
