/*
 * Builds a named, typed parameter request, turning each TechLogFile into its getValues result
 * before putting the list.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;
import java.util.stream.Collectors;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request to set the parameters of a scenario.
 */
public class ParameterListRequest extends BtsMessage {

	public ParameterListRequest(int id, String name, String type, List<TechLogFile> parameters) {
		super(id);
		put("name", name);
		put("type", type);
		// The list is mapped in order. A null parameters list throws NullPointerException here,
		// and an empty one puts an empty list.
		put("parameters", parameters.stream().map(TechLogFile::getValues).collect(Collectors.toList()));
	}
}
