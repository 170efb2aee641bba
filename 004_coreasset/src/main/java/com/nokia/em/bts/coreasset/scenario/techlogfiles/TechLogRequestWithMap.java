package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.util.List;
import java.util.Map;

import com.nokia.em.bts.coreasset.message.TechLogFilesMessage;
import com.nokia.em.bts.coreasset.message.TechLogRequestMessage;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Requests technical log files for a scenario, with the ids to map and the files to collect when given.
 */
public class TechLogRequestWithMap extends RequestScenario {

	private static final int DEFAULT_TIMEOUT = 60;

	private final TechLogRequest cmdRequest;
	private String scenarioId;
	private Map<Long, Long> idMap;
	private List<TechLogFile> techLogFileList;

	/**
	 * @param timeout the time to wait for each reply, in seconds
	 */
	public TechLogRequestWithMap(BtsConnection connection, TechLogRequest cmdRequest, String scenarioId, int timeout,
			Map<Long, Long> idMap, MessageTarget target) {
		super(connection, target, timeout * 1000L);
		this.cmdRequest = cmdRequest;
		this.scenarioId = scenarioId;
		this.idMap = idMap;
	}

	/**
	 * @param timeout the time to wait for each reply, in seconds
	 */
	public TechLogRequestWithMap(BtsConnection connection, TechLogRequest cmdRequest, int timeout,
			List<TechLogFile> techLogFileList, MessageTarget target) {
		super(connection, target, timeout * 1000L);
		this.cmdRequest = cmdRequest;
		this.techLogFileList = techLogFileList;
	}

	public TechLogRequestWithMap(BtsConnection connection, TechLogRequest cmdRequest) {
		this(connection, cmdRequest, String.valueOf(DEFAULT_TIMEOUT), MessageTarget.BTS);
	}

	/**
	 * @param timeout the time to wait for each reply, in seconds; the default when it is no number
	 */
	public TechLogRequestWithMap(BtsConnection connection, TechLogRequest cmdRequest, String timeout,
			MessageTarget target) {
		super(connection, target, DEFAULT_TIMEOUT * 1000L);
		this.cmdRequest = cmdRequest;
		try {
			this.timeout = Integer.parseInt(timeout.trim()) * 1000L;
		} catch (NumberFormatException e) {
			logger.debug(timeout, e);
		}
	}

	@Override
	protected BtsMessage createRequest(int id) {
		return new TechLogRequestMessage(id, scenarioId, idMap, techLogFileList, target);
	}

	@Override
	protected boolean handleReply(BtsMessage reply) {
		if (reply instanceof TechLogFilesMessage) {
			cmdRequest.onFiles(((TechLogFilesMessage) reply).getTechLogFiles());
			return false;
		}
		return accepted(reply);
	}

	@Override
	protected void failed(int code) {
		cmdRequest.onError(code);
	}
}
