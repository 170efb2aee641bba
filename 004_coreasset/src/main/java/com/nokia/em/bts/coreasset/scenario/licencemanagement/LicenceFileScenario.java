/*
 * Installs a licence file. exchange first reads the whole file at source as UTF-8 into content,
 * and only then runs the normal request exchange, whose createRequest wraps that text in a
 * LicenceFileRequest. A non-success ErrorResponse goes to onRejected and an accepted reply goes to
 * onSuccess, both with the source path.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.nokia.em.bts.coreasset.message.LicenceFileRequest;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;
import com.nokia.em.bts.rp.master.message.ErrorResponse;

/**
 * Installs the licence file at the given path on the BTS; a file that cannot be read fails with 10, a refusal is
 * reported as rejected, other faults as failed.
 */
public class LicenceFileScenario extends RequestScenario {

	private final LicenceListener listener;
	private final String source;
	/**
	 * Filled by exchange before createRequest runs, and null until then.
	 */
	private String content;

	public LicenceFileScenario(BtsConnection connection, LicenceListener listener, String source,
			MessageTarget target) {
		super(connection, target, 60000L);
		this.listener = listener;
		this.source = source;
	}

	@Override
	protected void exchange(int id) {
		try {
			content = new String(Files.readAllBytes(Paths.get(source)), StandardCharsets.UTF_8);
		} catch (IOException e) {
			logger.error(source, e);
			// A file that cannot be read ends the scenario with failure 10, and nothing is sent.
			listener.failed(10);
			return;
		}
		// Must come after the read, so that createRequest sees the file text.
		super.exchange(id);
	}

	@Override
	protected BtsMessage createRequest(int id) {
		return new LicenceFileRequest(id, content, target);
	}

	@Override
	protected boolean handleReply(BtsMessage reply) {
		// Checked before accepted, so a refusal is never passed to accepted; every reply ends the
		// exchange.
		if (reply instanceof ErrorResponse && !((ErrorResponse) reply).isSuccess()) {
			listener.onRejected(source);
		} else if (accepted(reply)) {
			listener.onSuccess(source);
		}
		return false;
	}

	@Override
	protected void failed(int code) {
		listener.failed(code);
	}
}
