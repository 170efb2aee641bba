/*
 * Tests configuration activation and deactivation, module jobs and unit synchronisation of
 * BTSConfigurationManagerImpl over the ScenarioJobTest harness. Each test gets a new manager and a
 * recording Site in SiteRegistry, and dropSite clears the Site afterwards so that later tests do
 * not see it. Jobs left without a reply end with failed[87], or with 28 for unit sync. After
 * readReplies the job is accepted first; a pushed state of 36 then completes it and 37 fails it
 * with that state. Module jobs report configurationReloaded before their outcome, and once more
 * after failed[87].
 */
package com.nokia.em.bts.coreasset.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.StandInReplies;
import com.nokia.em.bts.coreasset.scenario.ScenarioJobTest;
import com.nokia.em.bts.rp.master.time.MasterTimeClock;

public class ConfigurationTasksTest extends ScenarioJobTest {

	private final ConfigListener listener = callback(ConfigListener.class);
	private BTSConfigurationManagerImpl manager;

	@Before
	public void createManager() {
		manager = (BTSConfigurationManagerImpl) CoreAssetFactory.createConfigurationManager(connection,
				new MasterTimeClock());
		SiteRegistry.setSite(StandInReplies.recorder(Site.class, new ArrayList<String>()));
	}

	@After
	public void dropSite() {
		SiteRegistry.setSite(null);
	}

	/**
	 * Lets the connection read the stand-in's replies and pushed states, which the program's parser does not know.
	 */
	private void readReplies() {
		acceptReplies();
		connection.addMessageFactory(new StandInReplies());
	}

	private CoreAssetConfiguration configuration() {
		// Config id 7 shows up as configId 7 in the requests that the tests match.
		return new CoreAssetConfiguration(manager, 7, -1, -1, -1, "c", -1, -1);
	}

	private ConfigurationModule module() {
		// Module 9 shows up as configId 9 in the module requests, and 3 is the unit that
		// synchronizeUnit(3) names.
		ConfigurationModule module = manager.addModule(3, 9);
		module.addListener(callback(ConfigurationListener.class));
		return module;
	}

	@Test
	public void configurationJobsWithoutReplyFail87() throws Exception {
		CoreAssetConfiguration configuration = configuration();
		configuration.activate(listener, 49);
		// Activation is matched on operation 12 and type 69, deactivation on operation 13 and type
		// 70.
		interruptAt("<configId>7</configId><operation>12</operation><type>69</type>");
		assertEquals("failed[87]", nextCall());
		configuration.deactivate(listener, 63);
		interruptAt("<configId>7</configId><operation>13</operation><type>70</type>");
		assertEquals("failed[87]", nextCall());
	}

	@Test
	public void moduleJobsWithoutReplyReloadAndFail87() throws Exception {
		ConfigurationModule module = module();
		module.activate(listener);
		interruptAt("<configId>9</configId><type>56</type><operation>12</operation>");
		// A module job with no reply reloads, fails and then reloads again, as three calls in this
		// order.
		assertEquals("configurationReloaded[] failed[87] configurationReloaded[]",
				nextCall() + " " + nextCall() + " " + nextCall());
		module.deactivate(listener);
		interruptAt("<configId>9</configId><type>56</type><operation>13</operation>");
		assertEquals("configurationReloaded[] failed[87] configurationReloaded[]",
				nextCall() + " " + nextCall() + " " + nextCall());
	}

	@Test
	public void unitSyncWithoutReplyIsUnexpected() throws Exception {
		module();
		manager.synchronizeUnit(3);
		// Unit sync with no reply reports 28, not the 87 that the other jobs give.
		noReplyTo("<UnitMessage><unit>3</unit></UnitMessage>");
		assertEquals("unitSynchronizationFailed[28]", nextCall());
	}

	@Test
	public void nodeByNameSkipsASiteIdWithoutNode() {
		CoreAssetConfiguration configuration = configuration();
		// Node id 4 is added with no node behind it, so the lookup by name returns null rather
		// than throwing.
		configuration.addNodeId(4);
		assertNull(configuration.getNodeByName("n"));
	}

	@Test
	public void activateIsAcceptedThenCompleted() throws Exception {
		readReplies();
		configuration().activate(listener, 49);
		int id = request("<configId>7</configId><operation>12</operation><type>69</type>");
		// accepted is told before any state is pushed; the pushed state then decides the outcome.
		assertEquals("accepted[]", nextCall());
		bts.push(id, "<state>36</state>");
		assertEquals("completed[]", nextCall());
	}

	@Test
	public void deactivateFailsWithTheStateOfTheBts() throws Exception {
		readReplies();
		configuration().deactivate(listener, 63);
		int id = request("<configId>7</configId><operation>13</operation><type>70</type>");
		assertEquals("accepted[]", nextCall());
		bts.push(id, "<state>37</state>");
		assertEquals("failed[37]", nextCall());
	}

	@Test
	public void moduleActivatesItsConfigurationThenReloads() throws Exception {
		readReplies();
		module().activate(listener);
		int id = request("<configId>9</configId><type>56</type><operation>12</operation>");
		assertEquals("accepted[]", nextCall());
		bts.push(id, "<state>36</state>");
		assertEquals("configurationReloaded[]", nextCall());
		assertEquals("completed[]", nextCall());
	}

	@Test
	public void moduleDeactivationThatFailsReloads() throws Exception {
		readReplies();
		module().deactivate(listener);
		int id = request("<configId>9</configId><type>56</type><operation>13</operation>");
		assertEquals("accepted[]", nextCall());
		bts.push(id, "<state>37</state>");
		assertEquals("configurationReloaded[]", nextCall());
		assertEquals("failed[37]", nextCall());
	}

	@Test
	public void unitSyncTellsTheListenersOfItsModule() throws Exception {
		readReplies();
		module();
		manager.synchronizeUnit(3);
		request("<UnitMessage><unit>3</unit></UnitMessage>");
		// The module of unit 3 reloads before unitSynchronized is told.
		assertEquals("configurationReloaded[]", nextCall());
		assertEquals("unitSynchronized[]", nextCall());
	}
}
