package com.nokia.em.bts.coreasset.application.raml.convertSCFD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class RamlScfdParserTest {

	@Test
	public void keepsAQuotedPartWholeThroughEscapedQuotes() throws Exception {
		File dir = Files.createTempDirectory("scfd").toFile();
		dir.deleteOnExit();
		RamlScfdParser parser = new RamlScfdParser(dir.getPath(), Collections.<String, String> emptyMap());

		assertEquals(Arrays.asList("a \\\"b\\\" c"), parser.tokenize("\"a \\\"b\\\" c\""));
		// the index file's name is hidden, so no version is read and no file is picked
		assertTrue(parser.getSections().isEmpty());
	}
}
