package com.nokia.em.bts.coreasset.message;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestItem;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestScenario;
import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * Results of a cabinet test: its entries, read as those of the test description.
 */
public class ResultsMessage extends BaseMessage {

	private final List<CabinetTestItem> results;

	public ResultsMessage(int id, Node node) {
		super(id);
		results = CabinetTestScenario.parseEntries((Element) node);
	}

	public List<CabinetTestItem> getResults() {
		return results;
	}
}
