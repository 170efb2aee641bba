package com.nokia.em.bts.coreasset.message;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request of technical log files: with the opcodes to leave out and the error codes to log, or for a scenario, the
 * ids to map and the files to collect; the fields not given are left out.
 */
public class TechLogRequestMessage extends BtsMessage {

	public TechLogRequestMessage(int id, String disabledOpcodes, List<Integer> errorCodes, MessageTarget target) {
		super(id, target);
		if (disabledOpcodes != null) {
			put("disabledOpcodes", disabledOpcodes);
		}
		if (errorCodes != null) {
			put("errorCodes", errorCodes);
		}
	}

	public TechLogRequestMessage(int id, String scenarioId, Map<Long, Long> idMap, List<TechLogFile> files,
			MessageTarget target) {
		super(id, target);
		if (scenarioId != null) {
			put("scenario", scenarioId);
		}
		if (idMap != null) {
			put("ids", idMap.entrySet());
		}
		if (files != null) {
			put("files", files.stream().map(TechLogFile::getValues).collect(Collectors.toList()));
		}
	}
}
