package com.nokia.em.bts.coreasset.scenario.btstests;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Asks the BTS for the status of a scenario test whose time is over.
 */
class ScenarioTimeoutListener implements ActionListener {

	private final BtsScenarioTest owner;

	ScenarioTimeoutListener(BtsScenarioTest owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.sendStatusQuery();
	}
}
