package com.nokia.em.bts.coreasset.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.nokia.em.bts.coreasset.application.tools.ChangeRADParamsImpl;
import com.nokia.em.bts.coreasset.application.tools.IPTestImpl;
import com.nokia.em.bts.coreasset.application.tools.RemoteImpl;
import com.nokia.em.bts.coreasset.application.tools.ResetImpl;
import com.nokia.em.bts.coreasset.application.tools.SFPMonitorImpl;
import com.nokia.em.bts.coreasset.application.tools.SWUpdateImpl;
import com.nokia.em.bts.coreasset.application.tools.SetTiltImpl;
import com.nokia.em.bts.coreasset.application.tools.SetTiltRangeImpl;
import com.nokia.em.bts.standin.StandInBts;

/**
 * The tool program started as a user starts it, one tool after another, against a stand-in BTS.
 */
public class ToolStartTest {

	@Test
	public void everyToolStopsWhereTheRunReadsAHiddenSystemProperty() throws Exception {
		StandInBts bts = new StandInBts(0);
		bts.start();
		try {
			// the tools are found by their getToolName(): the 802.1X tool's is hidden (empty); an unknown name is
			// compared with each tool's as well
			for (String tool : new String[] { ResetImpl.NAME, SWUpdateImpl.NAME, SetTiltImpl.NAME, SetTiltRangeImpl.NAME,
					SFPMonitorImpl.NAME, IPTestImpl.NAME, RemoteImpl.NAME, ChangeRADParamsImpl.NAME, "", "unknown" }) {
				Process program = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin"
						+ File.separator + "java", "-cp", System.getProperty("java.class.path"),
						CoreAssetToolApplication.class.getName(), tool, "-target", "127.0.0.1:" + bts.getPort())
								.redirectErrorStream(true).start();
				String log = new String(program.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
				assertTrue(tool, program.waitFor(30, TimeUnit.SECONDS));

				// ToolImpl's class initialiser reads System.getProperty("") before any tool runs
				assertEquals(log, 1, program.exitValue());
				assertTrue(log, log.contains("ExceptionInInitializerError") && log.contains("key can't be empty"));
			}
		} finally {
			bts.stop();
		}
	}
}
