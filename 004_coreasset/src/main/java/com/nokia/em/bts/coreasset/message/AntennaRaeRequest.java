package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeParameter;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeRange;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeSelection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request on a remote antenna parameter: a command with its value, a selection for an antenna, or a setting within a
 * range.
 */
public class AntennaRaeRequest extends BtsMessage {

	public AntennaRaeRequest(int id, RaeParameter parameter) {
		super(id);
		put("parameter", parameter.getId());
		put("value", parameter.getValue());
	}

	public AntennaRaeRequest(int id, RaeParameter parameter, RaeSelection selection) {
		this(id, parameter);
		put("antenna", selection.getAntennaName());
	}

	public AntennaRaeRequest(int id, RaeParameter parameter, RaeRange min, RaeRange max) {
		this(id, parameter);
		put("min", min.getValue());
		put("max", max.getValue());
	}
}
