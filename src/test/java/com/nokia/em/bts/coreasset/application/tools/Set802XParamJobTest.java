package com.nokia.em.bts.coreasset.application.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The 802.1X parameters of a port set on a BTS of the older type, over a link opened with one of the site flags.
 */
public class Set802XParamJobTest extends ToolJobSupport {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Override
	protected Map<String, String> linkOptions() {
		return Collections.singletonMap("D", "site");
	}

	@Test
	public void parametersButTheClientStatusReachTheBts() throws Exception {
		File params = folder.newFile("port.xml");
		Files.write(params.toPath(), ("<port><PORT_NETWORK_ACCESS_SECURITY_CLIENT_STATUS>up</PORT_NETWORK_ACCESS_SECURITY_CLIENT_STATUS>"
				+ "<eapMethod>tls</eapMethod></port>").getBytes(StandardCharsets.UTF_8));

		Future<OperationResult> set = run(new Set802XParamSingle(), params.toURI().toString());
		String request = bts.takeRequest(10000);
		assertTrue(request, request.contains("<CreateScenarioMessage>") && request.contains("eapMethod") && request.contains("tls"));
		assertFalse(request, request.contains("CLIENT_STATUS"));

		// the acknowledgement is no scenario response
		assertEquals(166, set.get(30, TimeUnit.SECONDS).getErrorCode());
	}
}
