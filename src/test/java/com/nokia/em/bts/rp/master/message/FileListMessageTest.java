package com.nokia.em.bts.rp.master.message;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Node;

/**
 * A file list that the BTS sends back reports the code it carries, which the file upload counts as done (36) or not.
 */
public class FileListMessageTest {

	private static Node body(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
	}

	@Test
	public void replyGivesItsOwnCodeAndNoSuccessWithoutOne() throws Exception {
		assertEquals(37, new FileListMessage(1, body("<FileListMessage><code>37</code></FileListMessage>")).getResultCode());
		assertEquals(36, new FileListMessage(1, body("<FileListMessage><code>36</code></FileListMessage>")).getResultCode());
		assertEquals(34, new FileListMessage(1, body("<FileListMessage/>")).getResultCode());
	}
}
