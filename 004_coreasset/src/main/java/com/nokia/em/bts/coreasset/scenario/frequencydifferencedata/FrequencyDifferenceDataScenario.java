/*
 * Requests the frequency difference log. A CompressedTextValue reply is turned into bytes,
 * unpacked when gzip-compressed, and written to a new temporary .xml file that goes to onData.
 * Other replies are judged by accepted, and every failure goes to onError.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

import com.nokia.em.bts.coreasset.message.CompressedTextValue;
import com.nokia.em.bts.coreasset.message.FrequencyDifferenceDataRequest;
import com.nokia.em.bts.coreasset.scenario.RequestScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

/**
 * Reads the frequency difference log of the BTS and saves it in a local file named by the prefix; a log that cannot
 * be saved is reported as 17.
 */
public class FrequencyDifferenceDataScenario extends RequestScenario {

	private final FrequencyDifferenceInfo frequencyDifferenceLog;
	private final String localFilePrefix;

	public FrequencyDifferenceDataScenario(BtsConnection connection, FrequencyDifferenceInfo frequencyDifferenceLog,
			MessageTarget target) {
		this(connection, frequencyDifferenceLog, target, "frequencyDifference");
	}

	public FrequencyDifferenceDataScenario(BtsConnection connection, FrequencyDifferenceInfo frequencyDifferenceLog,
			MessageTarget target, String localFilePrefix) {
		super(connection, target, 60000L);
		this.frequencyDifferenceLog = frequencyDifferenceLog;
		this.localFilePrefix = localFilePrefix;
	}

	@Override
	protected BtsMessage createRequest(int id) {
		return new FrequencyDifferenceDataRequest(id, target);
	}

	@Override
	protected boolean handleReply(BtsMessage reply) {
		if (!(reply instanceof CompressedTextValue)) {
			return accepted(reply);
		}
		CompressedTextValue log = (CompressedTextValue) reply;
		// A missing text counts as empty.
		String text = log.getText() == null ? "" : log.getText();
		// Base64 text goes through the MIME decoder, which skips line breaks; any other encoding
		// is taken as UTF-8 text.
		byte[] data = log.getEncoding() == BtsMessage.EncodingType.BASE64 ? Base64.getMimeDecoder().decode(text)
				: text.getBytes(StandardCharsets.UTF_8);
		try {
			// createTempFile needs a prefix of at least three characters and leaves an empty file
			// behind.
			File file = File.createTempFile(localFilePrefix, ".xml");
			InputStream in = new ByteArrayInputStream(data);
			// Wrapping reads the gzip header at once, so data that is not gzip, or empty data,
			// fails here with an IOException.
			if (log.getCompression() == BtsMessage.CompressionType.GZIP) {
				in = new GZIPInputStream(in);
			}
			try (InputStream source = in) {
				// REPLACE_EXISTING is needed because the temporary file already exists; without it
				// the copy throws FileAlreadyExistsException.
				Files.copy(source, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			frequencyDifferenceLog.onData(file);
		} catch (IOException e) {
			logger.error(localFilePrefix, e);
			// Any I/O failure is logged under the prefix and reported to onError as 17.
			failed(17);
		}
		return false;
	}

	@Override
	protected void failed(int code) {
		frequencyDifferenceLog.onError(code);
	}
}
