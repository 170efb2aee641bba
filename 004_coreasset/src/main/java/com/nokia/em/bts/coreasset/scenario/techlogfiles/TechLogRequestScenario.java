/*
 * Requests technical log files from the BTS, with a pattern of opcodes to leave out and an
 * optional list of error codes. Replies are awaited for 60 seconds. A TechLogFilesMessage hands
 * its files to the request's onFiles; any other reply is judged by accepted. A failure code goes
 * to onError. A ScenarioListener passed as the request turns a file reply into status 36.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;

import com.nokia.em.bts.coreasset.message.TechLogFilesMessage;
import com.nokia.em.bts.coreasset.message.TechLogRequestMessage;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Requests technical log files with the opcodes matching a pattern left out and, when given, the error codes to log.
 */
public class TechLogRequestScenario extends RequestScenario {

	private final TechLogRequest cmdRequest;
	private final String disabledOpcodeRegexp;
	/**
	 * Null when the four-argument constructor is used.
	 */
	private final List<Integer> errorCodeList;

	public TechLogRequestScenario(BtsConnection connection, TechLogRequest cmdRequest, String disabledOpcodeRegexp,
			MessageTarget target) {
		// The target and pattern arguments swap places here; the error code list is null.
		this(connection, cmdRequest, target, disabledOpcodeRegexp, null);
	}

	public TechLogRequestScenario(BtsConnection connection, TechLogRequest cmdRequest, MessageTarget target,
			String disabledOpcodeRegexp, List<Integer> errorCodeList) {
		super(connection, target, 60000L);
		this.cmdRequest = cmdRequest;
		this.disabledOpcodeRegexp = disabledOpcodeRegexp;
		this.errorCodeList = errorCodeList;
	}

	@Override
	protected BtsMessage createRequest(int id) {
		return new TechLogRequestMessage(id, disabledOpcodeRegexp, errorCodeList, target);
	}

	@Override
	protected boolean handleReply(BtsMessage reply) {
		if (reply instanceof TechLogFilesMessage) {
			cmdRequest.onFiles(((TechLogFilesMessage) reply).getTechLogFiles());
			// Returns false once the files are handed on, the same as the other scenarios here do
			// for their data reply.
			return false;
		}
		return accepted(reply);
	}

	@Override
	protected void failed(int code) {
		cmdRequest.onError(code);
	}
}
